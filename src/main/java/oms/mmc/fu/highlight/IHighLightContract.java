/*
 * Pairs a view that displays a highlight overlay with a presenter that declares no methods.
 */
package oms.mmc.fu.highlight;

import oms.mmc.lib_highlight.HighLightView;

public interface IHighLightContract {
    interface View {
        void showHighLight(HighLightView view);
    }

    interface Presenter {

    }
}
