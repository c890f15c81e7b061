package com.brinefen.generation;

public final class R$drawable {
    public static int ic_launcher_background = 2131165308;

    public static int ic_launcher_foreground = 2131165309;

    private R$drawable() {
    }
}
