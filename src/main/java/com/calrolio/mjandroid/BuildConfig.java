package com.calrolio.mjandroid;

public final class BuildConfig {
}
