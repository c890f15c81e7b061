package com.brinefen.generation;

// Guards the package information that MainActivity.buildUrl reads
public final class AppInfoLock {
}
