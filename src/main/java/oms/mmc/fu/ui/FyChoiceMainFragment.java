/*
 * Shows charm groups in a list under a tab strip, and swaps the list's contents each time a tab is
 * chosen. A tab change plays an exit animation on the list, puts in the group for that tab, then
 * plays an entry animation. Group data comes from the shared LingFuProvider, which reports to this
 * fragment through onDataChanged only between onResume and onPause. The fields selectedIndex,
 * lingFuGroups and inAnimationEnded are shared by the animation listeners, the data callbacks and
 * the highlight tip. A login broadcast receiver is registered in onViewCreated and unregistered in
 * onDestroyView, and it starts one tag fetch and sync per fragment instance.
 */
package oms.mmc.fu.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import oms.mmc.app.adapter.CommonAdapter;
import oms.mmc.fu.R;
import oms.mmc.fu.constants.UmengConstants;
import oms.mmc.fu.highlight.HightLightPresenter;
import oms.mmc.fu.highlight.IHighLightContract;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.data.LingFuDataChangedListener;
import oms.mmc.fu.module.data.LingFuProvider;
import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.ui.dialog.IntroductionDialog;
import oms.mmc.fu.ui.fragment.FyBaseFragment;
import oms.mmc.fu.utils.DataUtils;
import oms.mmc.fu.utils.EventHelper;
import oms.mmc.fu.utils.IntentHelper;
import oms.mmc.fu.utils.PrefsUtil;
import oms.mmc.fu.utils.UmengMobclickAgentHelpter;
import oms.mmc.fu.utils.UserLabelHelper;
import oms.mmc.fu.utils.UserLabelTask;
import oms.mmc.fu.view.DadeTopLayout;
import oms.mmc.fu.view.FyTitleView;
import oms.mmc.fu.view.anim.SimpleAnimationListener;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.util.Android14Helper;
import oms.mmc.util.ViewUtils;

public class FyChoiceMainFragment extends FyBaseFragment implements DadeFuyunItemsCreator.LingFuClickListener, View.OnClickListener, LingFuDataChangedListener, IHighLightContract.View {

    private ListView listView = null;
    private View myLingfuRedPoint;
    private CommonAdapter<DadeFuyunItemsCreator.LingFuWrapper> adapter = null;
    /**
     * Holds one group per tab, but positions 4 and 6 are swapped when read in animateTabSwitch. It
     * stays null until the provider has data, and while it is null each tab switch asks the
     * provider to reload.
     */
    private List<List<DadeFuyunItemsCreator.LingFuWrapper>> lingFuGroups = null;

    private LingFuProvider provider = null;
    private DadeTopLayout topLayout = null;

    private AnimationSet bottomOutAnimation = null;
    private AnimationSet bottomInAnimation = null;
    /**
     * Zero-based tab index. It is set from the launching intent, then from each item selected in
     * topLayout.
     */
    private int selectedIndex = 0;
    /**
     * Set to true when an entry animation ends, and set back to false once a highlight tip is
     * attached. Each tip therefore waits for its own entry animation.
     */
    private boolean inAnimationEnded = false;

    private UserInfoChaneBroadcast userInfoChangeReceiver;
    /**
     * Stops the login tag fetch and sync from running more than once for this fragment instance.
     */
    private boolean loginChanged = false;

    private UmengMobclickAgentHelpter umengHelper;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fy_activity_dadefuyun, container, false);
    }

    @Override
    public void onSingleFuSelected(View v, LingFu lingFu) {
        // The runnable reposts itself every 500 ms until the entry animation has ended, and then
        // builds the highlight tip. Tapping the tip opens introduction page 7, removes the overlay
        // and recycles the bitmap, so the bitmap is used only while the overlay exists. Any
        // exception while building the tip is swallowed and no tip is shown.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!inAnimationEnded) {
                    postDelayed(this, 500);
                    return;
                }
                try {
                    if (v != null) {
                        final Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip33);
                        final ImageView iv = new ImageView(getActivity());
                        iv.setImageBitmap(b);
                        final HighLightView highLightView = new HighLightView(getActivity())
                                .setHighLightView(v).setIntercept(true)
                                .addTipView(iv).setLocationType(HighLightView.LOCATIONTYPE.TOP)
                                .setMaskType(HighLightView.MASK_TYPE.ROUNDRECT)
                                .setTipOffset(0);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openIntroductionDialog(7);
                                highLightView.remove();
                                b.recycle();
                            }
                        });
                        // The overlay goes to a presenter built with this fragment as its view,
                        // and showHighLight below is the view-side method that displays it.
                        HightLightPresenter presenter = new HightLightPresenter(FyChoiceMainFragment.this);
                        presenter.attachHighLightView(highLightView);
                        inAnimationEnded = false;
                    }
                } catch (Exception e) {
                }
            }
        }, 0);
    }

    @Override
    public void showHighLight(HighLightView view) {
        view.show();
    }

    @Override
    public void onBoxClick(View v, LingFu lingFu) {
        // Type and id together identify the charm. Both are passed to tracking and to the screen
        // that is started.
        int type = lingFu.getType();
        int fuId = lingFu.getId();
        EventHelper.trackCategoryItem(getActivity().getApplicationContext(), type, fuId);
        IntentHelper.startLingFuWithType(getActivity(), type, fuId);
        MobclickAgent.onEvent(this.getActivity(), "UFE_dade_3", lingFu.fuName);
    }

    private void executeUserLabelTask() {
        // The label task runs only when PrefsUtil.isUploadAllUserLabel is true. Because it is
        // called at the end of every entry animation, it can run again on each tab switch.
        Context context = getActivity().getApplicationContext();
        if (PrefsUtil.isUploadAllUserLabel(context))
            new UserLabelTask(context, 1).execute();
    }

    @Override
    public void onDataChanged(final List<List<DadeFuyunItemsCreator.LingFuWrapper>> fuWrappers) {
        // Posted to the main looper so that setLingFuGroups, which touches views and starts
        // animations, runs on the UI thread whatever thread the provider calls from.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLingFuGroups(false, fuWrappers);
            }
        });
    }

    /**
     * 模拟点击顶部布局的第 9 个子视图
     */
    private void selectTopLayoutItem() {
        // Used as the introduction dialog's request callback. It needs topLayout to have at least
        // nine children, because getChildAt returns null for an index that is out of range.
        topLayout.onClick(topLayout.getChildAt(8));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that closes without setting result data does not trigger a reload.
        if (data == null) {
            return;
        }
        boolean changed = data.getBooleanExtra("ext_flag", false);
        // Passing false sends setLingFuGroups down the animated path, so the current tab is
        // redrawn with fresh provider data.
        if (changed) {
            reloadLingFuData(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fy_top_back_image || v.getId() == R.id.fy_top_back_image) {
            getActivity().finish();
        }
        // Opening the user's own list also clears the first-click preference and hides the red
        // point, so the point stays hidden on later visits.
        if (v.getId() == R.id.fy_top_menu_image) {
            Context context = getActivity().getApplicationContext();
            EventHelper.trackMyLiFu(context);
            PrefsUtil.setFirstClickMyLingFu(context, false);
            myLingfuRedPoint.setVisibility(View.GONE);
            IntentHelper.startMyLingFu(getActivity(),true);
        }
    }

    private void reloadLingFuData(boolean isFirstOpen) {
        // Passing null groups makes setLingFuGroups read provider.getData() instead.
        setLingFuGroups(isFirstOpen, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userInfoChangeReceiver != null) {
            getActivity().unregisterReceiver(userInfoChangeReceiver);
        }
        UserLabelHelper.getInstance().cancelTagRequests(getActivity().getApplicationContext());
        // This closes the timing event opened by onPageStart at the end of onViewCreated.
        umengHelper.onPageEnd(UmengConstants.timeLengthEventKey);
    }

    @Override
    public void onPause() {
        // Unregistering here means data changes made while the fragment is paused are not
        // delivered, and nothing is redrawn until the next reload.
        provider.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        provider.registerListener(this);
        super.onResume();
        //如果尚未弹出过首次指引则弹出
        if (isAdded() && !isHidden() && getUserVisibleHint()) {
            // The introduction dialog opens at page 0 only while this preference flag is still
            // set. Clearing it straight away means the dialog is shown once.
            if (PrefsUtil.isFirstUseApp(getActivity(), "2021")) {
                openIntroductionDialog(0);
                PrefsUtil.setFirstUseApp(getActivity(), "2021", false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //监听登录返回
        userInfoChangeReceiver = new UserInfoChaneBroadcast();
        Android14Helper.registerReceiver(getActivity(), userInfoChangeReceiver, new IntentFilter("mmc.talvavan.login.action"));

        if (!LoginMsgHandler.getInstance().isLogin()) {
            DataUtils.loadOrderedLingFus(getActivity().getApplicationContext()).size();
        }

        FyTitleView titleView = (FyTitleView) ViewUtils.findView(view, R.id.fy_dade_choice_title_view);
        titleView.getTopRightView().setOnClickListener(this);
        titleView.setupTopRightView(R.drawable.fy_dade_top_menu2);
        titleView.setupTopTitleImage(R.drawable.fy_dade_title);
        // Without arguments the left layout keeps the visibility it has in the layout file.
        if (getArguments() != null)
            if (getArguments().getBoolean("isHideBackBtn")) {//是否展示左边的返回
                titleView.getTopLeftLayout().setVisibility(View.GONE);
            } else {
                titleView.getTopLeftLayout().setVisibility(View.VISIBLE);
            }
        titleView.getTopLeftLayout().setOnClickListener(this);//左边角
        titleView.getTopLeftView().setOnClickListener(this);//左边的点击


        //红点是否展示
        myLingfuRedPoint = view.findViewById(R.id.fy_my_lingfu_redpoint);
        Context mContext = getActivity().getApplicationContext();
        boolean value = PrefsUtil.isFirstClickMyLingFu(mContext);
        myLingfuRedPoint.setVisibility(value ? View.VISIBLE : View.GONE);

        topLayout = view.findViewById(R.id.fy_dadefuyun_top);
        topLayout.setOnItemSelectedListener(new DadeTopLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //转换了类型
                selectedIndex = index;
                // A tab chosen by the user scrolls the list back to the top, while a data refresh
                // keeps the scroll position.
                animateTabSwitch(selectedIndex, true);

                MobclickAgent.onEvent(FyChoiceMainFragment.this.getActivity(), "UFE_dade_2", "选择了第" + (index + 1) + "个类型的符");
            }
        });

        NotificationManager mNotificationManager = (NotificationManager) getActivity().getApplication().
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(2580);
        }

        // The "ext_data" extra is one-based, with a default of 5, so a missing extra selects tab
        // index 4. Passing 0 or less selects the first tab.
        int tabNum = getActivity().getIntent().getIntExtra("ext_data", 5) - 1;
        selectedIndex = Math.max(0, tabNum);

        // A value of 1 or 2 records that the fragment was opened from the morning or evening
        // reminder. Any other value records nothing.
        int tab = getActivity().getIntent().getIntExtra("ext_tag", 0);

        if (tab == 1) {
            EventHelper.trackLocalReminderMorning(getActivity());
        } else if (tab == 2) {
            EventHelper.trackLocalReminderEvening(getActivity());
        }

        listView = (ListView) ViewUtils.findView(view, R.id.fy_dadefuyun_listview);
        adapter = new CommonAdapter<>(getLayoutInflater(), new DadeFuyunItemsCreator(this));
        listView.setAdapter(adapter);

        bottomInAnimation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.fy_dade_bottom_in);

        bottomOutAnimation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.fy_dade_bottom_out);
        // Fill-after keeps the list in the exit animation's end state until the entry animation
        // replaces it, so the old rows do not reappear in between.
        bottomOutAnimation.setFillAfter(true);

        // The provider is set only here, so onResume and onPause depend on onViewCreated having
        // run first.
        provider = LingFuProvider.getInstance(getActivity().getApplicationContext());
        provider.reload();
        // selectedIndex was clamped to zero or more, so this always passes true. The first load
        // therefore selects the tab through topLayout.setSelection rather than calling
        // animateTabSwitch directly.
        reloadLingFuData(selectedIndex >= 0);

        // The provider is handed to the tag helper on first open and again after login in the
        // receiver below.
        UserLabelHelper.getInstance().fetchAllTags(getActivity().getApplicationContext(), provider);

        if (getActivity().getIntent().getBooleanExtra("ext_data_2", false)) {
            IntentHelper.startLingFuDetailFromHome(getActivity(), 2, 4);
        }

        MobclickAgent.onEvent(getActivity(), "dade_home");
        MobclickAgent.onEvent(getActivity(), "highincome_dadefuyun_analyse", "选择灵符");

        umengHelper = new UmengMobclickAgentHelpter(getActivity());
        umengHelper.onPageStart(UmengConstants.timeLengthEventKey);
    }

    private void openIntroductionDialog(int index) {
        IntroductionDialog dialog = IntroductionDialog.newInstance(index);
        dialog.setListener(new IntroductionDialog.OnQingFuListener() {
            @Override
            public void onRequestClicked() {
                selectTopLayoutItem();
            }
        });
        dialog.show(getChildFragmentManager());
    }

    /**
     * Each call replaces both animation listeners. If it is called again before the exit animation
     * ends, only the newest index is applied. The sequence is: exit ends, the data is swapped,
     * entry starts; then entry ends, inAnimationEnded is set and the label task runs.
     */
    private void animateTabSwitch(final int index, final boolean scrollToTop) {
        Context context = getActivity().getApplicationContext();
        EventHelper.trackCategory(context, index);

        bottomInAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                inAnimationEnded = true;
                //异步执行获取用户分类
                executeUserLabelTask();
            }
        });
        bottomOutAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                //数据加载出来了才执行刷新的操作
                super.onAnimationEnd(animation);
                if (lingFuGroups == null) {
                    provider.reload();
                } else {
                    int indexLocal = index;
                    // Only tab positions 4 and 6 are swapped; every other index reads its own
                    // group. For example, a launch with no ext_data gives index 4, which reads
                    // group 6. The list must hold more elements than the mapped index.
                    if (indexLocal == 4)
                        indexLocal = 6;
                    else if (indexLocal == 6)
                        indexLocal = 4;
                    List<DadeFuyunItemsCreator.LingFuWrapper> group = lingFuGroups.get(indexLocal);
                    // A null group asks the provider for a reload, and the entry animation still
                    // plays over the rows already shown.
                    if (group != null) {
                        adapter.setData(group);
                        adapter.notifyDataSetChanged();
                        if (scrollToTop) {
                            listView.setSelection(0);
                        }
                    } else {
                        provider.reload();
                    }
                }

                //开始执行进入动画
                listView.startAnimation(bottomInAnimation);
            }
        });
        //开始执行退出动画
        listView.startAnimation(bottomOutAnimation);
    }

    @Override
    public void onQingClick(View v, LingFu lingFu) {
        IntentHelper.startLingFuDetailFromHome(getActivity(), lingFu.getType(), lingFu.getId());
        MobclickAgent.onEvent(this.getActivity(), "UFE_dade_6", lingFu.fuName);
    }

    private void setLingFuGroups(boolean isFirstOpen, List<List<DadeFuyunItemsCreator.LingFuWrapper>>
            groups) {
        // Groups passed in take precedence over the provider's cached data. If both are null, the
        // provider is reloaded and the result arrives through onDataChanged.
        if (groups != null)
            lingFuGroups = groups;
        else lingFuGroups = provider.getData();

        if (lingFuGroups != null) {
            // On first open the tab strip chooses the tab. On later loads the current tab is
            // animated without scrolling to the top.
            if (isFirstOpen) {
                topLayout.setSelection(selectedIndex);
            } else {
                animateTabSwitch(selectedIndex, false);
            }
        } else {
            provider.reload();
        }
    }

    /**
     * Receives login broadcasts on the action registered in onViewCreated, which is unregistered
     * again in onDestroyView.
     */
    public class UserInfoChaneBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                final String pkg = intent.getStringExtra("talvavan_login_pkg");
                // A broadcast without a package extra is accepted. One that names a different
                // package is ignored.
                if (pkg != null && !pkg.equals(mContext.getPackageName())) {
                    return;
                }
                final int type = intent.getIntExtra("talvavan_login_type", -1);
                // Only login type 1 starts the tag fetch and sync, and only the first time this
                // fragment sees it. Exceptions inside are swallowed.
                if (type == 1 && !loginChanged) {
                    loginChanged = true;
                    UserLabelHelper.getInstance().fetchAllTags(getActivity().getApplicationContext(), provider);
                    //开始同步
                    UserLabelHelper.getInstance().syncAllTags(getActivity().getApplicationContext());
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
