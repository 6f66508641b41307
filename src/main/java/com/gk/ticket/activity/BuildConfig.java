package com.gk.ticket.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
