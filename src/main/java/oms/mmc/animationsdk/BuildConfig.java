package oms.mmc.animationsdk;

public final class BuildConfig {
}
