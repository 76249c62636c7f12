/*
 * Holder for PureType items whose onBind does nothing, so the item view is left unchanged.
 */
package oms.mmc.holder;

import android.view.View;

import oms.mmc.type.PureType;

public class VoidHolder extends MMCBaseHolder<PureType> {
    public VoidHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(PureType pureType) {

    }
}
