/*
 * Holds one push entry: a month and day, start and end values, a packed fuType and its text.
 * toString prints fuType split through LingFu.getType and LingFu.getId.
 */
package oms.mmc.fu.module.push;

import oms.mmc.fu.module.bean.LingFu;

public class PushModule {
    public int month;
    public int day;
    public int start;
    public int end;
    public int fuType;
    public String content;

    @Override
    public String toString() {
        return "PushModule [day=" + day + ", month=" + month + ", start=" + start
                + ", end=" + end + ", fuType=" + LingFu.getType(fuType) + ", fuId=" + LingFu.getId(fuType)
                + ", content=" + content + "]";
    }
}
