/*
 * Binds one room-analysis row in a RecyclerView list whose items are integer view types, and
 * claims the positions whose value is 1. Callers pass the room, the mode and the pay listener
 * through setSameRoomData, setDetailMode and setClickListener, which only store fields;
 * bindViewHolder reads those fields each time the row is bound. In pay mode the row hides the
 * detail sections, shows an intro title and text chosen by the room's subclass, and forwards
 * pay-button clicks to the stored listener. In detail mode it fills direction, meaning and fortune
 * pairs and up to four analysis entries, splitting "key：value" strings with splitKeyValue and
 * joining paragraph lists with joinParagraphs.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZaiAdBean;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.adapter.adamanager.AbsAdapterDelegate;

import java.util.List;

import mmc.image.MMCImageLoader;

import oms.mmc.util.L;

/**
 * Adapter delegate for the middle section of the room analysis list. It shows either the paid
 * detail view or the pay prompt, depending on detailMode. The screen adds this row once
 * setSameRoomData has given it a room.
 */
public class FslpBaZhaiMiddleAdapter extends AbsAdapterDelegate<List<Integer>> {

    /**
     * Chooses which half of the layout bindViewHolder shows: true for the detail sections, false
     * for the pay prompt. It is read only during binding, so a change appears the next time the
     * row is bound.
     */
    private boolean detailMode;
    /**
     * Room whose analysis is shown. bindViewHolder dereferences it without a null check, so
     * setSameRoomData must run before the first bind. getRoomIntro picks its intro text from this
     * object's runtime subclass.
     */
    private BaZhaiDetailData.ChangJingBean.SameRoomBean sameRoomBean;
    /**
     * Receives pay-button clicks. While it is null, a click does nothing and no tracking event is
     * sent.
     */
    private View.OnClickListener clickListener;

    public FslpBaZhaiMiddleAdapter(Activity activity, int viewType) {
        super(activity, viewType);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new BaZhaiMiddleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bazhai_middel_view, parent, false));
    }

    @Override
    public boolean isForViewType(@NonNull List<Integer> items, int position) {
        // The Integer entry is unboxed before it is compared with 1, so a null entry at this
        // position throws NullPointerException.
        return items.get(position) == 1;
    }

    public void setAdList(List<BaZaiAdBean.DataBean> dataList) {

    }

    /**
     * Runs in three stages: it sets visibility for the current mode, sets the first analysis title
     * (which both modes show), and then fills every detail field in detail mode only. A field
     * whose source value is missing is left unchanged, so it keeps any text it had from an earlier
     * bind.
     */
    @Override
    public void bindViewHolder(@NonNull List<Integer> items, int position,
                                 @NonNull RecyclerView.ViewHolder holder) {

        BaZhaiMiddleViewHolder baZhaiMiddleViewHolder = (BaZhaiMiddleViewHolder) holder;
        // The pay layout and the three detail containers are always toggled together, so exactly
        // one of the two groups is visible.
        if (detailMode) {
            baZhaiMiddleViewHolder.payLayout.setVisibility(View.GONE);
            baZhaiMiddleViewHolder.luopanContent.setVisibility(View.VISIBLE);
            baZhaiMiddleViewHolder.luopanHead.setVisibility(View.VISIBLE);
            baZhaiMiddleViewHolder.locationContent.setVisibility(View.VISIBLE);
        } else {
            baZhaiMiddleViewHolder.payLayout.setVisibility(View.VISIBLE);

            baZhaiMiddleViewHolder.luopanContent.setVisibility(View.GONE);
            baZhaiMiddleViewHolder.luopanHead.setVisibility(View.GONE);
            baZhaiMiddleViewHolder.locationContent.setVisibility(View.GONE);

            // getRoomIntro always fills both array slots, so indexes 0 and 1 are safe to read
            // here.
            String[] strings = getRoomIntro();
            baZhaiMiddleViewHolder.payRoomTitle.setText(strings[0]);
            baZhaiMiddleViewHolder.payRoomContent.setText(strings[1]);

            // A new listener is set on every pay-mode bind. It reads clickListener when the click
            // happens, so a listener set after binding is still used without rebinding.
            baZhaiMiddleViewHolder.payOnceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking and logging run only after the listener has been invoked, so a
                    // click with no listener is not counted.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                        BaseViewUtils.trackEvent(activity, "V381kanfengshui_mashangchakan");
                        L.log("统计", "看风水马上查看");
                    }
                }
            });
        }

        // Unlike the detail-mode block below, this sets the title even when it is empty or null,
        // so the pay prompt always shows whatever title the first entry has.
        List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean> changJingFenXiBeanList = sameRoomBean.getChangJingFenXiBeanList();
        if (changJingFenXiBeanList != null && changJingFenXiBeanList.size() > 0) {
            String title = changJingFenXiBeanList.get(0).getTitle();
            baZhaiMiddleViewHolder.room0Title.setText(title);
        }

        if (detailMode) {
            BaZhaiDetailData.ChangJingBean.GongWeiFenXiBean gongWeiFenXiBean = sameRoomBean.getGongWeiFenXiBean();
            if (gongWeiFenXiBean != null) {
                String fangxiang = gongWeiFenXiBean.getFangxiang();
                if (!TextUtils.isEmpty(fangxiang)) {
                    // Example: "Key：Value" becomes ["Key：", "Value"], so the title gets the key
                    // with its colon and the content gets the value. A string with no colon
                    // becomes a single element, so only the title is set.
                    String[] result = splitKeyValue(fangxiang);
                    if (result != null && result.length > 0) {
                        baZhaiMiddleViewHolder.fangweiTitle.setText(result[0]);
                    }
                    if (result != null && result.length > 1) {
                        baZhaiMiddleViewHolder.fangweiContent.setText(result[1]);
                    }
                }

                String yiyi = gongWeiFenXiBean.getYiyi();
                if (!TextUtils.isEmpty(yiyi)) {
                    String[] result = splitKeyValue(yiyi);
                    if (result != null && result.length > 0) {
                        baZhaiMiddleViewHolder.yiyiTitle.setText(result[0]);
                    }
                    if (result != null && result.length > 1) {
                        baZhaiMiddleViewHolder.yiyiContent.setText(result[1]);
                    }
                }

                String jixiong = gongWeiFenXiBean.getJixiong();
                if (!TextUtils.isEmpty(jixiong)) {
                    String[] result = splitKeyValue(jixiong);
                    if (result != null && result.length > 0) {
                        baZhaiMiddleViewHolder.jixiongTitle.setText(result[0]);
                    }
                    if (result != null && result.length > 1) {
                        baZhaiMiddleViewHolder.jixiongContent.setText(result[1]);
                    }
                }

                String thumburl = gongWeiFenXiBean.getThumburl();
                if (!TextUtils.isEmpty(thumburl)) {
                    // The image is loaded only for a non-empty URL, so a missing URL leaves the
                    // icon with its previous image.
                    MMCImageLoader.getInstance().loadImage(activity, thumburl, baZhaiMiddleViewHolder.fangweiIcon, 0);
                }
            }

            // Entries are used by position: index 0 gives the status and advice pairs, 1 and 2
            // give titled paragraphs, and 3 gives only a title. A shorter list skips the later
            // sections.
            List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean> changJingFenXiBeanList2 = sameRoomBean.getChangJingFenXiBeanList();

            if (changJingFenXiBeanList2 != null && changJingFenXiBeanList2.size() > 0) {
                BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean fenXiBean = changJingFenXiBeanList2.get(0);
                String title0 = fenXiBean.getTitle();
                if (!TextUtils.isEmpty(title0)) {
                    baZhaiMiddleViewHolder.room0Title.setText(title0);
                }

                List<String> decList0 = fenXiBean.getDecList();
                if (decList0 != null && decList0.size() > 0) {
                    // The first description line fills the status pair. The second, handled below,
                    // fills the advice pair, and any further lines of entry 0 are not shown.
                    String s0 = decList0.get(0);
                    if (!TextUtils.isEmpty(s0)) {
                        String[] result0 = splitKeyValue(s0);
                        if (result0 != null && result0.length > 0) {
                            baZhaiMiddleViewHolder.statusTitle.setText(result0[0]);
                        }
                        if (result0 != null && result0.length > 1) {
                            baZhaiMiddleViewHolder.statusContent.setText(result0[1]);
                        }
                    }
                }

                if (decList0 != null && decList0.size() > 1) {
                    String s1 = decList0.get(1);
                    if (!TextUtils.isEmpty(s1)) {
                        String[] result1 = splitKeyValue(s1);
                        if (result1 != null && result1.length > 0) {
                            baZhaiMiddleViewHolder.zhishiTitle.setText(result1[0]);
                        }
                        if (result1 != null && result1.length > 1) {
                            baZhaiMiddleViewHolder.zhishiContent.setText(result1[1]);
                            // The same advice value is shown in a second view as well.
                            baZhaiMiddleViewHolder.bazhaiPoint.setText(result1[1]);
                        }
                    }
                }
            }

            if (changJingFenXiBeanList2 != null && changJingFenXiBeanList2.size() > 1) {
                BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean fenXiBean = changJingFenXiBeanList2.get(1);
                String title1 = fenXiBean.getTitle();
                if (!TextUtils.isEmpty(title1)) {
                    baZhaiMiddleViewHolder.room1Title.setText(title1);
                }

                List<String> decList1 = fenXiBean.getDecList();
                // Unlike the titles, this is set even when the list is null or empty, because
                // joinParagraphs then returns "" and clears the view.
                baZhaiMiddleViewHolder.room1Content.setText(joinParagraphs(decList1));
            }

            if (changJingFenXiBeanList2 != null && changJingFenXiBeanList2.size() > 2) {
                BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean fenXiBean = changJingFenXiBeanList2.get(2);
                String title2 = fenXiBean.getTitle();
                if (!TextUtils.isEmpty(title2)) {
                    baZhaiMiddleViewHolder.room2Title.setText(title2);
                }
                List<String> decList2 = fenXiBean.getDecList();
                baZhaiMiddleViewHolder.room2Content.setText(joinParagraphs(decList2));
            }

            if (changJingFenXiBeanList2 != null && changJingFenXiBeanList2.size() > 3) {
                BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean fenXiBean = changJingFenXiBeanList2.get(3);
                String title = fenXiBean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Only the fourth entry's title is shown; its description list is not read.
                    baZhaiMiddleViewHolder.kyspTitle.setText(title);
                }
            }
        }
    }

    /**
     * 判断当前房间，返回介绍的标题和内容
     */
    private String[] getRoomIntro() {
        // Tests the room's subclass in a fixed order. Any SameRoomBean that matches none of the
        // four checks, including a null room, gets the bedroom text. The title comes from
        // formatting one shared template with the room's name resource.
        String intro[] = new String[2];
        if (sameRoomBean instanceof BaZhaiDetailData.ChangJingBean.RestaurantBean) {
            intro[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao), activity.getResources().getString(R.string.fslp_data_bj_canting));
            intro[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_canting);
        } else if (sameRoomBean instanceof BaZhaiDetailData.ChangJingBean.KitchenBean) {
            intro[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao), activity.getResources().getString(R.string.fslp_data_bj_chufang));
            intro[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_chufang);
        } else if (sameRoomBean instanceof BaZhaiDetailData.ChangJingBean.SaloonBean) {
            intro[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao), activity.getResources().getString(R.string.fslp_data_bj_keting));
            intro[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_keting);
        } else if (sameRoomBean instanceof BaZhaiDetailData.ChangJingBean.StudyBean) {
            intro[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao), activity.getResources().getString(R.string.fslp_data_bj_shufang));
            intro[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_shufang);
        } else {
            intro[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao), activity.getResources().getString(R.string.fslp_data_bj_woshi));
            intro[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_woshi);
        }
        return intro;
    }

    /**
     * 拼接段落文字
     */
    private String joinParagraphs(List<String> decList) {
        // Always passes false, so paragraphs are separated by a blank line. Example: ["a", "b",
        // "c"] becomes "a\n\nb\n\nc".
        return joinLines(decList, false);
    }

    /**
     * 拼接段落文字，withoutSeparator 为 false 时段落间以空行分隔
     */
    private String joinLines(List<String> decList, boolean withoutSeparator) {
        StringBuilder stringBuilder = new StringBuilder();
        // The null check is part of the loop condition, so a null list gives "" instead of
        // throwing.
        for (int i = 0; decList != null && i < decList.size(); i++) {
            if (withoutSeparator) {
                stringBuilder.append(decList.get(i));
            } else {
                // The last element gets no trailing separator, so the text does not end with blank
                // lines.
                if (i == decList.size() - 1) {
                    stringBuilder.append(decList.get(i));
                } else {
                    stringBuilder.append(decList.get(i));
                    stringBuilder.append("\n\n");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 分割文字
     */
    private String[] splitKeyValue(String s) {
        // Splits on the full-width colon first and falls back to the ASCII colon when that gives
        // no value and an ASCII colon follows the key. String.split always returns at least one
        // element here, so split[0] exists and gets a full-width colon appended to serve as the
        // title. Only the first two parts are used by callers.
        String[] split;
        try {
            split = s.split("：");
            // Because && binds tighter than ||, the ASCII split is used only when the full-width
            // split found no value and an ASCII colon appears after position 0. Example:
            // "Key:Value" first gives ["Key:Value"], length 1, colon at 3, so the result is
            // ["Key", "Value"]. A colon at position 0 does not trigger this fallback.
            if (split == null || split.length < 1 || split.length < 2 && s.indexOf(':') > 0) {
                split = s.split(":");
            }
        } catch (Exception e) {
            e.printStackTrace();
            split = s.split(":");
        }
        // The full-width colon is added whichever separator matched, so titles look the same.
        // Trailing empty parts are dropped by split, so "Key：" becomes just ["Key："].
        split[0] = split[0].concat("：");
        return split;
    }

    /**
     * Stores both values without requesting a redraw, so the caller must notify the list for the
     * row to rebind.
     */
    public void setSameRoomData(BaZhaiDetailData.ChangJingBean.SameRoomBean sameRoomData, boolean detailMode) {
        this.sameRoomBean = sameRoomData;
        this.detailMode = detailMode;
    }

    /**
     * Flips the mode without changing the room, for example after payment. It takes effect on the
     * next bind.
     */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    /**
     * The stored listener is read at click time, so replacing it does not require a rebind.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets text and
     * visibility on cached references.
     */
    private static class BaZhaiMiddleViewHolder extends RecyclerView.ViewHolder {
        // region fslp_haspay_show
        private LinearLayout haspayShowLayout;
        private LinearLayout payLayout;
        private TextView payRoomTitle;
        private TextView payRoomContent;
        private FrameLayout locationContent;
        private TextView fangweiTitle;
        private TextView fangweiContent;
        private TextView yiyiTitle;
        private TextView yiyiContent;
        private TextView jixiongTitle;
        private TextView jixiongContent;
        private ImageView fangweiIcon;
        private TextView room0Title;
        private TextView statusTitle;
        private TextView statusContent;
        private TextView zhishiTitle;
        private TextView zhishiContent;
        private TextView bazhaiPoint;
        private TextView room1Title;
        private TextView room1Content;
        private TextView room2Title;
        private TextView room2Content;
        private TextView kyspTitle;
        private LinearLayout luopanContent;

        private ImageView dashiImage;
        private TextView dashiTitle;
        private TextView dashiDetail;
        private TextView dashiGo;
        private TextView payOnceButton;

        private RelativeLayout luopanHead;

        private LinearLayout productList;

        // endregion
        private ConstraintLayout productMaster;
        private TextView productDetail;

        public BaZhaiMiddleViewHolder(View view) {
            super(view);
            haspayShowLayout = view.findViewById(R.id.fslp_haspay_show_lt);

            // 支付查看
            payLayout = view.findViewById(R.id.fslp_pay_lt);
            payRoomTitle = view.findViewById(R.id.fslp_pay_room_title_tv);
            payRoomContent = view.findViewById(R.id.fslp_pay_room_content_tv);

            locationContent = view.findViewById(R.id.fslp_bazhai_location_content);

            fangweiTitle = view.findViewById(R.id.fslp_bazhai_fangwei_title_tv);
            fangweiContent = view.findViewById(R.id.fslp_bazhai_fangwei_content_tv);
            yiyiTitle = view.findViewById(R.id.fslp_bazhai_yiyi_title_tv);
            yiyiContent = view.findViewById(R.id.fslp_bazhai_yiyi_content_tv);
            jixiongTitle = view.findViewById(R.id.fslp_bazhai_jixiong_title_tv);
            jixiongContent = view.findViewById(R.id.fslp_bazhai_jixiong_content_tv);
            fangweiIcon = view.findViewById(R.id.fslp_bazhai_fangwei_iv);
            room0Title = view.findViewById(R.id.fslp_bazhai_room0_title_tv);
            statusTitle = view.findViewById(R.id.fslp_bazhai_status_title_tv);
            statusContent = view.findViewById(R.id.fslp_bazhai_status_content_tv);
            zhishiTitle = view.findViewById(R.id.fslp_bazhai_zhishi_title_tv);
            zhishiContent = view.findViewById(R.id.fslp_bazhai_zhishi_content_tv);
            bazhaiPoint = (TextView) view.findViewById(R.id.bazhai_point);
            room1Title = view.findViewById(R.id.fslp_bazhai_room1_title_tv);
            room1Content = view.findViewById(R.id.fslp_bazhai_room1_content_tv);
            room2Title = view.findViewById(R.id.fslp_bazhai_room2_title_tv);
            room2Content = view.findViewById(R.id.fslp_bazhai_room2_content_tv);
            kyspTitle = view.findViewById(R.id.fslp_kysp_title_tv);
            luopanContent = view.findViewById(R.id.luopan_content);

            dashiImage = view.findViewById(R.id.fslp_bazhai_dashi_pic_iv);
            dashiTitle = view.findViewById(R.id.fslp_bazhai_dashi_title_tv);
            dashiDetail = view.findViewById(R.id.fslp_bazhai_dashi_detail_tv);
            dashiGo = view.findViewById(R.id.fslp_bazhai_dashi_go_tv);

            payOnceButton = view.findViewById(R.id.fslp_pay_once_tv);
            luopanHead = view.findViewById(R.id.luopan_head);
            productList = view.findViewById(R.id.fslp_product_list);

            productMaster = view.findViewById(R.id.fslp_product_master);
            productDetail = view.findViewById(R.id.fslp_product_detail);
        }
    }
}
