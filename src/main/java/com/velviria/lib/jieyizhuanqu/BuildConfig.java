package com.velviria.lib.jieyizhuanqu;

public final class BuildConfig {
}
