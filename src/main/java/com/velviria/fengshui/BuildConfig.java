package com.velviria.fengshui;

public final class BuildConfig {
}
