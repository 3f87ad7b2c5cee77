package com.app.gotit;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
