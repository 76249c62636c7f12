/*
 * Holds one private text field, initialised to an empty string, with no accessors.
 */
package com.velviria.fengshui.pass.module;

public class FslpOnLineData {

    private String text = "";

}
