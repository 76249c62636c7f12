/*
 * Shows an analysis page for one person. It reads four string extras from the launching intent,
 * sends them to LuopanRequest.analyzeMaster, and fills a long scrolling layout from the decoded
 * ZhaiZhuFenXiData. onCreate must call initViews before fetchFenXiData, because the request path
 * calls setLoadState, which uses the scroll and load-state views that initViews looks up. Fresh
 * and cached responses both go to bindData, which checks the top-level sections, writes the texts,
 * icons, list adapters and click listeners, and then moves the load state to 4. A failed request
 * or a missing section moves it to 2, whose retry listener starts the request again.
 */
package com.velviria.fengshui.pass.order.zhaizhu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaziPan;
import com.velviria.fengshui.lib_base.bean.ZhaiZhuFenXiData;
import com.velviria.fengshui.lib_base.core.AesJsonCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.utils.BaseIntenHelper;
import com.velviria.fengshui.pass.adapter.FslpFengShuiJianYiAdapter;
import com.velviria.fengshui.pass.adapter.FslpMingGuaPanAdapter;
import com.velviria.fengshui.pass.adapter.FslpQiDayunAdapter;
import com.velviria.fengshui.pass.order.LoadStateView;
import com.velviria.fengshui.pass.ui.FslpBaseTitleActivity;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.fengshui.pass.utils.OnLineConfigUtil;
import com.velviria.fengshui.pass.utils.WuXingUtils;
import calravio.talvavan.com.lib.weight.DividerGridItemDecoration;

import java.util.List;

import mmc.image.MMCImageLoader;

import oms.mmc.util.ViewUtils;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

/**
 * Activity that owns every view of the analysis page and binds them from one response object. It
 * also acts as the click listener for its own back button. All view fields are filled once in
 * initViews and written again on each call to bindData.
 */
public class ZhaizhuListNewActivity extends FslpBaseTitleActivity implements View.OnClickListener {

    /**
     * Paired with scrollView in setLoadState, which switches between the two according to the
     * state number.
     */
    private LoadStateView loadStateView;
    private NestedScrollView scrollView;

    /**
     * Header views. nameText shows extraData1 as passed in by the caller, not a value taken from
     * the response.
     */
    private TextView nameText;
    private TextView genderText;
    private TextView shengXiaoText;
    private TextView birthdayGlText, birthdayNlText;
    private TextView nianZhuText, yueZhuText, riZhuText, shiZhuText, kunZaoOrQianZaoText;
    /**
     * Two views per pillar. Each shows one half of a "#"-separated qianZao value, with the
     * matching wuXing icon drawn at its right.
     */
    private TextView qianKunNianZhu1, qianKunNianZhu2, qianKunYueZhu1, qianKunYueZhu2;
    private TextView qianKunRiZhu1, qianKunRiZhu2, qianKunShiZhu1, qianKunShiZhu2;
    private TextView cangGanNianZhu, cangGanYueZhu, cangGanRiZhu, cangGanShiZhu;
    /**
     * Up to three views per pillar for the "#"-separated zhiShen parts. bindData hides the
     * trailing ones when a pillar has fewer parts.
     */
    private TextView zhiShenNianZhu1, zhiShenNianZhu2, zhiShenNianZhu3;
    private TextView zhiShenYueZhu1, zhiShenYueZhu2, zhiShenYueZhu3;
    private TextView zhiShenRiZhu1, zhiShenRiZhu2, zhiShenRiZhu3;
    private TextView zhiShenShiZhu1, zhiShenShiZhu2, zhiShenShiZhu3;
    private TextView naYinNianZhu, naYinYueZhu, naYinRiZhu, naYinShiZhu;
    private TextView diShiNianZhu, diShiYueZhu, diShiRiZhu, diShiShiZhu;
    private TextView kongWangNianZhu, kongWangYueZhu, kongWangRiZhu, kongWangShiZhu;
    private TextView riZhuShengWang, wangXiangXiuQiu, xiYongShenText;
    private TextView taiYuanText, mingGongText, riKongText, qiDaYunText;

    /**
     * Horizontal list whose adapter is replaced with a new FslpQiDayunAdapter on every bindData
     * call.
     */
    private RecyclerView daYunRecycler;
    private RecyclerView mingGuaPanRecycler;

    /**
     * Adapters are rebuilt on each successful bind rather than updated, so a second response fully
     * replaces the previous lists.
     */
    private FslpQiDayunAdapter qiDaYunAdapter;
    private FslpMingGuaPanAdapter mingGuaPanAdapter;

    private TextView mingGuaFenXiTitle, mingGuaDecText, mingGuaDecText2;
    private ImageView mingGuaDoorImage;
    private TextView fengShuiFenXiTitle, fengShuiDecText, fengShuiDecText2;
    private ImageView fengShuiDoorImage;
    private TextView zhuZhaiQingKuangTitle, jiWeiText, xiongWeiText;

    private ImageView zhaiZhuJianYiDoor;
    private TextView quanJiQuanXiongTitle, quanJiText, quanXiongText;
    private FslpFengShuiJianYiAdapter jianYiAdapter;
    private RecyclerView jianYiRecycler;
    private TextView jianYiTitle;

    private ImageView daShiClickBtn;

    private ImageView daShiHeadImg;
    private TextView daShiTitle1, daShiTitle2, daShiTitle;

    /**
     * Raw intent extras, sent unchanged as the four arguments of analyzeMaster on every fetch,
     * including retries. extraData1 is also the displayed name.
     */
    private String extraData1, extraData2, extraData3, extraData4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaizhu_fenxi_new);

        // With no intent, all four extras stay null and are still sent with the request.
        Intent intent = getIntent();
        if (intent != null) {
            extraData1 = intent.getStringExtra("extra_data_1");
            extraData2 = intent.getStringExtra("extra_data_2");
            extraData3 = intent.getStringExtra("extra_data_3");
            extraData4 = intent.getStringExtra("extra_data_4");
        }
        // initViews must come first: fetchFenXiData immediately calls setLoadState, which needs
        // scrollView and loadStateView to be bound already.
        initViews();
        fetchFenXiData();
    }

    /**
     * Builds the right-hand icon for a qianZao text view. WuXingUtils maps the given value to a
     * drawable resource id, which is then loaded from resources.
     */
    private Drawable wuXingDrawable(String gan) {
        int wuXing = WuXingUtils.getWuXingDrawable(gan);
        Drawable drawable = getResources().getDrawable(wuXing);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws a drawable using its
        // current bounds. Without this call the icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Splits on '#'. String.split drops trailing empty parts, so "a#b#" gives ["a","b"], "" gives
     * [""] (length 1) and "#" gives an empty array.
     */
    private String[] splitPair(String value) {
        return value.split("#");
    }

    /**
     * Concatenates the '#'-separated parts, which removes every '#'. For example "a#b#c" becomes
     * "abc", and "" stays "". Building the result with += is fine here because the values have few
     * parts.
     */
    private String joinPair(String value) {
        String[] split = value.split("#");
        String str = "";
        for (int i = 0; i < split.length; i++) {
            str += split[i];
        }
        return str;
    }

    /**
     * Returns prefix followed by content, with only the prefix characters in the status-bar color.
     * For example, prefix "AB" and content "cde" give "ABcde" with characters 0 and 1 colored.
     */
    private SpannableStringBuilder highlightPrefix(String prefix, String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(prefix);
        ssb.append(content);
        int color = getActivity().getResources().getColor(R.color.fslp_statusbar_color);
        // With INCLUSIVE_EXCLUSIVE, text later inserted at the start of the span takes the color,
        // while text appended right after the prefix does not.
        ssb.setSpan(new ForegroundColorSpan(color), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Starts one analysis request. It is called from onCreate and again from the retry listener in
     * setLoadState, so a retry re-sends the same four extras.
     */
    private void fetchFenXiData() {
        // State 1 is set before every request, so a retry leaves the state it was in before the
        // request goes out.
        setLoadState(1);

        // The callback type decodes the response body into ZhaiZhuFenXiData. Every outcome ends in
        // bindData or in setLoadState(2).
        LuopanRequest.analyzeMaster(extraData1, extraData2, extraData3, extraData4, new AesJsonCallback<ZhaiZhuFenXiData>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<ZhaiZhuFenXiData> response) {
                ZhaiZhuFenXiData data = response.body();
                bindData(data);
            }

            @Override
            public void onCacheSuccess(Response<ZhaiZhuFenXiData> response) {
                super.onCacheSuccess(response);
                // A cached response is bound through the same path as a fresh one. If a cached
                // response and a network response both arrive, bindData runs once for each, and
                // the second rebuilds all adapters and listeners.
                onSuccess(response);
            }

            @Override
            public void onError(Response<ZhaiZhuFenXiData> response) {
                super.onError(response);
                // A request error shows state 2. Its retry listener calls fetchFenXiData again.
                setLoadState(2);
            }
        });
    }

    /**
     * Looks up every view once and sets up the three RecyclerViews' layout managers and dividers.
     * Adapters are attached later in bindData, because their data comes from the response.
     */
    private void initViews() {
        // The back button reports to this activity's onClick, which finishes the activity.
        ViewUtils.bindClick(this, R.id.fslp_record_top_back, this);
        TextView topTitle = ViewUtils.findView(this, R.id.fslp_top_title_tv);
        topTitle.setText(R.string.fslp_zhaizhufenxi_title);
        // The shared title layout also contains an edit-title view, which this page hides.
        ViewUtils.findView(this, R.id.fslp_record_edit_title).setVisibility(View.GONE);
        loadStateView = ViewUtils.findView(this, R.id.fslp_zhaizhufenxi_load_lay);
        scrollView = ViewUtils.findView(this, R.id.fslp_zhaizhufenxi_scrollview);

        nameText = ViewUtils.findView(this, R.id.fslp_mingpan_zhaizhu_name_tv);
        genderText = ViewUtils.findView(this, R.id.fslp_mingpan_zhaizhu_gender_tv);
        shengXiaoText = ViewUtils.findView(this, R.id.fslp_mingpan_shengxiao_tv);
        birthdayGlText = ViewUtils.findView(this, R.id.fslp_table_zhaizhu_birthday_gl_tv);
        birthdayNlText = ViewUtils.findView(this, R.id.fslp_table_zhaizhu_birthday_nl_tv);
        nianZhuText = ViewUtils.findView(this, R.id.fslp_zhaizhu_nianzhu_tv);
        yueZhuText = ViewUtils.findView(this, R.id.fslp_zhaizhu_yuezhu_tv);
        riZhuText = ViewUtils.findView(this, R.id.fslp_zhaizhu_rizhu_tv);
        shiZhuText = ViewUtils.findView(this, R.id.fslp_zhaizhu_shizhu_tv);
        kunZaoOrQianZaoText = ViewUtils.findView(this, R.id.fslp_zhaizhu_kunzao_or_qianzao_tv);
        qianKunNianZhu1 = ViewUtils.findView(this, R.id.fslp_qiankun_nianzhu_tv1);
        qianKunNianZhu2 = ViewUtils.findView(this, R.id.fslp_qiankun_nianzhu_tv2);
        qianKunYueZhu1 = ViewUtils.findView(this, R.id.fslp_qiankun_yuezhu_tv1);
        qianKunYueZhu2 = ViewUtils.findView(this, R.id.fslp_qiankun_yuezhu_tv2);
        qianKunRiZhu1 = ViewUtils.findView(this, R.id.fslp_qiankun_rizhu_tv1);
        qianKunRiZhu2 = ViewUtils.findView(this, R.id.fslp_qiankun_rizhu_tv2);
        qianKunShiZhu1 = ViewUtils.findView(this, R.id.fslp_qiankun_shizhu_tv1);
        qianKunShiZhu2 = ViewUtils.findView(this, R.id.fslp_qiankun_shizhu_tv2);
        cangGanNianZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_canggan_nianzhu_tv);
        cangGanYueZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_canggan_yuezhu_tv);
        cangGanRiZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_canggan_rizhu_tv);
        cangGanShiZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_canggan_shizhu_tv);
        zhiShenNianZhu1 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_nianzhu_tv1);
        zhiShenNianZhu2 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_nianzhu_tv2);
        zhiShenNianZhu3 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_nianzhu_tv3);
        zhiShenYueZhu1 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_yuezhu_tv1);
        zhiShenYueZhu2 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_yuezhu_tv2);
        zhiShenYueZhu3 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_yuezhu_tv3);
        zhiShenRiZhu1 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_rizhu_tv1);
        zhiShenRiZhu2 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_rizhu_tv2);
        zhiShenRiZhu3 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_rizhu_tv3);
        zhiShenShiZhu1 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_shizhu_tv1);
        zhiShenShiZhu2 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_shizhu_tv2);
        zhiShenShiZhu3 = ViewUtils.findView(this, R.id.fslp_zhaizhu_zhishen_shizhu_tv3);
        naYinNianZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_nayin_nianzhu_tv);
        naYinYueZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_nayin_yuezhu_tv);
        naYinRiZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_nayin_rizhu_tv);
        naYinShiZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_nayin_shizhu_tv);
        diShiNianZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_dishi_nianzhu_tv);
        diShiYueZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_dishi_yuezhu_tv);
        diShiRiZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_dishi_rizhu_tv);
        diShiShiZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_dishi_shizhu_tv);
        kongWangNianZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_kongwang_nianzhu_tv);
        kongWangYueZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_kongwang_yuezhu_tv);
        kongWangRiZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_kongwang_rizhu_tv);
        kongWangShiZhu = ViewUtils.findView(this, R.id.fslp_zhaizhu_kongwang_shizhu_tv);
        riZhuShengWang = ViewUtils.findView(this, R.id.fslp_table_rizhushengwang_tv);
        wangXiangXiuQiu = ViewUtils.findView(this, R.id.fslp_table_wxxqs_content_tv);
        xiYongShenText = ViewUtils.findView(this, R.id.fslp_table_xiyongshen_content_tv);
        taiYuanText = ViewUtils.findView(this, R.id.fslp_mingpan_taiyuan_name_tv);
        mingGongText = ViewUtils.findView(this, R.id.fslp_mingpan_minggong_tv);
        riKongText = ViewUtils.findView(this, R.id.fslp_mingpan_rikong_tv);
        qiDaYunText = ViewUtils.findView(this, R.id.fslp_table_qidayun_tv);

        daYunRecycler = ViewUtils.findView(this, R.id.fslp_dayun_rv);
        // Items scroll sideways in a single row.
        LinearLayoutManager daYunManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        daYunRecycler.setLayoutManager(daYunManager);

        // Vertical divider lines are drawn between the horizontal items. The grid below uses the
        // same color so the two tables look alike.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#fce1c3")));
        daYunRecycler.addItemDecoration(dividerItemDecoration);

        mingGuaPanRecycler = ViewUtils.findView(this, R.id.fslp_ming_guapan_rv);
        // Three columns, filled row by row from top to bottom.
        GridLayoutManager guaPanManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        mingGuaPanRecycler.setLayoutManager(guaPanManager);

        // Grid-aware divider from the shared widget library, needed because DividerItemDecoration
        // only draws in one orientation.
        DividerGridItemDecoration guaPanDecoration = new DividerGridItemDecoration(this, new ColorDrawable(Color.parseColor("#fce1c3")));
        mingGuaPanRecycler.addItemDecoration(guaPanDecoration);

        jianYiRecycler = ViewUtils.findView(this, R.id.fslp_kaiyunjianyi_rv);
        // Plain vertical list for the suggestion items. The adapter and its click listener are set
        // in bindData.
        LinearLayoutManager jianYiManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        jianYiRecycler.setLayoutManager(jianYiManager);

        mingGuaFenXiTitle = ViewUtils.findView(this, R.id.fslp_mingguafenxi_title);
        mingGuaDecText = ViewUtils.findView(this, R.id.zhaizhu_fenxi_dec_tv);
        mingGuaDecText2 = ViewUtils.findView(this, R.id.zhaizhu_fenxi_dec_tv2);
        mingGuaDoorImage = ViewUtils.findView(this, R.id.fslp_mingguafenxi_door_location);

        fengShuiFenXiTitle = ViewUtils.findView(this, R.id.fslp_zuoxiangfenxi_titile);
        fengShuiDecText = ViewUtils.findView(this, R.id.zhaizhu_zuoxiangfenxi_dec_tv);
        fengShuiDecText2 = ViewUtils.findView(this, R.id.zhaizhu_zuoxiangfenxi_dec_tv2);
        fengShuiDoorImage = ViewUtils.findView(this, R.id.fslp_zuoxiangfenxi_door_location);

        jianYiTitle = ViewUtils.findView(this, R.id.zhaizhu_jianyi_title_tv);
        zhuZhaiQingKuangTitle = ViewUtils.findView(this, R.id.fslp_zhuzhaiqingkuang_title);
        jiWeiText = ViewUtils.findView(this, R.id.zhaizhu_jianyi_jiwei_tv);
        xiongWeiText = ViewUtils.findView(this, R.id.zhaizhu_jianyi_xiongwei_tv);
        zhaiZhuJianYiDoor = ViewUtils.findView(this, R.id.fslp_zhaizhujianyi_door_location);

        quanJiQuanXiongTitle = ViewUtils.findView(this, R.id.fslp_quanji_quanxiong_title);
        quanJiText = ViewUtils.findView(this, R.id.zhaizhu_quanji_tv);
        quanXiongText = ViewUtils.findView(this, R.id.zhaizhu_quanxiong_tv);

        daShiHeadImg = ViewUtils.findView(this, R.id.fslp_dashijianyi_headImg);
        daShiTitle1 = ViewUtils.findView(this, R.id.fslp_dashijianyi_title1);
        daShiTitle2 = ViewUtils.findView(this, R.id.fslp_dashijianyi_title2);
        daShiClickBtn = ViewUtils.findView(this, R.id.fslp_dashijianyi_click_btn);
        daShiTitle = ViewUtils.findView(this, R.id.fslp_dashijianyi_title);
    }

    // Switches between the loading/error views and the content; retrying reloads the data
    private void setLoadState(int state) {
        LoadStateView.applyStateWithListener(scrollView, loadStateView, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFenXiData();
            }
        });
    }

    /**
     * Writes the whole response into the views. A null response, or any of the five top-level
     * sections missing, leads to state 2. Nested values below those sections are read without
     * further checks, so the response must supply them for the bind to reach state 4.
     */
    private void bindData(ZhaiZhuFenXiData data) {
        if (data != null) {
            // The name comes from the launching intent, not from the response.
            nameText.setText(extraData1);
            ZhaiZhuFenXiData.ZhaiZhuSelfInfo zhaiZhuSelfInfo = data.getZhaiZhuSelfInfo();
            ZhaiZhuFenXiData.ZhuZhaiJianYi zhuZhaiJianYi = data.getZhu_zhai_jian_yi();
            ZhaiZhuFenXiData.ZhuZhaiFenXi zhuZhaiFenXi = data.getZhu_zhai_fen_xi();
            ZhaiZhuFenXiData.MingGuaSelf mingGuaSelf = data.getMing_gua_self();
            List<ZhaiZhuFenXiData.MingGuaPan> mingGuaPan = data.getMing_gua_pan();


            // Only these five sections are checked. Every later getter chain assumes the objects
            // under them are present.
            if (zhaiZhuSelfInfo != null && zhuZhaiJianYi != null && zhuZhaiFenXi != null && mingGuaSelf != null && mingGuaPan != null) {
                genderText.setText(data.getZhaiZhuSelfInfo().getGenderText());
                shengXiaoText.setText(data.getZhaiZhuSelfInfo().getShengXiaoText());

                birthdayGlText.setText(data.getZhaiZhuSelfInfo().getSolarText());
                birthdayNlText.setText(data.getZhaiZhuSelfInfo().getLunarText());

                // Each pillar's shiShen value is shown as returned, without splitting.
                nianZhuText.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getShiShen().getYear());
                yueZhuText.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getShiShen().getMonth());
                riZhuText.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getShiShen().getDay());
                shiZhuText.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getShiShen().getHour());

                kunZaoOrQianZaoText.setText(data.getZhaiZhuSelfInfo().getQianKunText());

                BaziPan.QianZao qianZao = data.getZhaiZhuSelfInfo().getBaZiPan().getQianZao();
                BaziPan.WuXing wuXing = data.getZhaiZhuSelfInfo().getBaZiPan().getWuXing();

                // wuXing values are split the same way as the qianZao values below, so index i of
                // a wuXing pillar gives the icon for index i of the matching qianZao pillar.
                String[] yearWX = wuXing.getYear().split("#");
                String[] monthWX = wuXing.getMonth().split("#");
                String[] dayWX = wuXing.getDay().split("#");
                String[] hourWX = wuXing.getHour().split("#");

                String[] yearQZ = qianZao.getYear().split("#");
                String[] monthQZ = qianZao.getMonth().split("#");
                String[] dayQZ = qianZao.getDay().split("#");
                String[] hourQZ = qianZao.getHour().split("#");

                // Each qianZao pillar must split into at least two parts. For example, "a#b" puts
                // "a" in the first view and "b" in the second; any parts after the second are not
                // shown.
                qianKunNianZhu1.setText(yearQZ[0]);
                qianKunNianZhu2.setText(yearQZ[1]);
                qianKunYueZhu1.setText(monthQZ[0]);
                qianKunYueZhu2.setText(monthQZ[1]);
                qianKunRiZhu1.setText(dayQZ[0]);
                qianKunRiZhu2.setText(dayQZ[1]);
                qianKunShiZhu1.setText(hourQZ[0]);
                qianKunShiZhu2.setText(hourQZ[1]);

                // Icons go on the right and are built from the wuXing half at the same index as
                // the text.
                qianKunNianZhu1.setCompoundDrawables(null, null, wuXingDrawable(yearWX[0]), null);
                qianKunNianZhu2.setCompoundDrawables(null, null, wuXingDrawable(yearWX[1]), null);
                qianKunYueZhu1.setCompoundDrawables(null, null, wuXingDrawable(monthWX[0]), null);
                qianKunYueZhu2.setCompoundDrawables(null, null, wuXingDrawable(monthWX[1]), null);
                qianKunRiZhu1.setCompoundDrawables(null, null, wuXingDrawable(dayWX[0]), null);
                qianKunRiZhu2.setCompoundDrawables(null, null, wuXingDrawable(dayWX[1]), null);
                qianKunShiZhu1.setCompoundDrawables(null, null, wuXingDrawable(hourWX[0]), null);
                qianKunShiZhu2.setCompoundDrawables(null, null, wuXingDrawable(hourWX[1]), null);

                // Hidden-stem values are shown with their separators removed, using joinPair.
                String y = data.getZhaiZhuSelfInfo().getBaZiPan().getZangGan().getYear();
                cangGanNianZhu.setText(joinPair(y));
                String m = data.getZhaiZhuSelfInfo().getBaZiPan().getZangGan().getMonth();
                cangGanYueZhu.setText(joinPair(m));
                String d = data.getZhaiZhuSelfInfo().getBaZiPan().getZangGan().getDay();
                cangGanRiZhu.setText(joinPair(d));
                String h = data.getZhaiZhuSelfInfo().getBaZiPan().getZangGan().getHour();
                cangGanShiZhu.setText(joinPair(h));

                // 支神
                String year = data.getZhaiZhuSelfInfo().getBaZiPan().getZhiShen().getYear();
                String month = data.getZhaiZhuSelfInfo().getBaZiPan().getZhiShen().getMonth();
                String day = data.getZhaiZhuSelfInfo().getBaZiPan().getZhiShen().getDay();
                String hour = data.getZhaiZhuSelfInfo().getBaZiPan().getZhiShen().getHour();

                // 年
                String[] yearNew = splitPair(year);
                // Splitting decides how many of the three views are used. For example, "a#b" has
                // length 2, so the third view is hidden. A length of 0 or more than 3 matches no
                // branch and leaves all three views as they were. No branch sets a view back to
                // visible.
                if (yearNew.length == 3) {
                    zhiShenNianZhu1.setText(yearNew[0]);
                    zhiShenNianZhu2.setText(yearNew[1]);
                    zhiShenNianZhu3.setText(yearNew[2]);
                } else if (yearNew.length == 2) {
                    zhiShenNianZhu1.setText(yearNew[0]);
                    zhiShenNianZhu2.setText(yearNew[1]);
                    zhiShenNianZhu3.setVisibility(View.GONE);
                } else if (yearNew.length == 1) {
                    zhiShenNianZhu1.setText(yearNew[0]);
                    zhiShenNianZhu2.setVisibility(View.GONE);
                    zhiShenNianZhu3.setVisibility(View.GONE);
                }
                // 月
                String[] monthNew = splitPair(month);
                // Same rule as the year pillar: one, two or three parts fill that many views and
                // hide the rest.
                if (monthNew.length == 3) {
                    zhiShenYueZhu1.setText(monthNew[0]);
                    zhiShenYueZhu2.setText(monthNew[1]);
                    zhiShenYueZhu3.setText(monthNew[2]);
                } else if (monthNew.length == 2) {
                    zhiShenYueZhu1.setText(monthNew[0]);
                    zhiShenYueZhu2.setText(monthNew[1]);
                    zhiShenYueZhu3.setVisibility(View.GONE);
                } else if (monthNew.length == 1) {
                    zhiShenYueZhu1.setText(monthNew[0]);
                    zhiShenYueZhu2.setVisibility(View.GONE);
                    zhiShenYueZhu3.setVisibility(View.GONE);
                }
                // 日
                String[] dayNew = splitPair(day);
                // Same splitting and hiding rule for the day pillar.
                if (dayNew.length == 3) {
                    zhiShenRiZhu1.setText(dayNew[0]);
                    zhiShenRiZhu2.setText(dayNew[1]);
                    zhiShenRiZhu3.setText(dayNew[2]);
                } else if (dayNew.length == 2) {
                    zhiShenRiZhu1.setText(dayNew[0]);
                    zhiShenRiZhu2.setText(dayNew[1]);
                    zhiShenRiZhu3.setVisibility(View.GONE);
                } else if (dayNew.length == 1) {
                    zhiShenRiZhu1.setText(dayNew[0]);
                    zhiShenRiZhu2.setVisibility(View.GONE);
                    zhiShenRiZhu3.setVisibility(View.GONE);
                }
                // 时
                String[] hourNew = splitPair(hour);
                // Same splitting and hiding rule for the hour pillar.
                if (hourNew.length == 3) {
                    zhiShenShiZhu1.setText(hourNew[0]);
                    zhiShenShiZhu2.setText(hourNew[1]);
                    zhiShenShiZhu3.setText(hourNew[2]);
                } else if (hourNew.length == 2) {
                    zhiShenShiZhu1.setText(hourNew[0]);
                    zhiShenShiZhu2.setText(hourNew[1]);
                    zhiShenShiZhu3.setVisibility(View.GONE);
                } else if (hourNew.length == 1) {
                    zhiShenShiZhu1.setText(hourNew[0]);
                    zhiShenShiZhu2.setVisibility(View.GONE);
                    zhiShenShiZhu3.setVisibility(View.GONE);
                }
                // 纳音
                naYinNianZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getNaYin().getYear());
                naYinYueZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getNaYin().getMonth());
                naYinRiZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getNaYin().getDay());
                naYinShiZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getNaYin().getHour());
                // 地势
                diShiNianZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getDishi().getYear());
                diShiYueZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getDishi().getMonth());
                diShiRiZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getDishi().getDay());
                diShiShiZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getDishi().getHour());
                // 空亡
                kongWangNianZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getKongWang().getYear());
                kongWangYueZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getKongWang().getMonth());
                kongWangRiZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getKongWang().getDay());
                kongWangShiZhu.setText(data.getZhaiZhuSelfInfo().getBaZiPan().getKongWang().getHour());

                // Single-value summary fields are shown directly, without '#' processing.
                riZhuShengWang.setText(data.getZhaiZhuSelfInfo().getRiZhuWangRuo());
                wangXiangXiuQiu.setText(data.getZhaiZhuSelfInfo().getWangXiangXiuQiuSi());
                xiYongShenText.setText(data.getZhaiZhuSelfInfo().getXiYongShenText());
                taiYuanText.setText(data.getZhaiZhuSelfInfo().getTaiYuan());
                mingGongText.setText(data.getZhaiZhuSelfInfo().getMingGong());
                riKongText.setText(data.getZhaiZhuSelfInfo().getRiKong());
                qiDaYunText.setText(data.getZhaiZhuSelfInfo().getQidayunTv());

                // 起大运recycler
                qiDaYunAdapter = new FslpQiDayunAdapter(this, data.getZhaiZhuSelfInfo().getDaYun());
                // A new adapter per bind, built from the response's daYun list.
                daYunRecycler.setAdapter(qiDaYunAdapter);

                // 开运建议条目
                jianYiAdapter = new FslpFengShuiJianYiAdapter(this, data.getZhu_zhai_jian_yi().getKai_yun_jian_yi());
                // The suggestion list comes from the kai_yun_jian_yi part of the jian-yi section.
                jianYiRecycler.setAdapter(jianYiAdapter);
                // A tapped item passes its content string to IntentHelper.openWebWithTitle,
                // together with a fixed code string.
                jianYiAdapter.setItemClickListener(new FslpFengShuiJianYiAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String content) {
                        IntentHelper.openWebWithTitle(getActivity(), content, "0201001");
                    }
                });
                // 命卦盘
                mingGuaPanAdapter = new FslpMingGuaPanAdapter(this, data.getMing_gua_pan(), data.getMing_gua_self());
                // The grid adapter receives both the full pan list and the person's own gua entry.
                mingGuaPanRecycler.setAdapter(mingGuaPanAdapter);
                mingGuaFenXiTitle.setText(data.getZhu_zhai_fen_xi().getMing_gua_fen_xi().getTitle());
                // Only the first dec entry is shown for this section, so the list must hold at
                // least one item. mingGuaDecText2 is not written here.
                mingGuaDecText.setText(data.getZhu_zhai_fen_xi().getMing_gua_fen_xi().getDec().get(0));
                // equals is called on this value, so it must not be null.
                String picBiaoShi = data.getZhu_zhai_fen_xi().getMing_gua_fen_xi().getPicBiaoShi();
                int resId = 0;
                // The eight directions fall into two drawables: east, south, north and southeast
                // use the dongsizhai image, while west, northeast, southwest and northwest use the
                // xisizhai image.
                if (picBiaoShi.equals("east")) {
                    resId = R.drawable.fslp_door_dongsizhai;
                } else if (picBiaoShi.equals("west")) {
                    resId = R.drawable.fslp_door_xisizhai;
                } else if (picBiaoShi.equals("south")) {
                    resId = R.drawable.fslp_door_dongsizhai;
                } else if (picBiaoShi.equals("north")) {
                    resId = R.drawable.fslp_door_dongsizhai;
                } else if (picBiaoShi.equals("northeast")) {
                    resId = R.drawable.fslp_door_xisizhai;
                } else if (picBiaoShi.equals("southeast")) {
                    resId = R.drawable.fslp_door_dongsizhai;
                } else if (picBiaoShi.equals("southwest")) {
                    resId = R.drawable.fslp_door_xisizhai;
                } else if (picBiaoShi.equals("northwest")) {
                    resId = R.drawable.fslp_door_xisizhai;
                }
                // An unmatched value leaves resId at 0, and a background resource of 0 clears the
                // view's background.
                mingGuaDoorImage.setBackgroundResource(resId);


                fengShuiFenXiTitle.setText(data.getZhu_zhai_fen_xi().getFeng_shui_fen_xi().getTitle());
                // This section shows two dec entries, so its list must hold at least two items.
                fengShuiDecText.setText(data.getZhu_zhai_fen_xi().getFeng_shui_fen_xi().getDec().get(0));
                fengShuiDecText2.setText(data.getZhu_zhai_fen_xi().getFeng_shui_fen_xi().getDec().get(1));
                String picBiaoShi1 = data.getZhu_zhai_fen_xi().getFeng_shui_fen_xi().getPicBiaoShi();
                int res = 0;
                // Here each of the eight directions has its own door drawable. Any other value
                // leaves res at 0, and the background is cleared.
                if (picBiaoShi1.equals("east")) {
                    res = R.drawable.fslp_door_east;
                } else if (picBiaoShi1.equals("west")) {
                    res = R.drawable.fslp_door_west;
                } else if (picBiaoShi1.equals("south")) {
                    res = R.drawable.fslp_door_south;
                } else if (picBiaoShi1.equals("north")) {
                    res = R.drawable.fslp_door_north;
                } else if (picBiaoShi1.equals("northeast")) {
                    res = R.drawable.fslp_door_northeast;
                } else if (picBiaoShi1.equals("southeast")) {
                    res = R.drawable.fslp_door_southeast;
                } else if (picBiaoShi1.equals("southwest")) {
                    res = R.drawable.fslp_door_southwest;
                } else if (picBiaoShi1.equals("northwest")) {
                    res = R.drawable.fslp_door_northwest;
                }
                fengShuiDoorImage.setBackgroundResource(res);

                // The zhu_zhai_qing_kuang content list is read by position: item 0 gives this
                // title text, and items 1 and 2 give the two lines below. It therefore needs at
                // least three items.
                jianYiTitle.setText(data.getZhu_zhai_jian_yi().getZhu_zhai_qing_kuang().getContent().get(0).getDec());

                zhuZhaiQingKuangTitle.setText(data.getZhu_zhai_jian_yi().getZhu_zhai_qing_kuang().getTitle());

                // Item 1 is shown with its title as a colored prefix, using highlightPrefix.
                String jiweiTitle = data.getZhu_zhai_jian_yi().getZhu_zhai_qing_kuang().getContent().get(1).getTitle();
                String jiweiDec = data.getZhu_zhai_jian_yi().getZhu_zhai_qing_kuang().getContent().get(1).getDec();
                jiWeiText.setText(highlightPrefix(jiweiTitle, jiweiDec));

                // Item 2 is formatted the same way as item 1.
                String xiongweiTitle = data.getZhu_zhai_jian_yi().getZhu_zhai_qing_kuang().getContent().get(2).getTitle();
                String xiongweiDec = data.getZhu_zhai_jian_yi().getZhu_zhai_qing_kuang().getContent().get(2).getDec();
                xiongWeiText.setText(highlightPrefix(xiongweiTitle, xiongweiDec));

                // Only the values "east_zhai" and "west_zhai" pick an image. Anything else leaves
                // resId1 at 0, and the background is cleared.
                String picBiaoShi2 = data.getZhu_zhai_jian_yi().getZhu_zhai_qing_kuang().getPicBiaoShi();
                int resId1 = 0;
                if (picBiaoShi2.equals("east_zhai")) {
                    resId1 = R.drawable.fslp_door_ji1;
                } else if (picBiaoShi2.equals("west_zhai")) {
                    resId1 = R.drawable.fslp_door_ji2;
                }
                zhaiZhuJianYiDoor.setBackgroundResource(resId1);

                quanJiQuanXiongTitle.setText(data.getZhu_zhai_jian_yi().getZhu_zhai_ji_xiong().getTitle());

                // The ji_xiong content list is read by position and needs at least two items: item
                // 0 fills quanJiText and item 1 fills quanXiongText.
                String jiTitle = data.getZhu_zhai_jian_yi().getZhu_zhai_ji_xiong().getContent().get(0).getTitle();
                String jiDec = data.getZhu_zhai_jian_yi().getZhu_zhai_ji_xiong().getContent().get(0).getDec();
                String xiongTitle = data.getZhu_zhai_jian_yi().getZhu_zhai_ji_xiong().getContent().get(1).getTitle();
                String xiongDec = data.getZhu_zhai_jian_yi().getZhu_zhai_ji_xiong().getContent().get(1).getDec();

                quanJiText.setText(highlightPrefix(jiTitle, jiDec));
                quanXiongText.setText(highlightPrefix(xiongTitle, xiongDec));

                String imgUrl = data.getZhu_zhai_jian_yi().getDaShiJianYi().getImgUrl();
                // While loading, or if the URL gives no image, the view shows the default
                // placeholder drawable.
                MMCImageLoader.getInstance().displayImage(this, imgUrl, daShiHeadImg, R.drawable.fslp_dashijianyi_default);

                daShiTitle1.setText(data.getZhu_zhai_jian_yi().getDaShiJianYi().getTitle());
                daShiTitle2.setText(data.getZhu_zhai_jian_yi().getDaShiJianYi().getDec());

                // The listener is replaced on every bind. It captures this call's data, so a later
                // bind points the button at the newer response.
                daShiClickBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showToasts("V373_zhaizhu_dashi_click");

                        // The target URL is read when the button is tapped, from the data captured
                        // at bind time.
                        String daShiClickUrl = data.getZhu_zhai_jian_yi().getDaShiJianYi().getUrl();
                        // New browser parameters are built on every tap from the online-config
                        // flag, then filled with the URL and the fixed values below before the
                        // browser opens.
                        WebIntentParams intentObject = BaseIntenHelper.buildWebIntentParams(OnLineConfigUtil.isGmVersion(getActivity()));
                        intentObject.setUrl(daShiClickUrl);
                        intentObject.setToken("1536057073");
                        intentObject.setImageUrl(null);
                        intentObject.setStatusCode("");
                        WebBrowserActivity.goBrowser(getActivity(), intentObject);
                    }
                });

                // Reached only after every view above has been written, so the content state is
                // never shown half-filled by this method.
                setLoadState(4);
            } else {
                // At least one top-level section is missing, so the page shows state 2 with the
                // retry listener.
                setLoadState(2);
            }
        } else {
            // A null body is handled the same way as a missing section.
            setLoadState(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener in the shown code, so other ids
        // are ignored.
        if (v.getId() == R.id.fslp_record_top_back) {
            finish();
        }
    }

    @Override
    protected void setupTopBarView(MMCTopBarView topBarView) {
        // The base class's top bar is hidden because this layout has its own title row and back
        // button, which initViews binds.
        topBarView.setVisibility(View.GONE);
    }
}
