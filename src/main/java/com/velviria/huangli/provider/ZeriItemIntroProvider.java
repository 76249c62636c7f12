/*
 * Provider for a single intro row whose entry text view opens a ZeRiDiffDialog when tapped. The
 * holder binds no data. afterBind registers the entry view with the provider's click handling.
 * onViewClick then compares the clicked view with that holder's entry view before showing the
 * dialog.
 */
package com.velviria.huangli.provider;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.dialog.ZeRiDiffDialog;

import oms.mmc.holder.MMCBaseHolder;
import oms.mmc.povider.MultiProvider;

public class ZeriItemIntroProvider extends MultiProvider<ZeriItemIntroProvider.NoteDataType, ZeriItemIntroProvider.ZeriItemIntroHolder> {

    /**
     * Used to build the dialog, so the provider must be created with the Activity that will host
     * it.
     */
    private Activity activity;

    public ZeriItemIntroProvider(Activity activity) {
        super(R.layout.almanac_zeri_intro_item);
        this.activity = activity;
    }

    @Override
    protected ZeriItemIntroHolder onCreateHolder(View itemView) {
        return new ZeriItemIntroHolder(itemView);
    }

    @Override
    public void onViewClick(View v, ZeriItemIntroHolder holder) {
        // Base click handling runs first. The dialog opens only when the clicked view is this
        // holder's entry view, so any other clicked view does nothing here.
        super.onViewClick(v, holder);
        if (v == holder.entryView) {
            new ZeRiDiffDialog(activity).show();
        }
    }

    /**
     * Registers the entry view for clicks on each bind so onViewClick receives it.
     */
    @Override
    protected void afterBind(ZeriItemIntroHolder holder, NoteDataType item, int position) {
        registerClick(holder.entryView, holder);
    }

    class ZeriItemIntroHolder extends MMCBaseHolder<NoteDataType> {
        TextView entryView;

        ZeriItemIntroHolder(View itemView) {
            super(itemView);
            entryView = findView(R.id.alc_zeri_dialog_entry);
        }

        @Override
        public void onBind(NoteDataType item) {

        }
    }

    /**
     * Has no fields, so binding has nothing to show; it serves only as this row's item type.
     */
    public static class NoteDataType {

    }
}
