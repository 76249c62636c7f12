package oms.mmc.tools;

/** Marks a view wrapper that is told when the user comes back from paying. */
public interface OnPayBackListener {
}
