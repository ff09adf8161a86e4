package com.galroto.stumblerlegacy;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
