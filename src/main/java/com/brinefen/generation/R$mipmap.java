package com.brinefen.generation;

public final class R$mipmap {
    public static int close = 2131492864;

    public static int ic_launcher = 2131492865;

    private R$mipmap() {
    }
}
