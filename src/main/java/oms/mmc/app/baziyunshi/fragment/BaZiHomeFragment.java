/*
 * Runs the home screen of the eight-character feature: it shows the current person's card or an
 * add-person button, and it routes each feature button to its activity. onViewCreated binds the
 * views and then loads the person, in that order. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, reloads the person whenever the change action is broadcast. onResume
 * re-reads the person only while the cached purchase flag is false, so a finished payment shows up
 * when the user returns. Every feature click first checks that a person exists and otherwise sends
 * the user to the person manager.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.velviria.fengshui.lib_base.manager.YearControlHelper;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.BaziMingyunActivity;
import oms.mmc.app.baziyunshi.activity.CaiYunFenXiActivity;
import oms.mmc.app.baziyunshi.activity.HunLianJianYiActivity;
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity;
import oms.mmc.app.baziyunshi.activity.JinriYunchengActivity;
import oms.mmc.app.baziyunshi.activity.LiuyueYunchengActivity;
import oms.mmc.app.baziyunshi.activity.PersonManagerActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.activity.ShiyeFenxiActivity;
import oms.mmc.app.baziyunshi.activity.XiantianMingPanActivity;
import oms.mmc.app.baziyunshi.activity.XingGeTeZhengActivity;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.tools.StringUtils;
import oms.mmc.app.baziyunshi.util.ShowRedDotsUtil;
import oms.mmc.app.fragment.BaseMMCFragment;
import oms.mmc.util.Android14Helper;
import oms.mmc.util.ViewUtils;

public class BaZiHomeFragment extends BaseMMCFragment implements View.OnClickListener {

    /**
     * Set in onAttach and, if still null, in onCreate; it is the context used for toasts, intents
     * and receiver registration.
     */
    private Context mContext;
    private CardView personInfoLayout;// 包含当前人名字，性别，和八字生日
    private TextView nameText, calendarText, exampleText;
    private ImageView genderIcon;
    /**
     * isPurchased caches the current person's paid state so onResume can skip the reload once it
     * is true; customButtonMode comes from the fragment arguments.
     */
    private boolean isPurchased, customButtonMode;
    private ImageButton addPersonButton;// 添加人物点击按钮
    private UpdatePersonInfoReceiver personInfoReceiver;
    /**
     * Null when no person is stored; most UI paths branch on this.
     */
    protected BaziPerson currentPerson;

    /**
     * Wires the feature buttons, red dots and person-card views; it must run before
     * refreshPersonInfo, which writes into the fields assigned here.
     */
    private void initViews(View v) {
        // 首页按钮
        ViewUtils.setOnClickListener(v, R.id.xiantian_mingpan_layout_main, this);// 《先天命盘及八字分析》
        ViewUtils.setOnClickListener(v, R.id.bazi_mingyun_layout_main, this);// 《八字命盘与运程》
        ViewUtils.setOnClickListener(v, R.id.dayun_liunian_layout_main, this);// 《十年大运流年》
        ViewUtils.setOnClickListener(v, R.id.caiyun_fenxi_layout_main, this);// 《财运分析》
        ViewUtils.setOnClickListener(v,R.id.shiye_fenxi_layout_main,this);//《事业分析》
        ViewUtils.setOnClickListener(v,R.id.jiankang_yangsheng_layout_main,this);//《身体健康及养生》
        ViewUtils.setOnClickListener(v,R.id.hunlian_jianyi_layout_main,this);//《婚恋分析》
        ViewUtils.setOnClickListener(v, R.id.meinian_yunshi_layout_main, this);// 《本年运势及流年运程》
        ViewUtils.setOnClickListener(v, R.id.benyue_yuncheng_layout_main, this);// 《本月运程》
        ViewUtils.setOnClickListener(v, R.id.meiri_yuncheng_layout_main, this);// 《今日运程》
        ViewUtils.setOnClickListener(v, R.id.xingge_tezheng_layout_main, this);// 《性格特征》
        // 根据记录决定是否显示小红点
        ImageView dayunLiunianDot = v.findViewById(R.id.dayun_liunian_dot);
        // The dot shows or hides from a flag stored under this key; the same key is marked in
        // onClick when the button is pressed.
        if (ShowRedDotsUtil.shouldShowRedDot(getActivity(), "bazi_shinian_dayun_dot_show_or")) {
            dayunLiunianDot.setVisibility(View.VISIBLE);
        } else {
            dayunLiunianDot.setVisibility(View.GONE);
        }
        // 本年运势及流年运程，按钮文字带上年份
        Button buttonLiunian = v.findViewById(R.id.meinian_yunshi_layout_main);
        // The label is the year from YearControlHelper followed by the string resource, so it
        // follows whatever year that helper reports.
        buttonLiunian.setText(YearControlHelper.getInstance().getYear() + getString(R.string.eightcharacters_yuncheng_str));
        ImageView liunianYunshiDot = v.findViewById(R.id.liunian_yunshi_dot);
        if (ShowRedDotsUtil.shouldShowRedDot(getActivity(), "bazi_liunian_yuncheng_dot_show_or")) {
            liunianYunshiDot.setVisibility(View.VISIBLE);
        } else {
            liunianYunshiDot.setVisibility(View.GONE);
        }
        exampleText = (TextView) v.findViewById(R.id.main_bottom_example_text);
        nameText = v.findViewById(R.id.main_bottom_name_text);
        genderIcon = v.findViewById(R.id.main_bottom_gender_icon_img);
        calendarText = (TextView) v.findViewById(R.id.main_bottom__gongli_text);
        // 切换用户按钮
        Button changeUserBtn = v.findViewById(R.id.main_bottom_change_user_btn);
        // The change-user button shares this listener; onClick only handles it when a person
        // exists.
        changeUserBtn.setOnClickListener(this);
        // 人物信息卡片和添加人物按钮
        personInfoLayout = v.findViewById(R.id.person_info_layout);
        addPersonButton = v.findViewById(R.id.guide_to_add_person_imgbtn);
        // This button is handled before the null-person check in onClick, so it works when no
        // person exists.
        addPersonButton.setOnClickListener(this);
    }

    /**
     * The customButtonMode argument is stored in the Bundle and read back into the field in
     * onAttach.
     */
    public static BaseMMCFragment newInstance(boolean customButtonMode) {
        BaZiHomeFragment baZiFragment = new BaZiHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("customButtonMode", customButtonMode);
        baZiFragment.setArguments(args);
        return baZiFragment;
    }

    // 更新测算未支付状态字段
    private void updateBuyStatus() {
        // With no person this does nothing, so isPurchased and the label keep their previous
        // values.
        if (currentPerson != null) {
            isPurchased = currentPerson.isPaid();
            // 更新顶部支付信息
            if (exampleText != null) {
                // Text and background both come from the same flag, so the label and its color
                // stay in step.
                exampleText.setText(isPurchased ? R.string.eightcharacters_text_buy : R.string.eightcharacters_text_not_buy);
            }
            if (null != exampleText) {
                exampleText.setBackgroundResource(isPurchased ? R.color.eightcharacters_color_buy
                        : R.color.eightcharacters_color_notbuy);
            }
        }
    }

    /**
     * Single route for every navigation in onClick.
     */
    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eightcharacters_bazi_main_activity_layout, container, false);
    }

    @Override
    protected void setupTopLeftButton(Button B) {
        // customButtonMode is read from the arguments in onAttach; when true the shared helper
        // styles the button instead of the base class default.
        if (customButtonMode) {
            BaseViewUtils.styleTopLeftButton(getContext(), B);
        } else {
            super.setupTopLeftButton(B);
        }
    }

    @Override
    protected void setupTopRightButton(Button B) {
        // Hidden after the base setup, so the top-right button stays invisible whatever the base
        // class configures.
        super.setupTopRightButton(B);
        B.setVisibility(View.GONE);
    }

    @Override
    protected void setupTopTitle(TextView T) {
        super.setupTopTitle(T);
        T.setText(R.string.eightcharacters_tool_bar_title);
    }

    // 刷新八字人物信息
    protected void refreshPersonInfo() {
        // 如果没有人则显示提示用户页面
        if (currentPerson == null) {
            // No person: the card is hidden and only the add-person button shows; the two are
            // always set to opposite visibilities.
            personInfoLayout.setVisibility(View.GONE);// 包含当前人名字，性别，和八字生日
            addPersonButton.setVisibility(View.VISIBLE);// 添加人物点击按钮
        } else {
            personInfoLayout.setVisibility(View.VISIBLE);// 包含当前人名字，性别，和八字生日
            addPersonButton.setVisibility(View.GONE);// 添加人物点击按钮
            nameText.setText(currentPerson.getPersonInfo().getName());
            // Also refreshes isPurchased, which onResume relies on to decide whether to reload.
            updateBuyStatus();// 更新测算未支付状态字段
            // Gender 0 picks the woman icon; any other value picks the man icon.
            genderIcon.setImageResource(currentPerson.getPersonInfo().getGender() == 0 ? R.drawable.eightcharacters_drawer_woman
                    : R.drawable.eightcharacters_drawer_man);
            // The flag is passed to formatBirthday so the date text can be built differently when
            // the birth hour is a default.
            boolean isDefaultHour = currentPerson.getPersonInfo().defaultHour();
            calendarText.setText(StringUtils.formatBirthday(getActivity(), currentPerson.getPersonInfo().getBirthday(), isDefaultHour));// 八字出生日期
        }
    }

    /**
     * Reloads the person from storage and redraws the card; called after the views are bound and
     * again from the broadcast receiver.
     */
    public void loadPerson() {
        currentPerson = LingjiBaziPayController.getCurrentPerson(getContext(), true);
        refreshPersonInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (getArguments() != null) {
            // Defaults to false when the key is absent; without arguments the field keeps its
            // default false.
            customButtonMode = getArguments().getBoolean("customButtonMode", false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int viewId = v.getId();
        // Add-person is checked first so it opens the person manager even when no person exists.
        if (viewId == R.id.guide_to_add_person_imgbtn) {
            intent.setClass(mContext, PersonManagerActivity.class);
            launchIntent(intent);
        } else {
            // Any other button pressed with no person, the change-user button included, shows a
            // toast and opens the person manager instead.
            if (currentPerson == null) {
                Toast.makeText(mContext, "请先添加个人信息!", Toast.LENGTH_SHORT).show();
                intent.setClass(mContext, PersonManagerActivity.class);
                launchIntent(intent);
            } else {  // 功能按钮的点击事件
                if (viewId == R.id.xingge_tezheng_layout_main) {// 【性格特征】
                    intent.setClass(mContext, XingGeTeZhengActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.hunlian_jianyi_layout_main) {// 【婚恋分析】
                    intent.setClass(mContext, HunLianJianYiActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.shiye_fenxi_layout_main) {// 【事业分析】
                    intent.setClass(mContext, ShiyeFenxiActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.jiankang_yangsheng_layout_main) {// 【健康养生】
                    intent.setClass(mContext, JiankangYangshengActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.caiyun_fenxi_layout_main) {// 【财运分析】
                    intent.setClass(mContext, CaiYunFenXiActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.xiantian_mingpan_layout_main) {// 【先天命盘及八字分析】
                    intent.setClass(mContext, XiantianMingPanActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.bazi_mingyun_layout_main) {// 【八字命盘与运程】
                    intent.setClass(mContext, BaziMingyunActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.meiri_yuncheng_layout_main) {// 【今日运程】
                    intent.setClass(mContext, JinriYunchengActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.benyue_yuncheng_layout_main) {// 【本月运程】
                    intent.setClass(mContext, LiuyueYunchengActivity.class);
                    launchIntent(intent);
                } else if (viewId == R.id.meinian_yunshi_layout_main) {// 【流年运势】
                    intent.setClass(mContext, YunchengNextActivity.class);
                    // 记录已点击，隐藏小红点
                    ShowRedDotsUtil.markRedDotShown(getActivity(), "bazi_liunian_yuncheng_dot_show_or");
                    findViewById(R.id.liunian_yunshi_dot).setVisibility(View.GONE);
                    launchIntent(intent);
                } else if (viewId == R.id.dayun_liunian_layout_main) {// 【大运流年】
                    intent.setClass(mContext, ShiNianDayunActivity.class);
                    // 记录已点击，隐藏小红点
                    ShowRedDotsUtil.markRedDotShown(getActivity(), "bazi_shinian_dayun_dot_show_or");
                    findViewById(R.id.dayun_liunian_dot).setVisibility(View.GONE);
                    launchIntent(intent);
                } else if (viewId == R.id.main_bottom_change_user_btn) {// 切换八字人物
                    // Uses getActivity() as the context rather than mContext, unlike the other
                    // branches.
                    intent.setClass(getActivity(), PersonManagerActivity.class);
                    launchIntent(intent);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback for when onAttach has not set the context.
        if (mContext == null) {
            mContext = getContext();
        }
        // The null check keeps this instance from registering a second receiver.
        if (personInfoReceiver == null) {
            personInfoReceiver = new UpdatePersonInfoReceiver();
            IntentFilter filter = new IntentFilter();
            // Must match the action compared in UpdatePersonInfoReceiver, or broadcasts will be
            // filtered out.
            filter.addAction("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi");
            Android14Helper.registerReceiver(mContext, personInfoReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration goes through the activity; any exception, such as an unregistered
        // receiver or a null activity, is printed instead of thrown.
        try {
            if (personInfoReceiver != null) {
                getActivity().unregisterReceiver(personInfoReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While unpaid, the person is re-read on every resume so a purchase made in another screen
        // updates the label; once paid, no reload happens. Only the buy status is redrawn here,
        // not the name or birthday.
        if (!isPurchased) {// 未购买状态需要及时刷新状态
            currentPerson = LingjiBaziPayController.getCurrentPerson(getContext(), true);
            updateBuyStatus();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because loadPerson writes into the views that initViews assigns.
        initViews(view);
        loadPerson();
    }

    private class UpdatePersonInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checks the action again so any other intent delivered to this receiver is ignored.
            if ("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi".equals(action)) {
                loadPerson();
            }
        }
    }
}
