package com.calvavo.ringdiver;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
