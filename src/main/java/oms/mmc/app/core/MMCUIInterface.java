package oms.mmc.app.core;

/** Marks the screens (and their controller) that carry the shared top bar, bottom bar and ad frame. */
public interface MMCUIInterface {
}
