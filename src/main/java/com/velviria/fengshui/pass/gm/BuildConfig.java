package com.velviria.fengshui.pass.gm;

public final class BuildConfig {
}
