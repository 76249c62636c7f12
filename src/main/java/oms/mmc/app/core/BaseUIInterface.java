/*
 * Single callback the base pages implement to report an event object for tracking.
 */
package oms.mmc.app.core;

public interface BaseUIInterface {

	public void onEvent(Object event);
}
