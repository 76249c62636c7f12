package com.talvavan.aicamera.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
