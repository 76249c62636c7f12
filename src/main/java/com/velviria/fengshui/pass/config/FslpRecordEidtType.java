package com.velviria.fengshui.pass.config;

/** Event of the records screen: edit mode on or off, and whether the edit button shows. */
public class FslpRecordEidtType {
    public final boolean isEidt;
    public final boolean isVisibility;

    public FslpRecordEidtType(boolean isEidt, boolean isVisibility) {
        this.isEidt = isEidt;
        this.isVisibility = isVisibility;
    }
}
