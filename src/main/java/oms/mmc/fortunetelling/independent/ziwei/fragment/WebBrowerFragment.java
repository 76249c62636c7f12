package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import oms.mmc.R;
import oms.mmc.app.fragment.WebBrowserFragment;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiweiSimJsCallJavaImpl;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.WebIntentParams;

/**
 * 描述:跳转web界面用
 */
public class WebBrowerFragment extends WebBrowserFragment {

    public static WebBrowerFragment newInstance3(WebIntentParams intentParams) {
        WebBrowerFragment fragment = new WebBrowerFragment();
        Bundle bundle = new Bundle();
        if (intentParams != null) {
            bundle.putParcelable("com_velviria_web_intent_params", intentParams);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Exposes the Java bridge to the page under the name "lingjiWebApp". A hosting activity that
     * implements IGetPayActivity picks the pay activity, and MMCPayActivity is used otherwise.
     */
    @Override
    protected void B1() {
        Class payActClass = (getActivity() instanceof IGetPayActivity)
                ? ((IGetPayActivity) getActivity()).getPayActClass() : MMCPayActivity.class;

        ZiweiSimJsCallJavaImpl jsCall = new ZiweiSimJsCallJavaImpl(getActivity(), payActClass, e0, i0);
        MMCJsCallJava jsCallJava = new MMCJsCallJava(jsCall);
        d0.a(jsCallJava, "lingjiWebApp");
    }

    /**
     * The WebView is built in code and added at index 0, so it sits beneath the progress bar and
     * reload layout. e0 must exist before the setup calls below, and B1 in particular passes it to
     * the JS bridge.
     */
    @Override
    protected void E1() {
        f0 = (ProgressBar) u1(R.id.web_progressbar);
        g0 = u1(R.id.web_reload_layout);
        FrameLayout webContailer = (FrameLayout) u1(R.id.web_container);
        e0 = new WebView(getActivity());
        webContailer.addView(e0, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        g0.setVisibility(View.GONE);
        g0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                e0.reload();
            }
        });
        G1();
        H1();
        F1();
        B1();
        C1();
    }
}
