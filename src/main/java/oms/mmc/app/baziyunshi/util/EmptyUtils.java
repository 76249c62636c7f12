/*
 * An empty final class with no fields, methods or constructors declared.
 */
package oms.mmc.app.baziyunshi.util;

public final class EmptyUtils {
}
