/*
 * Adds two public string fields, fangwei and fenxi, to FsData and prints them in toString.
 */
package com.velviria.fengshui.pass.module.bean;

public class LiunianData extends FsData {
    private static final long serialVersionUID = 653794745927572480L;
    public String fangwei;
    public String fenxi;

    @Override
    public String toString() {
        // Prints only fangwei and fenxi, not FsData's fields; a null prints as "null". For
        // example, fangwei "x" with fenxi null gives
        // "\n[LiunianDat]fangwei=x\n[LiunianDat]fenxi=null".
        StringBuilder sb = new StringBuilder();
        sb.append("\n")
            .append("[LiunianDat]")
            .append("fangwei")
            .append("=")
            .append(fangwei);
        sb.append("\n")
            .append("[LiunianDat]")
            .append("fenxi")
            .append("=")
            .append(fenxi);
        return sb.toString();
    }

}
