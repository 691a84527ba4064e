package com.telsalio.smartcontroller;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
