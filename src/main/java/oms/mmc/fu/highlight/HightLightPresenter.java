/*
 * Holds the host view and the highlight overlay. Attaching an overlay hands it straight to the
 * view, and each later updateView call hands it over again.
 */
package oms.mmc.fu.highlight;

import oms.mmc.lib_highlight.HighLightView;

public class HightLightPresenter implements IHighLightContract.Presenter {
    private HighLightView highLightView;
    private IHighLightContract.View view;
    public HightLightPresenter(IHighLightContract.View view) {
        this.view = view;
    }

    public void attachHighLightView(HighLightView view) {
        this.highLightView = view;
        updateView();
    }
    public void updateView() {
        if(highLightView != null) {
            view.showHighLight(highLightView);
        }
    }
}
