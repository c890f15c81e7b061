package com.brinefen.generation;

public final class R$color {
    public static int black = 2131034145;

    public static int white = 2131034712;

    private R$color() {
    }
}
