/*
 * Declares an empty final class with no members.
 */
package oms.mmc.fu.module.order;

public final class OrderMarker {
}
