package oms.mmc.fu.impl;

/** The host's listener of talisman events (DadePluginConfig.getEventListener); no event is sent to it yet. */
public interface IDaDeEvent {
}
