package com.brinefen.generation;

public final class R$string {
    public static int app_name = 2131689500;

    private R$string() {
    }
}
