// Stand-in for the maker's highlight-guide library (oms.mmc.lib_highlight, not served): told when a guide shows and goes.
package oms.mmc.lib_highlight;

public interface HighLightListener {
    void onShow(HighLightView view);

    void onRemove(HighLightView view);
}
