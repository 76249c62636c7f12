package com.velviria.fengshui.lib_base.bean;

import java.io.Serializable;

/**
 * Base of the beans that the server's JSON answers are parsed into.
 */
public class Base implements Serializable {
}
