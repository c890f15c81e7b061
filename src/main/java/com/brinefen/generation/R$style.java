package com.brinefen.generation;

public final class R$style {
    public static int Base_Theme_RiseOfTheNinja = 2131755123;

    public static int Theme_RiseOfTheNinja = 2131755583;

    private R$style() {
    }
}
