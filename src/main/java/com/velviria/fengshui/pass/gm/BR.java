/*
 * Empty holder class that declares no members.
 */
package com.velviria.fengshui.pass.gm;

public class BR {
}
