package com.brinefen.generation;

public final class R$id {
    public static int imgClosePay = 2131230938;

    public static int titlebox = 2131231164;

    public static int tvLeft = 2131231177;

    public static int tvTitle = 2131231178;

    public static int webView = 2131231193;

    private R$id() {
    }
}
