/*
 * Binds the rows of a grid of charms, three slots per row, for a list adapter. createView inflates
 * the row layout, and bindView looks up each slot's picture, name, badge, request text and
 * xianmain views and passes them to bindLingFu with the row's left, centre and right LingFu.
 * bindLingFu hides an empty slot. For a filled slot it sets the name, colour, picture, badge and
 * request label, and stores the LingFu as the tag of its views. Taps on a picture or request text
 * reach onClick, which reads that tag and forwards it to the LingFuClickListener given to the
 * constructor. bindLingFu can also send that listener a one-time preselection.
 */
package oms.mmc.fu.ui.creator;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import oms.mmc.app.adapter.ViewBuilder;
import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.utils.DataUtils;
import oms.mmc.fu.utils.UiUtils;
import oms.mmc.util.ViewUtils;

public class DadeFuyunItemsCreator extends ViewBuilder<DadeFuyunItemsCreator.LingFuWrapper> implements View.OnClickListener {

	/**
	 * Receives every tap and the preselection callback. It is used without a null check, so the
	 * listener passed in must not be null if any of these callbacks can fire.
	 */
	private LingFuClickListener clickListener;
	
	public DadeFuyunItemsCreator(LingFuClickListener listener) {
		this.clickListener = listener;
	}
	
	@Override
	public View createView(LayoutInflater inflater, int position, LingFuWrapper item) {
		// Inflating with a null root means the layout attributes on the XML root are not applied
		// here; the adapter gets a bare row view.
		return inflater.inflate(R.layout.fy_layout_dadefuyun_items, null);
	}

	@Override
	public void bindView(View container, int position, LingFuWrapper item) {
		// 找到控件
		ImageView imgLeft = ViewUtils.findView(container, R.id.fy_dadefuyun_item_box_left);
		ImageView imgCentre = ViewUtils.findView(container, R.id.fy_dadefuyun_item_box_centre);
		ImageView imgRight = ViewUtils.findView(container, R.id.fy_dadefuyun_item_box_right);
		
		TextView tvLeftName = ViewUtils.findView(container, R.id.fy_dadefuyun_item_box_name_left);
		TextView tvCentreName = ViewUtils.findView(container, R.id.fy_dadefuyun_item_box_name_centre);
		TextView tvRightName = ViewUtils.findView(container, R.id.fy_dadefuyun_item_box_name_right);
		
		ImageView markLeft = ViewUtils.findView(container, R.id.fy_dadefuyun_marks_left);
        ImageView markCentre = ViewUtils.findView(container, R.id.fy_dadefuyun_marks_centre);
        ImageView markRight = ViewUtils.findView(container, R.id.fy_dadefuyun_marks_right);
		
		TextView tvLeftQing = ViewUtils.findView(container, R.id.fy_dadefuyun_item_qing_left_text);
		TextView tvCentreQing = ViewUtils.findView(container, R.id.fy_dadefuyun_item_qing_centre_text);
		TextView tvRightQing = ViewUtils.findView(container, R.id.fy_dadefuyun_item_qing_right_text);
		
        ImageView xianMainLeft = ViewUtils.findView(container, R.id.fy_dadefuyun_xianmain_left);
        ImageView xianMainCentre = ViewUtils.findView(container, R.id.fy_dadefuyun_xianmain_center);
        ImageView xianMainRight = ViewUtils.findView(container, R.id.fy_dadefuyun_xianmain_right);
		// Any of the three items may be null, so a row can carry one, two or three charms.
		// bindLingFu hides the views of an empty slot.
		bindLingFu(imgLeft, xianMainLeft, tvLeftName, markLeft, tvLeftQing, item.left);
		bindLingFu(imgCentre, xianMainCentre, tvCentreName, markCentre, tvCentreQing, item.centre);
		bindLingFu(imgRight, xianMainRight, tvRightName, markRight, tvRightQing, item.right);
	}

	/**
	 * Rows are reused, so each call sets the listeners, tags, labels and the visibility of the
	 * picture, name, badge and request text again rather than relying on earlier state.
	 */
	private void bindLingFu(ImageView imageView, ImageView xianMainLayout, TextView nameText, ImageView mark, TextView qingText, final LingFu lingFu) {
	    // Listeners are cleared for an empty slot so that a reused view cannot report a tap
	    // carrying the tag left from its previous charm.
	    imageView.setOnClickListener(lingFu == null ? null : this);
        qingText.setOnClickListener(lingFu == null ? null : this);

        if (lingFu != null) {

            imageView.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            qingText.setVisibility(View.VISIBLE);
            mark.setVisibility(View.VISIBLE);
            
            // onClick casts these tags back to LingFu. The name text is tagged as well but gets no
            // click listener here.
            imageView.setTag(lingFu);
            qingText.setTag(lingFu);
            nameText.setTag(lingFu);
            
            nameText.setText(String.valueOf(lingFu.fuName));
            
            // The cast assumes the name view's params are FrameLayout params. A missing params
            // object is replaced by a wrap_content one so the margin below can still be set.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nameText.getLayoutParams();
            if (null == params) {
            	params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
            }
            
            // 类型 7 中的 3、4、6、7、9 号灵符使用另一种文字颜色
            if (lingFu.getType() == 7 && (lingFu.getId() == 4 ||
                    lingFu.getId() == 3 ||
                    lingFu.getId() == 6 ||
                    lingFu.getId() == 7 ||
                    lingFu.getId() == 9)) {
            	// Both branches clear the background, set the bottom margin from the oms_mmc_dp5
            	// dimension and give the picture 10 px of bottom padding. Only the text colour
            	// differs between them.
            	nameText.setBackgroundResource(0);
            	nameText.setTextColor(UiUtils.INSTANCE.getColor(R.color.lj_base_color_fff700));
				// getDimension returns pixels as a float, which is truncated to int here.
				params.bottomMargin = (int) (nameText.getContext().getResources().getDimension(oms.mmc.R.dimen.oms_mmc_dp5));
				imageView.setPadding(0, 0, 0, 10);
            }else {
            	nameText.setBackgroundResource(0);
            	nameText.setTextColor(UiUtils.INSTANCE.getColor(R.color.lj_base_color_ffd4b1));
            	params.bottomMargin = (int) (nameText.getContext().getResources().getDimension(oms.mmc.R.dimen.oms_mmc_dp5));
            	imageView.setPadding(0, 0, 0, 10);
            }
            // Setting the params back is what applies the new margin, which matters most when a
            // fresh params object was created above.
            nameText.setLayoutParams(params);

            // 有多张灵符，表示可选
            if (null!= lingFu.list && lingFu.list.size() != 0) {
                // The preselection fires once. When this charm's id equals DataUtils.defaultIndex,
                // onSingleFuSelected is reported with the request text as the view, but only if
                // the list has exactly one entry. defaultIndex is reset to -1 either way, so later
                // binds of this row do not report it again.
                if (lingFu.getId() == DataUtils.defaultIndex) {
                    if (1 == lingFu.list.size()) {
                        clickListener.onSingleFuSelected(qingText, lingFu);
                    }
                    DataUtils.defaultIndex = -1;
                }
                // Both labels use 14sp. The "more" text marks a charm with a non-empty list; the
                // plain text marks one whose list is null or empty.
                qingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                qingText.setText(R.string.fy_dade_qing_more);
            } else {
                qingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                qingText.setText(R.string.fy_dade_qing);
            }

            // Each of the four state branches (jiachi, kaiguang, qingfu, none) maps ids the same
            // way. Type 7 with id 4, 3, 6, 7, 9 or 15 gets its own box drawable and every other
            // charm gets the default one, so type 7 id 15 shows the tiger drawable in any state.
            if (lingFu.isJiachi()) {
                if (lingFu.getType() == 7 && lingFu.getId() == 4) {
                    imageView.setImageResource(R.drawable.fy_dade_box_status_qing_hejia);
                } else if (lingFu.getType() == 7 && (lingFu.getId() == 3)){
                    imageView.setImageResource(R.drawable.fy_dade_box_status_qing_geren);
                } else if(lingFu.getType() == 7 && (lingFu.getId() == 6)) {
                    imageView.setImageResource(R.drawable.fy_dade_box_status_qing_cy);
                } else if(lingFu.getType() == 7 && (lingFu.getId() == 7)) {
                    imageView.setImageResource(R.drawable.fy_dade_box_status_qing_ll);
                } else if(lingFu.getType() == 7 && (lingFu.getId() == 9)) {
                    imageView.setImageResource(R.drawable.fy_dade_box_status_qing_fubao);
                }else if(lingFu.getType() == 7 && lingFu.getId() == 15) {
                    imageView.setImageResource(R.drawable.fy_dade_box_status_qing_tiger);
                } else {
                    imageView.setImageResource(R.drawable.fy_dade_box_status_qing);
                }
            } else {
                if (lingFu.isKaiguang()) {
                    if (lingFu.getType() == 7 && lingFu.getId() == 4) {
                        imageView.setImageResource(R.drawable.fy_dade_box_status_qing_hejia);
                    } else if (lingFu.getType() == 7 && (lingFu.getId() == 3)){
                        imageView.setImageResource(R.drawable.fy_dade_box_status_qing_geren);
                    } else if(lingFu.getType() == 7 && (lingFu.getId() == 6)) {
                        imageView.setImageResource(R.drawable.fy_dade_box_status_qing_cy);
                    } else if(lingFu.getType() == 7 && (lingFu.getId() == 7)) {
                        imageView.setImageResource(R.drawable.fy_dade_box_status_qing_ll);
                    } else if(lingFu.getType() == 7 && (lingFu.getId() == 9)) {
                        imageView.setImageResource(R.drawable.fy_dade_box_status_qing_fubao);
                    }else if(lingFu.getType() == 7 && lingFu.getId() == 15) {
                        imageView.setImageResource(R.drawable.fy_dade_box_status_qing_tiger);
                    } else {
                        imageView.setImageResource(R.drawable.fy_dade_box_status_qing);
                    }
                } else {
                    if (lingFu.isQingfu()) {
                        if (lingFu.getType() == 7 && lingFu.getId() == 4) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_hejia);
                        } else if (lingFu.getType() == 7 && (lingFu.getId() == 3)){
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_geren);
                        }  else if(lingFu.getType() == 7 && (lingFu.getId() == 6)) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_cy);
                        } else if(lingFu.getType() == 7 && (lingFu.getId() == 7)) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_ll);
                        } else if(lingFu.getType() == 7 && (lingFu.getId() == 9)) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_fubao);
                        }else if(lingFu.getType() == 7 && lingFu.getId() == 15) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_tiger);
                        } else {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing);
                        }
                    } else {
                        if (lingFu.getType() == 7 && lingFu.getId() == 4) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_hejia);
                        } else if (lingFu.getType() == 7 && (lingFu.getId() == 3)){
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_geren);
                        } else if(lingFu.getType() == 7 && (lingFu.getId() == 6)) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_cy);
                        } else if(lingFu.getType() == 7 && (lingFu.getId() == 7)) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_ll);
                        } else if(lingFu.getType() == 7 && (lingFu.getId() == 9)) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_fubao);
                        } else if(lingFu.getType() == 7 && lingFu.getId() == 15) {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing_tiger);
                        } else  {
                            imageView.setImageResource(R.drawable.fy_dade_box_status_qing);
                        }
                    }
                }
            }

            // 没有任何角标时隐藏
            boolean hideMark = true;
            // The badge checks run in the order new, free, hot, and each later match overwrites
            // the image. A charm that is both new and hot therefore shows the hot badge.
            if (lingFu.isNew()) {
                mark.setImageResource(R.drawable.fy_dade_new);
                hideMark = false;
            }

            if (lingFu.isFree()) {
                mark.setImageResource(R.drawable.fy_dade_mian);
                hideMark = false;
            }

            if (lingFu.getMaskHot()) {
                mark.setImageResource(R.drawable.fy_dade_hot);
                hideMark = false;
            }

            if (hideMark) {
                // INVISIBLE keeps the badge's space in the layout while showing nothing.
                mark.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty slot takes the picture and xianmain view out of the layout but keeps the
            // name, badge and request text as invisible placeholders.
            imageView.setVisibility(View.GONE);
            nameText.setVisibility(View.INVISIBLE);
            mark.setVisibility(View.INVISIBLE);
            qingText.setVisibility(View.INVISIBLE);
            xianMainLayout.setVisibility(View.GONE);
        }
	}

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id: the three pictures go to onBoxClick and the three request
        // texts to onQingClick. Any other id does nothing.
        int id = v.getId();
        if (id == R.id.fy_dadefuyun_item_box_left
                || id == R.id.fy_dadefuyun_item_box_centre
                || id == R.id.fy_dadefuyun_item_box_right) {
            // The tag was set in bindLingFu. Listeners exist only on filled slots, so the tag read
            // here belongs to the charm currently shown.
            clickListener.onBoxClick(v, (LingFu) v.getTag());
        } else if (id == R.id.fy_dadefuyun_item_qing_left_text
                || id == R.id.fy_dadefuyun_item_qing_centre_text
                || id == R.id.fy_dadefuyun_item_qing_right_text) {
            clickListener.onQingClick(v, (LingFu) v.getTag());
        }
    }

    /**
     * Callbacks to the host for a tap on a picture, a tap on the request text, and the one-time
     * preselection of a charm whose list has a single entry.
     */
    public interface LingFuClickListener {
        public void onBoxClick(View v, LingFu lingFu);
        public void onQingClick(View v, LingFu lingFu);
        public void onSingleFuSelected(View v, LingFu lingFu);
    }

    /**
     * One row of the grid; any field may be null, and bindLingFu shows a null field as an empty
     * slot. Serializing a row also requires each LingFu in it to be serializable.
     */
    public static class LingFuWrapper implements Serializable{
		private static final long serialVersionUID = -7337211965015140861L;
		public LingFu left;
		public LingFu centre;
		public LingFu right;

		@Override
		public String toString() {
			return "LingFuWrapper [left=" + left + ", centre=" + centre
					+ ", right=" + right + "]";
		}
	}
	
}
