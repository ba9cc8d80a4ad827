package com.us.snako;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
