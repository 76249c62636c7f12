package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.util.PingJiaConfig;
import oms.mmc.util.MMCUtil;

/**
 * Clickable rating link. The fragment field must be set before the span is clicked or drawn, since
 * both paths dereference it.
 */
class MingPanAnalysisFragment$1 extends ClickableSpan {
    MingPanAnalysisFragment fragment;

    @Override
    public void onClick(View paramAnonymousView) {
        PingJiaConfig.markGoMarket(fragment.getActivity());
        // Builds for Google Play open the store page for a fixed package; all other builds use the
        // generic rate-app flow.
        if (((ZiWeiBaseInfoLisntener) fragment.getActivity().getApplication()).isInfoReady()) {
            MMCUtil.openGooglePlayForPackage(fragment.getActivity(), "oms.mmc.fortunetelling.gmpay.lingdongziwei2");
        } else {
            MMCUtil.rateApp(fragment.getActivity());
        }
    }

    @Override
    public void updateDrawState(TextPaint paramTextPaint) {
        super.updateDrawState(paramTextPaint);
        // Drawn underlined in the tip color so it reads as a link.
        paramTextPaint.setColor(fragment.getResources().getColor(R.color.ziwei_mingpan_analyse_tip));
        paramTextPaint.setUnderlineText(true);
    }
}
