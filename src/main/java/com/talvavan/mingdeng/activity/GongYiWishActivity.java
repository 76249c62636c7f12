/*
 * Screen where the user fills in a name, a birth time picked from a lunar/solar popup and a wish
 * text, then sends them to the server for the lamp whose id arrives in the launching intent.
 * onCreate reads the intent extras, wires the views and starts loadDonateCount, which fills a
 * counter text and the donateCount field. A valid submit calls submitWish. On a "1" status it
 * broadcasts an update and opens a result dialog that shows donateCount digit by digit. Closing
 * that dialog returns the parsed lamp model to the caller.
 */
package com.talvavan.mingdeng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.util.HttpManager;
import oms.mmc.fortunetelling.independent.ziwei.view.BaseDialog;
import com.talvavan.mingdeng.view.ProgressWaitDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.core.share.MMCShareSDKUtil;
import com.velviria.core.share.model.MMCShareParams;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mmc.image.MMCImageLoader;

import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.OnNoDoubleClickListener;
import oms.mmc.widget.LunarDataTimePopupWindow;
import oms.mmc.widget.LunarDateTimeView;

import org.json.JSONException;
import org.json.JSONObject;

public class GongYiWishActivity extends AppCompatActivity {

    /**
     * 发布时间选择：是否为阴历
     */
    private String wishIsLunar = "0";
    /**
     * 时间选择（时间戳，秒）
     */
    private String wishBirthday = "";
    /**
     * 灯的id
     */
    private String listId = "";
    /**
     * 是否需要补充道量流程
     */
    private boolean needDaoLiang = false;

    /**
     * Digits shown in the result dialog; stays "99" unless loadDonateCount succeeds before the
     * dialog opens.
     */
    private String donateCount = "99";

    /**
     * 姓名
     */
    private EditText nameInput;
    /**
     * 生日
     */
    private EditText birthdayInput;
    /**
     * 内容
     */
    private EditText contentInput;

    /**
     * Created on first use in showLunarPicker and reused afterwards, so the listener is attached
     * only once.
     */
    private LunarDataTimePopupWindow lunarPicker;

    /**
     * Asks the server for the counter and amount. On success, "number" goes into tv_times inside a
     * red enlarged font tag and "amount" replaces donateCount. If "number" is missing, getString
     * throws before donateCount is touched. Every exception is only printed, so the screen keeps
     * its defaults.
     */
    private void loadDonateCount() {
        HttpManager.getPublicActivity(GongYiWishActivity.this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    String number = json.getString("number");
                    donateCount = json.getString("amount");
                    TextView tvForNumber = GongYiWishActivity.this.findViewById(R.id.tv_times);
                    tvForNumber.setText(Html.fromHtml(
                            GongYiWishActivity.this.getString(R.string.qfmd_gongyi_juanzengcishu) + "<font color='#ff0000'><big>" + number + "</big></font>" + "次"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 随机生成一个GB2312编码的汉字
     */
    private String randomChineseChar() {
        // nextInt(71) gives 0..70, so the first byte is 176..246. Math.abs changes nothing here
        // because nextInt with a bound is never negative.
        int height = 176 + Math.abs(new Random().nextInt(39 + 32));
        // The second byte is 161..254. Both ints above 127 become negative Java bytes through
        // byteValue, but their bit patterns are what the decoder reads.
        int low = 161 + Math.abs(new Random().nextInt(94));
        byte[] b = new byte[]{Integer.valueOf(height).byteValue(), Integer.valueOf(low).byteValue()};
        try {
            return new String(b, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returned only if the charset is unsupported; the flipper text then shows the word null.
        return null;
    }

    private void initViews() {
        nameInput = findViewById(R.id.qfmdWishName);

        birthdayInput = findViewById(R.id.qfmdWishBirthday);
        contentInput = findViewById(R.id.qfmdWishContent);
        ViewFlipper viewFlipper = findViewById(R.id.flipper);
        // Ten flipper rows, each masking the name with "**" plus one random character.
        for (int i = 0; i < 10; i++) {
            View inflate = LayoutInflater.from(this)
                    .inflate(R.layout.qfmd_item_gongyi_title, null, false);
            TextView tvContent = inflate.findViewById(R.id.tv_content);
            tvContent.setText("**" + randomChineseChar() + " 用爱心点亮福报灯");
            viewFlipper.addView(inflate);
        }

        findViewById(R.id.tv_detail).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String url = OnlineData.getInstance().getStringCompat(GongYiWishActivity.this, "md_gongyi_url", "https://ssl.gongyi.qq.com/m/weixin/detail.htm?et=dtlfx&pid=214473&from=groupmessage");
                MDManager.getInstance().getClickHandler().openWebPage(GongYiWishActivity.this, url);
            }
        });


        // Touching the birthday box never opens a keyboard. It drops focus, turns off text input,
        // hides any open soft keyboard, then shows the picker. Returning false lets the touch
        // continue to the view.
        birthdayInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                birthdayInput.clearFocus();
                birthdayInput.setInputType(InputType.TYPE_NULL);
                InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(birthdayInput.getWindowToken(), 0);
                }
                showLunarPicker();

                return false;
            }
        });


        //提交信息到服务器
        findViewById(R.id.qfmdWishOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order name, picked birth time, wish text. The first one that fails
                // shows its toast and stops the submit.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    Toast.makeText(GongYiWishActivity.this, R.string.md_shuru_name, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(wishBirthday)) {
                    Toast.makeText(GongYiWishActivity.this, R.string.md_shuru_birthday, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(contentInput.getText().toString())) {
                    Toast.makeText(GongYiWishActivity.this, R.string.md_shuru_xinyuan, Toast.LENGTH_SHORT).show();
                } else {
                    submitWish();
                }
            }
        });
    }

    /**
     * 仅上传关键数据到服务器
     */
    private void submitWish() {
        // The name box's text is sent as wish_bless, while wish_name is always sent empty.
        Map<String, String> params = new HashMap<>();

        params.put("wish_birthday", wishBirthday);
        params.put("wish_islunar", wishIsLunar);
        params.put("wish_bless", nameInput.getText().toString());
        params.put("wish_content", contentInput.getText().toString());
        params.put("wish_name", "");
        final ProgressWaitDialog dialog = new ProgressWaitDialog(this);
        dialog.showDialog();
        HttpManager.updateLamp(this, listId, params, new StringCallback() {
            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.getString("status");
                    // Any status other than "1", or a model without a lamp id, leaves the screen
                    // as is with no message.
                    if ("1".equals(status)) {
                        Gson gson = new Gson();
                        MyLampModel data = gson.fromJson(jsonObject.getString("content"), MyLampModel.class);
                        if (data != null && data.getLamp_id() != null) {

                            Intent intent = new Intent();
                            // The broadcast goes out before the dialog opens, so listeners update
                            // whether or not the user shares or closes.
                            intent.setAction("qifumingdeng_update");
                            if (needDaoLiang) {
                                intent.putExtra("needDaoLiang", true);
                            }
                            sendBroadcast(intent);
                            openLampDialog(data);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the view's drawing cache as built at call time; openLampDialog shares it as the
     * image.
     */
    public static Bitmap captureView(View view) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void showLunarPicker() {
        if (lunarPicker == null) {
            lunarPicker = new LunarDataTimePopupWindow(this, new LunarDateTimeView.OnDateSetListener() {
                @Override
                public void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hour, String dateText) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are zero-based, hence month - 1, and minutes and seconds are
                    // zeroed. For example, year 1990, month 5, day 20, hour 8 becomes 20 May 1990
                    // 08:00 in the device time zone. set leaves milliseconds untouched, but the
                    // integer division by 1000 drops them, giving whole epoch seconds.
                    calendar.set(year, month - 1, day, hour, 0, 0);
                    birthdayInput.setText(dateText);
                    wishIsLunar = String.valueOf(type);
                    wishBirthday = String.valueOf(calendar.getTimeInMillis() / 1000);

                    birthdayInput.clearFocus();
                }
            });
        }
        View decorView = getWindow().getDecorView();

        // Anchored to the decor view so the popup sits at the bottom of the whole window.
        lunarPicker.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    private void openLampDialog(final MyLampModel data) {
        final BaseDialog dialog = new BaseDialog(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.qfmd_gongyi_dialog, null, false);
        ImageView ivHead = view.findViewById(R.id.iv_head);
        final ImageView ivClose = view.findViewById(R.id.iv_close);
        // The avatar loads only for a logged-in user with a non-empty avatar URL; otherwise the
        // layout's default image stays.
        if (LoginMsgHandler.getInstance().isLoggedIn() && (!TextUtils.isEmpty(LoginMsgHandler.getInstance().getUserInfo().getAvatar()))) {
            MMCImageLoader.getInstance().displayImage(this, LoginMsgHandler.getInstance().getUserInfo().getAvatar(), ivHead, 0);
        }

        view.findViewById(R.id.tv_share).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The close icon is hidden while the view is captured so it is left out of the
                // shared image, then shown again after showShareDialog returns.
                ivClose.setVisibility(View.GONE);
                MMCShareSDKUtil.initSDK(GongYiWishActivity.this);
                MMCShareParams shareParams = new MMCShareParams();
                shareParams.bitmap = captureView(view);
                MMCShareSDKUtil.getInstance().showShareDialog(GongYiWishActivity.this, shareParams, null);
                ivClose.setVisibility(View.VISIBLE);
                Umeng.trackEventWithLabel(GongYiWishActivity.this, "gongyideng_share1", "支付后点击分享");
            }
        });

        ivClose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("data", data);
                // Sends the lamp model back as the "data" extra with RESULT_OK, and only then
                // finishes.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        LinearLayout lyNum = view.findViewById(R.id.ly_num);
        // Each digit of donateCount gets its own inflated item; "99" gives two items each showing
        // 9.
        lyNum.removeAllViews();

        char[] chars = donateCount.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            View inflateNum = LayoutInflater.from(this).inflate(R.layout.qfmd_gongyi_num_item, null, false);
            TextView tvNum = inflateNum.findViewById(R.id.tv_num);
            tvNum.setText(chars[i] + "");
            lyNum.addView(inflateNum);
        }


        // Not cancelable, so the close icon is the only way out of the dialog and the only path to
        // setResult.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_wishgongyi_content);
        // Both extras are read before initViews, because the submit and broadcast paths use listId
        // and needDaoLiang.
        listId = getIntent().getStringExtra("listId");
        needDaoLiang = getIntent().getBooleanExtra("needDaoLiang", false);
        if (TextUtils.isEmpty(listId)) {
            Toast.makeText(this, "listid为空", Toast.LENGTH_SHORT).show();
            finish();
        }

        initViews();
        loadDonateCount();
    }
}
