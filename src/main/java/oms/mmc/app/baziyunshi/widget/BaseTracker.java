/*
 * Declares BaseTracker as an interface with no methods or constants.
 */
package oms.mmc.app.baziyunshi.widget;

public interface BaseTracker {
}
