package com.talvavan.basesdkplug;

/**
 * Has no members or behaviour.
 */
public final class Placeholder {
}
