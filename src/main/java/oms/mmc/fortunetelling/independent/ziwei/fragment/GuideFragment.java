/*
 * Shows a frameless dialog with guide images that can be swiped. showGuide can make this a
 * one-time guide with a SharedPreferences flag. It then builds the dialog with newInstance,
 * passing indexes into guideImages, and shows it through a transaction on the back stack. onCreate
 * reads those indexes back, and onViewCreated binds them to a ViewFlow through GuideImageAdapter.
 * The page indicator appears only when there are several pages, and the button on the last page
 * dismisses the dialog.
 */
package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.widget.viewflow.CircleFlowIndicator;
import oms.mmc.widget.viewflow.ViewFlow;

public class GuideFragment extends DialogFragment {

    /**
     * Addressed by position: each value in showItems is an index into this array, not a resource
     * id.
     */
    private int[] guideImages = {
            R.drawable.ziwei_plug_guide_01,
            R.drawable.ziwei_plug_guide_02,
            R.drawable.ziwei_plug_guide_03,
            R.drawable.ziwei_plug_guide_04,
            R.drawable.ziwei_plug_guide_05,
            R.drawable.ziwei_plug_guide_01,
            R.drawable.ziwei_plug_new_guide_02,
            R.drawable.ziwei_plug_new_guide_02,
            R.drawable.ziwei_plug_new_guide_03,
            R.drawable.ziwei_plug_new_guide_04,
            R.drawable.ziwei_plug_new_guide_05};


    /**
     * Index sets for showGuide. For example, firstGroupItems shows the images at positions 1 and 2
     * of guideImages, in that order.
     */
    public static final int[] firstGroupItems = {1, 2};
    public static final int[] secondGroupItems = {3};
    public static final int[] thirdGroupItems = {5};

    /**
     * Stays empty when no arguments are set, which gives the adapter zero pages.
     */
    private int[] showItems = new int[0];

    private boolean showTop = true;

    public static GuideFragment newInstance(int[] items, boolean showTop) {

        GuideFragment guideFragment = new GuideFragment();

        Bundle bundle = new Bundle();
        bundle.putIntArray("show_items", items);
        bundle.putBoolean("show_top", showTop);

        guideFragment.setArguments(bundle);

        return guideFragment;
    }

    // 显示引导页，sp 不为空时只显示一次
    public static void showGuide(Context context, FragmentManager fm, String sp, int[] items, boolean showTop) {
        // A null key skips the once-only check, so the guide is shown on every call.
        if (sp != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            final boolean isShow = pref.getBoolean(sp, false);
            if (isShow)
                return;

            // The flag is written with commit before the dialog is shown, so the guide counts as
            // seen as soon as it is shown once.
            pref.edit().putBoolean(sp, true).commit();
        }

        DialogFragment dialog = GuideFragment.newInstance(items, showTop);

        FragmentTransaction transaction = fm.beginTransaction();
        // Records the dialog's add on the back stack; show then commits the transaction with the
        // tag "guide_dialog".
        transaction.addToBackStack(null);
        dialog.show(transaction, "guide_dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ZIWEIMMCGuideDialog);

        Bundle b = getArguments();
        if (b != null) {
            showItems = b.getIntArray("show_items");
            showTop = b.getBoolean("show_top");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ziwei_plug_guide_instruction, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ViewFlow viewFlow = view.findViewById(R.id.viewflow);
        GuideImageAdapter image = new GuideImageAdapter(getActivity());
        // The side buffer equals the page count, so the views for all pages are kept built.
        viewFlow.setSideBuffer(image.getCount()); // 设置缓存屏幕数量

        // Must be set before setAdapter: getView attaches the listener only when it inflates a
        // view, so views inflated earlier would never get one.
        image.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewFlow.setAdapter(image);

        CircleFlowIndicator indic = view.findViewById(R.id.viewflowindic);

        // A single page needs no position dots, so the indicator is hidden and not linked to the
        // ViewFlow.
        if (showItems.length > 1) {
            Drawable offDrawable = getResources().getDrawable(R.drawable.ziwei_plug_point_off);
            indic.setIndicatorDrawables(getResources().getDrawable(R.drawable.ziwei_plug_point_on), offDrawable);
            viewFlow.setFlowIndicator(indic);
        } else {
            indic.setVisibility(View.GONE);
        }
    }

    private class GuideImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private View.OnClickListener clickListener;

        public GuideImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return showItems.length;
        }

        /**
         * Returns the guideImages index for this page, not a drawable id.
         */
        @Override
        public Integer getItem(int position) {
            // 根据showItem 设置其参数
            return showItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view brings its holder in the tag, which avoids repeated findViewById
            // calls.
            ViewHolde holde = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ziwei_plug_guide_layout, null);
                holde = new ViewHolde();
                holde.image = (ImageView) convertView.findViewById(R.id.guide_img);
                holde.button = convertView.findViewById(R.id.guide_button);
                holde.button.setOnClickListener(clickListener);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }

            // Maps through both arrays: showItems {3} at position 0 uses guideImages[3].
            int id = guideImages[getItem(position)];
            holde.image.setBackgroundResource(id);

            // Only the last page shows the close button. Other pages hide it explicitly, because a
            // recycled view may still have it visible.
            if (position == getCount() - 1) {
                holde.button.setVisibility(View.VISIBLE);
                return convertView;
            }
            holde.button.setVisibility(View.GONE);
            return convertView;
        }

        private class ViewHolde {
            ImageView image;
            Button button;
        }
    }
}
