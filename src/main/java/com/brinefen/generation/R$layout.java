package com.brinefen.generation;

public final class R$layout {
    public static int activity_com = 2131427356;

    public static int activity_main = 2131427357;

    public static int activity_pay = 2131427358;

    private R$layout() {
    }
}
