package com.dravevel.android.mianzhu4jiulong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
