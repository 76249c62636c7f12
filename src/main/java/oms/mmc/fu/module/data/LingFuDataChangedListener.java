package oms.mmc.fu.module.data;

import java.util.List;

import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;

/** Told by LingFuProvider, on the main thread, when the talisman groups were built again. */
public interface LingFuDataChangedListener {
    void onDataChanged(List<List<DadeFuyunItemsCreator.LingFuWrapper>> data);
}
