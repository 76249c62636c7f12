package com.velviria.huangli;

public final class BuildConfig {
}
