package com.velviria.fengshui.lib_base.core;

/** The module router that the app hands its screens' module, ad and web-page openings to. */
public interface PluginService {
}
