/*
 * An empty final class with no members, holding no state or behavior.
 */
package com.velviria.talvavan.login.view.crop;

public final class CropPlaceholder {
}
