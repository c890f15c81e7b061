package com.brinefen.generation;

public final class R$xml {
    public static int backup_rules = 2131886081;

    public static int data_extraction_rules = 2131886083;

    private R$xml() {
    }
}
