/*
 * Screen listing the user's charm orders from DataUtils.loadOrderedLingFus, with repeated fuIds
 * removed, in a vertical RecyclerView or an empty view. Row buttons open FyLingFuActivity with
 * request code 234. Each returned result reloads the list and flags a change when its size differs
 * from the first load, and that flag decides whether the provider cache is cleared on leaving.
 * Signing runs from the verify dialog to one or two signature dialogs (mode 1, then mode 2 when
 * userLabel.next exists), then the label upload, then the garden screen.
 */
package oms.mmc.fu.mylingfu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.error.HttpError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oms.mmc.fu.DadePlugin;
import oms.mmc.fu.FyBaseActivity;
import oms.mmc.fu.FyLingFuActivity;
import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.data.LingFuProvider;
import oms.mmc.fu.module.order.OrderHelper;
import oms.mmc.fu.ui.dialog.DatePickerDialog;
import oms.mmc.fu.ui.dialog.VerifyHuaFuDialog;
import oms.mmc.fu.utils.DataUtils;
import oms.mmc.fu.utils.EventHelper;
import oms.mmc.fu.utils.IntentHelper;
import oms.mmc.fu.utils.PrefsUtil;
import oms.mmc.fu.utils.UserLabelHelper;
import oms.mmc.fu.view.EditBySpaceLayout;
import oms.mmc.fu.view.FyTitleView;
import oms.mmc.fu.view.LunarDatePicker;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.MMCAlertDialog;

import org.json.JSONObject;

/**
 * 我的灵符界面
 */
public class MyLingFuActivity extends FyBaseActivity implements View.OnClickListener, MyLingFySourceAdapter.MyLingFuStatusButtonClickListener {

    private View topLeftLayout;
    private ImageView topLeftView;
    private ImageView topRightView;

    private TextView emptyView;
    private RecyclerView recyclerView;

    private MyLingFySourceAdapter adapter;
    /**
     * Assigned only in loadData, so later reloads are always compared against the count from the
     * first load.
     */
    private List<LingFu> lingFuList;
    private LingFuProvider provider;
    /**
     * Never reset once true; back and the top-left buttons clear the provider cache only when it
     * is set.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_fu_my_lingfu);
        initViews();
        loadData();
    }

    /**
     * provider must be assigned before clearCacheIfNeeded runs in the non-empty branch below.
     */
    private void loadData() {
        provider = LingFuProvider.getInstance(getApplicationContext());

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        adapter = new MyLingFySourceAdapter();
        adapter.setOnStatusButtonClickListener(this);

        // For an empty result the empty view's parent is shown and the adapter is not attached to
        // the RecyclerView.
        lingFuList = removeDuplicateFu(DataUtils.loadOrderedLingFus(getApplicationContext()));
        if (lingFuList == null || lingFuList.size() <= 0) {
            ((View) emptyView.getParent()).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Runs only when at least one order exists, so the one-time cache clear waits until
            // the screen first has orders.
            clearCacheIfNeeded();
            adapter.setItems(lingFuList);
            recyclerView.setAdapter(adapter);
        }
    }

    private void clearCacheIfNeeded() {
        // The first-load flag is reset only after an actual clear, so a null provider leaves it
        // set for the next call.
        if (PrefsUtil.isFirstLoadDingDan(this)) {
            if (provider != null) {
                /*
                 * 进我的灵符界面时清除一次静态数据,
                 * setFirstLoadDingDan(false)避免每次都清除数据
                 */
                provider.clearCache();
                PrefsUtil.setFirstLoadDingDan(this, false);
            }
        }
    }

    private void initViews() {
        FyTitleView titleView = findViewById(R.id.fy_fu_my_lingfu_title_view);

        topLeftLayout = titleView.getTopLeftLayout();
        topLeftLayout.setOnClickListener(this);

        topLeftView = titleView.getTopLeftView();
        topLeftView.setOnClickListener(this);

        // 修改Dade风格，需要在这里修改其图片
        titleView.setupTopTitleImageEnlarged(R.drawable.fy_dade_top_menu2, true);

        topRightView = titleView.getTopRightView();
        topRightView.setOnClickListener(this);
        // The right button stays registered as a click target even when hidden; otherwise it gets
        // the small title image.
        if (getIntent().getBooleanExtra("isComeFromDaDe", false)) {
            topRightView.setVisibility(View.GONE);
        } else {
            titleView.setupTopRightViewWithSmall(R.drawable.fy_dade_title);
        }

        emptyView = findViewById(R.id.fy_my_lingfu_non_qing);
        emptyView.setOnClickListener(this);

        recyclerView = findViewById(R.id.fyMyLingFuRecyclerView);

        // The extra menu view may be absent from the layout; clicks are forwarded only when the
        // DadePlugin config has a menu listener.
        View view = findViewById(R.id.fy_fu_my_top_extra_menu);
        if (view != null) {
            view.setOnClickListener(v -> {
                if (null != DadePlugin.getInstance()
                        .getConfig()
                        .getMenuClickListener()) {
                    DadePlugin.getInstance()
                            .getConfig()
                            .getMenuClickListener()
                            .onMenuClick(v);
                }
            });
        }
    }

    private void reloadData() {
        List<LingFu> tempLingFuList = removeDuplicateFu(DataUtils.loadOrderedLingFus(getApplicationContext()));
        // A size difference in either direction marks the data as changed, for example 3 orders at
        // first load and 2 now.
        if (lingFuList != null && tempLingFuList != null) {
            if (tempLingFuList.size() != lingFuList.size()) {
                changed = true;
            }
        }

        // A non-empty list replaces the adapter items, an empty list shows the empty view, and a
        // null list leaves both views as they are.
        if ((tempLingFuList != null && tempLingFuList.size() > 0) && adapter != null) {
            adapter.setItems(tempLingFuList);
            adapter.notifyDataSetChanged();
            ((View) emptyView.getParent()).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (tempLingFuList != null && tempLingFuList.size() == 0) {
            ((View) emptyView.getParent()).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 1 fills the fu's own signer and prefills from the saved user message; mode 2 fills
     * userLabel.next and hides the wish row. The right button hands the dialog to
     * handleQianMingConfirm, which reads the same view ids back.
     */
    private void showQianMingDialog(final LingFu fu, final int mode) {
        if (fu == null) {
            return;
        }
        final MMCAlertDialog dialog = new MMCAlertDialog(this, R.style.FyQianMingDialog);
        dialog.setSimpleButtons(R.string.fy_base_ok, R.string.fy_base_cancel, new MMCAlertDialog.OnAlertListener() {
            @Override
            public void onLeftClick(View alertView) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(View alertView) {
                MyLingFuActivity.this.handleQianMingConfirm(fu, dialog, mode);
            }

            @Override
            public void onNeutralClick(View alertView) {
            }
        });
        // This type and id pair uses the second layout, which carries the jiaren field read in
        // handleQianMingConfirm.
        if (fu.getType() == 7 && fu.getId() == 4) {
            dialog.inflateContent(R.layout.fy_layout_fu_dialog_qianming2);
        } else {
            dialog.inflateContent(R.layout.fy_layout_fu_dialog_qianming);
        }
        dialog.setCancelable(false);

        View view = dialog.getContentLayout();
        final TextView labelName = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_name);
        final TextView labelTime = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_time);
        final TextView labelAddr = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_addr);
        final TextView labelWish = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_wish);

        final EditText editName = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_name);
        View tempView = ViewUtils.findView(view, R.id.fy_fu_qianming_text_time);
        final TextView timeText = (TextView) tempView;
        final EditText editAddr = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_addr);
        final EditText editWish = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_wish);

        // fu.userLabel is dereferenced without a check; an empty label name hides both the name
        // caption and its input.
        if (!TextUtils.isEmpty(fu.userLabel.labelName)) {
            labelName.setText(fu.userLabel.labelName);
        } else {
            // 如果标签名称为空或则为null，则隐藏姓名View
            labelName.setVisibility(View.GONE);
            editName.setVisibility(View.GONE);
        }
        labelTime.setText(fu.userLabel.labelTime);
        labelAddr.setText(fu.userLabel.labelAddr);
        labelWish.setText(fu.userLabel.labelWish);

        // Inputs are cleared first, so mode 2 opens blank and does not inherit the mode 1 values.
        editName.setText("");
        timeText.setText("");
        editAddr.setText("");
        editWish.setText("");

        if (mode == 1) {
            String userMessage = PrefsUtil.getUserMessage(getApplicationContext());
            if (userMessage != null && !userMessage.isEmpty()) {
                // Saved fields are comma-separated: name, year, 1-based month, day, hour, and an
                // optional address. For example, "Name,1990,5,12,8,Home" gives 12 May 1990 at hour
                // 8, with MONTH set to 4, and address "Home".
                String[] split = userMessage.split(",");

                Calendar calendar = Calendar.getInstance();
                // The time is parsed only when there are at least five fields; with fewer, the
                // time stays empty.
                if (split.length >= 2 && split.length >= 5) {
                    try {
                        calendar.set(Calendar.YEAR, Integer.parseInt(split[1]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(split[2]) - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[3]));
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[4]));
                        timeText.setText(formatCyclicalTime(calendar));
                        timeText.setTag(calendar);
                    } catch (NumberFormatException e) {
                        // A saved name holding a comma shifts the fields; the time is left empty.
                    }
                }

                // The name is filled whether or not the time parsed.
                editName.setText(split[0]);

                // The address is filled only when a sixth field exists.
                if (split.length > 5) {
                    editAddr.setText(split[5]);
                }
            }
        } else if (mode == 2) {
            ((ViewGroup) editWish.getParent()).setVisibility(View.GONE);
            view.findViewById(R.id.fy_fu_qianming_wish_tip).setVisibility(View.GONE);
        }

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(LunarDatePicker view, int flag, int year, int monthOfYear, int dayOfMonth, int hour,
                                  String dateStr) {
                // 获取用户选择的时间
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.YEAR, year);
                // monthOfYear arrives 1-based here and is reduced by one for Calendar; minutes and
                // seconds keep the current clock values.
                instance.set(Calendar.MONTH, monthOfYear - 1);
                instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                instance.set(Calendar.HOUR_OF_DAY, hour);
                // The displayed stem-branch text, not this tag, is what handleQianMingConfirm
                // later reads as the time.
                timeText.setTag(instance);

                // 将用户选择的阳历时间转换成干支
                timeText.setText(formatCyclicalTime(instance));
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        dialog.show();
    }

    /**
     * "Continue" skips signing and opens the garden directly; "write" starts the mode 1 signature
     * dialog.
     */
    private void showVerifyDialog(final LingFu fu) {
        VerifyHuaFuDialog verifyHuaFuDialog = new VerifyHuaFuDialog(getActivity());
        verifyHuaFuDialog.setListener(new VerifyHuaFuDialog.VerifyHuaFuDialogListener() {
            @Override
            public void onContinue() {
                // 去花符花园界面
                IntentHelper.startHuaFuHuanYuan(MyLingFuActivity.this, fu.getType(), fu.getId(), fu.getFuId());
            }

            @Override
            public void onWrite() {
                // 显示签名对话框
                MyLingFuActivity.this.showQianMingDialog(fu, 1);
            }
        });
        verifyHuaFuDialog.show();
    }

    /**
     * Uploads the label already written into fu. On code 1 it stores the label on the order,
     * dismisses the dialog, clears the provider cache and opens the garden. Any other code or a
     * network error only shows a toast and leaves the dialog open for another try.
     */
    private void submitUserLabel(final LingFu fu, final MMCAlertDialog dialog) {
        UserLabelHelper.getInstance()
                .uploadOneLabel(getApplicationContext(), fu, new DefaultHttpListener<JSONObject>() {
                    @Override
                    public void onError(HttpError error) {
                        super.onError(error);
                        Toast.makeText(getApplicationContext(), R.string.fy_network_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        // optInt returns 0 when "code" is missing, which counts as failure.
                        if (response.optInt("code") == 1) {
                            // 保存成功
                            // 更新订单信息
                            Context context = getApplicationContext();
                            OrderHelper.saveUserLabel(context, fu.userLabel, fu.getFuId());

                            dialog.dismiss();

                            // 更新静态数据
                            provider.clearCache();

                            // 去花符花园界面
                            IntentHelper.startHuaFuHuanYuan(MyLingFuActivity.this.getActivity(), fu.getType(), fu.getId(), fu.getFuId());
                        } else {
                            Toast.makeText(getApplicationContext(), response.optString("msg"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * A non-blank userLabel.name counts as already signed and goes straight to the garden.
     */
    private void handleFuItemClick(LingFu fu) {
        if (fu.userLabel != null
                && fu.userLabel.name != null
                && !fu.userLabel.name.trim()
                .isEmpty()) {
            // 去花符花园界面
            IntentHelper.startHuaFuHuanYuan(this, fu.getType(), fu.getId(), fu.getFuId());
        } else {
            showVerifyDialog(fu);
        }
    }

    /**
     * Validates the trimmed inputs and writes them into the signer chosen by mode. In mode 1 with
     * a second signer present, it chains to the mode 2 dialog, so a single upload carries both
     * signers.
     */
    private void handleQianMingConfirm(final LingFu fu, final MMCAlertDialog dialog, int mode) {
        View view = dialog.getContentLayout();

        EditText editName = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_name);
        TextView timeText = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_text_time);
        EditText editAddr = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_addr);
        EditText editWish = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_wish);

        String name = editName.getText()
                .toString()
                .trim();
        String time = timeText.getText()
                .toString()
                .trim();
        String addr = editAddr.getText()
                .toString()
                .trim();
        String wish = editWish.getText()
                .toString()
                .trim();

        // Limits are on trimmed length: a 5-character name or a 17-character address is rejected,
        // and the dialog stays open.
        if (name.length() > 4) {
            Toast.makeText(getApplicationContext(), R.string.fy_lingfu_qianming_notice_name, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (addr.length() > 16) {
            Toast.makeText(getApplicationContext(), R.string.fy_lingfu_qianming_notice_addr, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // jiaRen is written before the required-field check, so it is stored even when the submit
        // is then refused.
        if (fu.getType() == 7 && fu.getId() == 4) {
            EditBySpaceLayout editJiaRen = (EditBySpaceLayout) ViewUtils.findView(view, R.id.jiaren);
            fu.userLabel.jiaRen = editJiaRen.toString();
        }

        // 保存用户签名信息内容
        if (!name.isEmpty() && !time.isEmpty()) {

            // Mode 2 is reached only when userLabel.next is non-null, so the writes below have a
            // target.
            if (mode == 1) {
                fu.userLabel.name = name;
                fu.userLabel.time = time;
                fu.userLabel.addr = addr;
                fu.userLabel.wish = wish;
            } else if (mode == 2) {
                fu.userLabel.next.name = name;
                fu.userLabel.next.time = time;
                fu.userLabel.next.addr = addr;
                fu.userLabel.next.wish = wish;
            }

            // The mode 1 dialog is dismissed before opening mode 2; the upload happens only after
            // the second confirm.
            if (fu.userLabel.next != null && mode == 1) {
                dialog.dismiss();
                MyLingFuActivity.this.showQianMingDialog(fu, 2);
                return;
            }

            submitUserLabel(fu, dialog);
        } else {
            Toast.makeText(getApplicationContext(), R.string.fy_lingfu_qianming_notice_tip, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Converts the solar Calendar to Lunar and takes its four cyclical indexes (year, month, day,
     * hour). Each index becomes text through Lunar.getCyclicalString, followed by the year, month,
     * day and hour suffix strings.
     */
    private String formatCyclicalTime(Calendar birthCal) {
        Lunar mLunar = LunarCalendarConvert.solarToLunar(birthCal);
        int yearCyc, monthCyc, dayCyc, timeCyc;
        yearCyc = mLunar.getCyclicalYear();
        monthCyc = mLunar.getCyclicalMonth();
        dayCyc = mLunar.getCyclicalDay();
        timeCyc = mLunar.getCyclicalTime();

        Context context = getApplicationContext();
        String birth_year = Lunar.getCyclicalString(context, yearCyc);
        String birth_month = Lunar.getCyclicalString(context, monthCyc);
        String birth_day = Lunar.getCyclicalString(context, dayCyc);
        String birth_time = Lunar.getCyclicalString(context, timeCyc);

        return birth_year
                + getString(R.string.fy_year)
                + birth_month
                + getString(R.string.fy_month)
                + birth_day
                + getString(R.string.fy_day)
                + birth_time
                + getString(R.string.fy_hour);
    }

    /**
     * 过滤重复的灵符订单,同一fuId只保留首次出现的灵符
     */
    public List<LingFu> removeDuplicateFu(List<LingFu> lingFus) {
        // Input order is kept and the first occurrence wins; for example, ids a, b, a give a, b. A
        // HashSet accepts a null fuId, so null ids also collapse to one.
        List<LingFu> fuList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (LingFu fu : lingFus) {
            if (set.contains(fu.fuId)) {
                continue;
            } else {
                set.add(fu.fuId);
                fuList.add(fu);
            }
        }
        return fuList;
    }

    @Override
    public void onGuoqiClick(LingFu fu) {
        // Expired charms ignore this button.
        if (LingFu.isExpired(fu)) {
            return;
        }

        // 修改灵符状态
        Intent intent = new Intent(this, FyLingFuActivity.class);
        intent.putExtra("ext_data", fu.getType());
        intent.putExtra("ext_data_1", fu.getId());
        intent.putExtra("isComeFromMyLingFu", true);
        intent.putExtra("myLingFuActionCmd", 1);
        intent.putExtra("myLingFuId", fu.getFuId());
        // Command 1 opens the detail screen to change the charm's status.
        startActivityForResult(intent, 234);
    }

    @Override
    public void onItemClick(LingFu fu) {
        // 跳转至灵符详情界面
        Intent intent = new Intent(this, FyLingFuActivity.class);
        intent.putExtra("ext_data", fu.getType());
        intent.putExtra("ext_data_1", fu.getId());
        intent.putExtra("isComeFromMyLingFu", true);
        // Command -2 opens it as a plain detail view; both share request code 234.
        intent.putExtra("myLingFuActionCmd", -2);
        intent.putExtra("myLingFuId", fu.getFuId());
        startActivityForResult(intent, 234);
    }

    @Override
    public void onHuafuClick(LingFu fu) {
        EventHelper.trackMyHuaFuGarden(getApplicationContext());
        handleFuItemClick(fu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any request or result code, and data may be null here.
        super.onActivityResult(requestCode, resultCode, data);
        // 请求数据
        reloadData();
    }

    @Override
    public void onBackPressed() {
        // Same conditional clear as the top-left buttons, so system back and the title back act
        // alike.
        if (provider != null && changed) {
            provider.clearCache();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The right button and the empty view both open home with value 5 and finish without the
        // conditional cache clear.
        if (v == topRightView) { // 去道德主页
            IntentHelper.startHomeWithData(getApplicationContext(), 5);
            finish();
        } else if (v == topLeftLayout || v == topLeftView) {
            if (provider != null && changed) {
                provider.clearCache();
            }
            finish();
        } else if (v == emptyView) {
            IntentHelper.startHomeWithData(getApplicationContext(), 5);
            finish();
        }
    }
}
