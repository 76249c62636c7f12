/*
 * Displays a share card rebuilt from the bundle it is created with. onViewCreated reads the flag,
 * title, time stamp, score and up to five named detail entries, derives the almanac data for that
 * time and fills the on-screen ZeriShareView. The share button renders the same state into a fresh
 * offscreen view and passes its bitmap to the share helper, and the close button ends the host
 * activity. Only keys present in the bundle become map entries, so missing sections never reach
 * setItems.
 */
package com.velviria.huangli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.velviria.fengshui.lib_base.utils.MMCShareUtil;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.AlcBaseActivity;
import com.velviria.huangli.base.fragment.AlcBaseFragment;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ZeriDetailItemData;
import com.velviria.huangli.customview.ZeriShareView;
import com.velviria.huangli.util.AlmanacHelper;
import com.velviria.huangli.util.NavagationBarUtil;
import com.velviria.huangli.util.SysUtil;

import java.util.Calendar;

public class ZeriShareFragment extends AlcBaseFragment implements View.OnClickListener {

    /**
     * Flag read from "ext_data" and passed to setItems for both the on-screen and the shared view.
     */
    private boolean isDouble;
    private String titleText;
    private int score;
    private AlmanacData almanacData;
    private ZeriShareView shareView;
    /**
     * Only keys present in the arguments are added, so the map may hold from zero to five entries.
     */
    private ArrayMap<String, ZeriDetailItemData> detailItems = new ArrayMap<>();
    private View shareButton;
    private ImageView closeButton;

    public static ZeriShareFragment newInstance(Bundle bundle) {
        ZeriShareFragment fragment = new ZeriShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.almanac_zeri_share_layout, container, false);
    }

    /**
     * Builds a fresh offscreen ZeriShareView from the fields set in onViewCreated, sized to the
     * screen minus the navigation bar height. Its captured bitmap is handed to the share helper
     * under the "Facebook" channel name.
     */
    public void shareAsImage() {
        ZeriShareView view = new ZeriShareView(getActivity());
        int[] screen = SysUtil.getScreenSize(getActivity());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screen[0], View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screen[1] - NavagationBarUtil.getNavigationBarHeight(getActivity()), View.MeasureSpec.EXACTLY);
        view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, heightSpec));
        view.setScore(score);
        view.setTitleText(titleText);
        view.setDate(almanacData);
        view.setItems(isDouble, detailItems);

        MMCShareUtil.shareTextAndBitmap("Facebook", "", view.captureBitmap(), null);
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            shareAsImage();
        } else if (v == closeButton) {
            // getActivity() is null once the fragment is detached, so a close tap does nothing
            // then.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareView = view.findViewById(R.id.almanac_zeri_share_view);
        shareButton = view.findViewById(R.id.almanac_zeri_share_btn);
        closeButton = view.findViewById(R.id.almanac_zeri_share_close_btn);

        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The card is given the full screen height as a fixed height, independent of its
        // container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SysUtil.getScreenSize(getActivity())[1]
        );
        shareView.setLayoutParams(layoutParams);

        Bundle bundle = getArguments();
        // Without arguments the host closes and no field is filled, though the listeners above are
        // already attached.
        if (bundle == null) {
            getActivity().finish();
            return;
        }

        isDouble = bundle.getBoolean("ext_data");

        titleText = bundle.getString("ext_data_1");
        // A missing time stamp defaults to 0, which the calendar reads as the Unix epoch.
        long timeStamp = bundle.getLong("ext_data_2", 0);
        score = bundle.getInt("ext_data_3", 0);
        // Each section is stored only when non-null, under the same key it was read with.
        ZeriDetailItemData detailItemData = (ZeriDetailItemData) bundle.getSerializable("guaxiang");
        if (detailItemData != null) {
            detailItems.put("guaxiang", detailItemData);
        }
        detailItemData = (ZeriDetailItemData) bundle.getSerializable("jishi");
        if (detailItemData != null) {
            detailItems.put("jishi", detailItemData);
        }
        detailItemData = (ZeriDetailItemData) bundle.getSerializable("fangwei");
        if (detailItemData != null) {
            detailItems.put("fangwei", detailItemData);
        }
        detailItemData = (ZeriDetailItemData) bundle.getSerializable("liyue");
        if (detailItemData != null) {
            detailItems.put("liyue", detailItemData);
        }
        detailItemData = (ZeriDetailItemData) bundle.getSerializable("xiangchong");
        if (detailItemData != null) {
            detailItems.put("xiangchong", detailItemData);
        }

        // The title bar shows the same title text, but only for AlcBaseActivity hosts.
        if (getActivity() instanceof AlcBaseActivity) {
            ((AlcBaseActivity) getActivity()).showTitleWithClose(titleText);
        }

        shareView.setScore(score);
        shareView.setTitleText(titleText);

        // The almanac data is derived from the time stamp here, and shareAsImage reuses the same
        // object.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        almanacData = AlmanacHelper.getAlmanacData(getActivity(), calendar);
        shareView.setDate(almanacData);
        shareView.setItems(isDouble, detailItems);
    }
}
