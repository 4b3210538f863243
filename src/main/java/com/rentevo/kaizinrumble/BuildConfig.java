package com.rentevo.kaizinrumble;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
