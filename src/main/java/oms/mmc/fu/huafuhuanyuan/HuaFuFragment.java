/*
 * Runs the talisman-burning screen. onCreate reads the type, subtype and id from the arguments,
 * finds the matching talisman record, loads the card bitmaps and reads an online config for the
 * deity image, and onViewCreated lays the cards out. Pressing the button animates every card
 * toward the centre while a delete order runs; the fire starts once a card passes 65% of its
 * flight, and the first finished card set stops it. The result waits on the delete callback
 * through the deletePending and resultPending flags. Success opens the merit dialog, whose close
 * or payment leads to the success views, and failure restores the cards.
 */
package oms.mmc.fu.huafuhuanyuan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.model.PayParams;

import oms.mmc.fu.R;
import oms.mmc.fu.core.BaseLingJiPayController;
import oms.mmc.fu.core.pay.IPayCallback;
import oms.mmc.fu.core.pay.PayManager;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.data.LingFuProvider;
import oms.mmc.fu.module.order.OrderHelper;
import oms.mmc.fu.module.order.PPoint;
import oms.mmc.fu.ui.dialog.GongDeDialog;
import oms.mmc.fu.ui.dialog.HuaFuDescribeFoDialog;
import oms.mmc.fu.utils.DataUtils;
import oms.mmc.fu.utils.EventHelper;
import oms.mmc.fu.utils.ImageLoadUtil;
import oms.mmc.fu.utils.IntentHelper;
import oms.mmc.pay.MMCPayController;
import oms.mmc.tools.OnlineData;

import org.json.JSONObject;

public class HuaFuFragment extends Fragment implements View.OnClickListener, GongDeDialog.GongDeClickListener {
    /**
     * Message code that the main-thread handler treats as a request to start the fire.
     */
    static final int FIRE_MSG_WHAT = 99;

    private ImageView foImageView, successView, buttonView;
    private LinearLayout fuContainer;
    private ImageView fireView;
    private ViewGroup rootContainer;

    private LingFu lingFu;// 需要删除的灵符
    private LingFuProvider provider;
    private AnimationDrawable fireAnimation; // 燃烧动画
    private boolean animating = false;  // 表示燃烧动画是否在动画
    private boolean paySuccess = false; // 表示支付是否成功
    private boolean deletePending = false; // 删除请求尚未返回
    private boolean resultPending = false; // 燃烧已结束，等待删除结果

    private boolean isFoChanged=false;  // 化符是否有改版
    private Bitmap foBitmap;            // 佛的图像，去线上取过一次就缓存，不要每次都取
    private String foName;
    private String foDescribe;

    public boolean gongDeShown = false; // 表示 "公德随喜" 页面是否展示

    /**
     * Holds one bitmap per card, sized in loadFuBitmaps. fillFuContainer makes one ImageView per
     * entry and animateFuCards moves each one, so with an empty array no card animates, no fire
     * starts and finishHuaFu is never reached.
     */
    private Bitmap[] fuBitmaps;
    /**
     * Bound to the main looper, so the delayed fire message sent by ImageAnimationListener starts
     * the animation on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FIRE_MSG_WHAT) {
                showFire();
            }
        }
    };

    /**
     * Swaps the burning layout for the finished state: it changes the background, removes the
     * deity, fire, card row and button from the root, and reveals the success button and three
     * success views. It does nothing before the view exists or while gongDeShown is true.
     */
    private void showSuccessViews() {
        if(rootContainer != null) {
            if (gongDeShown) {
                return;
            }
            rootContainer.setBackgroundResource(R.drawable.fy_huafu_gongde_xu);
            rootContainer.removeView(foImageView);
            rootContainer.removeView(fireView);
            rootContainer.removeView(fuContainer);
            rootContainer.removeView(buttonView);

            successView.setVisibility(View.VISIBLE);
            rootContainer.findViewById(R.id.fy_huafu_success_view1).setVisibility(View.VISIBLE);
            rootContainer.findViewById(R.id.fy_huafu_success_view2).setVisibility(View.VISIBLE);
            rootContainer.findViewById(R.id.fy_huafu_success_view3).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 灵符燃烧结束后的业务逻辑
     */
    private void handleHuaFuResult() {
        // paySuccess is set by the delete callback in deleteFu. If that callback has not arrived
        // when the fire ends, the result is handled once it does.
        if (deletePending) {
            resultPending = true;
            return;
        }
        // Example: if the fire stops before the delete callback, resultPending is set and
        // onDeleteResult calls back here; if the callback came first, paySuccess already holds its
        // outcome.
        if (paySuccess) {
            //领取成功 弹出公得弹窗
            showGongDeDialog();
        } else {
            //降灵符恢复原状
            fillFuContainer();
            // The animation faded the cards to zero alpha, so the row is rebuilt from fuBitmaps,
            // and the button, disabled on click, is enabled again for another try.
            buttonView.setEnabled(true);
            Toast.makeText(getActivity(), R.string.failToHuafu, Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 删除灵符
     * 启动一个订单去删除灵符
     * */
    private void deleteFu() {
        // With no talisman record, deletePending stays false, so handleHuaFuResult reads
        // paySuccess unchanged (false unless setPaySuccess set it) and takes the failure path.
        if (lingFu == null) {
            //灵符已化，但是没有找到符的数据。
            return;
        }
        // Set before the order starts, so a fire that ends first defers its result instead of
        // reading paySuccess before the callback sets it.
        deletePending = true;
        OrderHelper.deleteFuOrders(getActivity(), lingFu, lingFu.fuId, new OrderHelper.DeleteListener() {
            @Override
            public void onFailure() {
                onDeleteResult(false);
            }

            @Override
            public void onSuccess() {
                onDeleteResult(true);
            }
        });
    }

    /**
     * Called from either delete callback. It records the outcome and, if the fire already ended
     * and deferred its result, replays handleHuaFuResult once, clearing resultPending first so the
     * replay cannot defer again.
     */
    private void onDeleteResult(boolean success) {
        deletePending = false;
        paySuccess = success;
        // A late result after the screen has gone is not shown.
        if (resultPending && isAdded()) {
            resultPending = false;
            handleHuaFuResult();
        }
    }

    /**
     * Reloads the shared provider, takes the group at index fuType - 1 for the subtype, and picks
     * the entry in its list whose fuId matches. With no match or an empty list the group itself is
     * used, and with no group lingFu stays null.
     */
    private void loadLingFu(int fuType, int fuSubType, String fuId) {
        LingFuProvider provider = LingFuProvider.getInstance(getActivity());
        provider.reload();
        LingFu fuList = DataUtils.findLingFu(provider.getData(), fuType - 1, fuSubType);
        if (fuList != null && fuList.list != null && fuList.list.size() > 0) {
            for (LingFu data : fuList.list) {
                if (data.getFuId().equals(fuId)){
                    lingFu = data;
                    break;
                }
            }
        }
        if(lingFu==null){
            lingFu = fuList;
        }
    }

    private void loadFuBitmaps(int menuType, int subType) {
        // A type of 0, which Bundle.getInt also returns for an absent argument, would index the
        // data entries at -1, so it fails here.
        if (menuType == 0) {
            throw new RuntimeException("fuType is empty or zero , not found target fu");
        }

        // 燃烧的灵符数量
        int count = 1;
        // Card count: type 7 uses a table by subtype (5 for subtype 3; 4 for 6, 7 and 9; 1 for the
        // listed single cards; 0 for any other), and every other type keeps one card.
        if (menuType == 7 && (subType == 0 || subType == 1 || subType == 2 || subType == 4 || subType == 5 || subType == 8 || subType == 10 ||
                subType == 11 || subType == 12 || subType == 13 || subType == 14 || subType == 15)) {
            count = 1;
        } else if (menuType == 7 && subType == 3) {
            count = 5;
        } else if (menuType == 7 && (subType == 6 || subType == 7 || subType == 9)) {
            count = 4;
        } else if (menuType == 7) {
            count = 0;
        }
        fuBitmaps = new Bitmap[count];

        // Type 7 single cards with subtype 0, 1, 2, 4, 5, 8 or 10, and every card of other types,
        // are decoded from the data file named by the type's entry and subtype, for example type 2
        // subtype 3 reads 3.jpg under entry 1. Because the second operand covers all other types,
        // the later subtype branches run only for type 7.
        if ((menuType == 7 && (subType == 0 || subType == 1 || subType == 2 || subType == 4 || subType == 5 || subType == 8 || subType == 10))
                || menuType != 7) { // 从数据文件中读取单张灵符图片
            String[] entries = getResources().getStringArray(R.array.fy_lingfu_data_items);
            java.io.InputStream in = DataUtils.openDecryptedStream(getActivity(), entries[menuType - 1], subType + ".jpg");
            // An image that is absent (no data file) gives no bitmap.
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            fuBitmaps[0] = DataUtils.tintBitmap(getActivity(), bitmap);
        } else if (menuType == 7 && subType == 15) {
            // Subtypes 11 to 15 of type 7 each use one bundled drawable, tinted like the file
            // images.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_long);
            fuBitmaps[0] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
        } else if (menuType == 7 && subType == 14) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_tu);
            fuBitmaps[0] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
        } else if (menuType == 7 && subType == 13) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_hu);
            fuBitmaps[0] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
        } else if (menuType == 7 && subType == 12) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_niu);
            fuBitmaps[0] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
        } else if (menuType == 7 && subType == 11) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lingji_lf_shunian);
            fuBitmaps[0] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
        } else if (subType == 3) { // 多张图片组成的灵符
            // Assumes the five card drawables have consecutive resource ids starting at the first;
            // the four-card sets below rely on the same.
            for (int i = 0; i < 5; i++) {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.fy_gerenfu1+i);
                fuBitmaps[i] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
            }
        } else if (subType == 6 ) {
            for (int i = 0; i < 4 ; i++) {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.fy_zhaocaifu1+i);
                fuBitmaps[i] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
            }
        } else if (subType == 7 ) {
            for (int i = 0; i < 4 ; i++) {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.fy_lldashunfu1+i);
                fuBitmaps[i] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
            }
        } else if (subType == 9) {
            for (int i = 0; i < 4 ; i++) {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.fy_fubao1+i);
                fuBitmaps[i] = DataUtils.tintBitmap(getActivity(), drawable.getBitmap());
            }
        }

    }

    /**
     * onCreate reads ext_data as the type, ext_data_1 as the subtype and ext_data_2 as the
     * talisman id from these arguments.
     */
    public static HuaFuFragment newInstance(Bundle args) {
        HuaFuFragment fragment = new HuaFuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These package-level accessors let the listener classes and anonymous callbacks read and
     * change this fragment's private state and trigger its steps.
     */
    static boolean isAnimating(HuaFuFragment fragment) {
        return fragment.animating;
    }

    static Handler getHandler(HuaFuFragment fragment) {
        return fragment.handler;
    }

    static void setPaySuccess(HuaFuFragment fragment, boolean paySuccess) {
        fragment.paySuccess = paySuccess;
    }

    static void setFoBitmap(HuaFuFragment fragment, Bitmap foBitmap) {
        fragment.foBitmap = foBitmap;
    }

    static void setFoChanged(HuaFuFragment fragment, boolean isFoChanged) {
        fragment.isFoChanged = isFoChanged;
    }

    static void onFireMessage(HuaFuFragment fragment) {
        fragment.showFire();
    }

    static void onFireAnimationEnd(HuaFuFragment fragment) {
        fragment.finishHuaFu();
    }

    static void onPayFinished(HuaFuFragment fragment) {
        fragment.showSuccessViews();
    }

    static void setAnimating(HuaFuFragment fragment, boolean animating) {
        fragment.animating = animating;
    }

    /**
     * When the config's isChange flag is true, it starts an asynchronous image load and stores the
     * name and description at once. The image arrives later through setFoBitmap, or a failed load
     * clears isFoChanged. Malformed JSON is caught and printed, leaving the defaults.
     */
    private void loadFoOnline() {
        String config = OnlineData.getInstance().getString("fy_huafu_fo_online", "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                isFoChanged = jsonObject.optBoolean("isChange");
                if (isFoChanged) {
                    ImageLoadUtil.getInstance().loadImage(getActivity(), jsonObject.optString("foImageUrl")
                            , new ImageLoadUtil.ILoadImageListener() {
                                @Override
                                public void onImageLoaded(Bitmap imgBitmap) {
                                    setFoBitmap(HuaFuFragment.this, imgBitmap);
                                }

                                @Override
                                public void onLoadFailed() {
                                    setFoChanged(HuaFuFragment.this, false);
                                }
                            });
                    foName = jsonObject.optString("foName");
                    foDescribe = jsonObject.optString("foDescribe");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early once the views are gone. The fire view's drawable must be an
     * AnimationDrawable, which onViewCreated sets, or the cast fails.
     */
    private void showFire() {
        if (fireView == null) {
            return;
        }
        fireAnimation = (AnimationDrawable) fireView.getDrawable();
        fireAnimation.start();
        fireView.setVisibility(View.VISIBLE);

    }

    /*
     * 填充灵符互动界面
     * */
    private void fillFuContainer() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Old children are removed first so that a rebuild after a failed burn does not double the
        // row.
        if (fuContainer.getChildCount() > 0) {
            fuContainer.removeAllViews();
        }
        for (Bitmap bitmap : fuBitmaps) {

            ImageView child = new ImageView(getActivity());
            child.setImageBitmap(bitmap);

            // A missing talisman uses the default background.
            child.setBackgroundResource(lingFu != null && lingFu.isKaiguang() ? R.drawable.fy_lingfu_bck_jia : R.drawable.fy_lingfu_default);

            // Each card is 50 by 81 dp with 13 dp on each side; at density 2 that is 100 by 162 px
            // with 26 px margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (50 * displayMetrics.density),
                    (int) (81 * displayMetrics.density));

            layoutParams.leftMargin = (int) (13 * displayMetrics.density);
            layoutParams.rightMargin = (int) (13 * displayMetrics.density);

            fuContainer.addView(child, layoutParams);
        }

        fuContainer.setVisibility(View.VISIBLE);
    }

    /*
     * 开始化符
     * */
    private void startHuaFu() {
        // Deletion runs alongside the animation; the result is shown once both have finished.
        animateFuCards();
        deleteFu();
    }

    /*
     * 化符 灵符 动画
     * */
    private void animateFuCards() {
        // Each card flies from its row position to the screen centre, then drops and fades. The
        // first card past 65% of its flight starts the fire, and each card's set ends by calling
        // finishHuaFu, of which only the first call acts.
        int count = fuBitmaps.length;
        float[] xPositions = new float[count];

        // 求出每张灵符起始位置， 可展示的位置
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        for (int i = 0; i < xPositions.length; i++) {
            // Children not yet laid out report an x of 0, so a zero after the first card means
            // layout has not run and the positions are computed instead.
            xPositions[i] = fuContainer.getChildAt(i).getX();
            if (i > 0 && xPositions[i] == 0) {
                // 灵符间隔20dp，每个灵符宽度50dp
                float leftSpace = (count - 1) * 20 * displayMetrics.density
                        + 50 * count * displayMetrics.density;
                // Centres the row when it fits. Example: 4 cards at density 2 on a 1080 px screen
                // need 3*20*2 + 50*4*2 = 520 px, so the first card goes at (1080 - 520) / 2 = 280
                // and the others step 70 dp (140 px) to 420, 560 and 700. If the row does not fit,
                // the first position keeps its measured x.
                if (displayMetrics.widthPixels >= leftSpace) {
                    xPositions[0] = (displayMetrics.widthPixels
                            - (count - 1) * 20 * displayMetrics.density
                            - 50 * count * displayMetrics.density) / 2;
                }
                for (int j = 1; j < xPositions.length; j++) {
                    xPositions[j] =
                            xPositions[0] + j * (50 * 1.4f) * displayMetrics.density;

                }

                break;
            }
        }

        // 燃烧多米诺开始的范围
        float centerX = displayMetrics.widthPixels / 2f;

        int max = count;
        for (int i = 0; i < max; i++) {
            final ImageView child = (ImageView) fuContainer.getChildAt(i);

            long duration = 3000;
            float centerDistance = Math.abs(centerX - xPositions[i]);

            // 每单位距离时间增长速度
            int STEP = 1;
            final float minusDistance = STEP * (centerDistance / 3000);

            // 灵符动画： 从起始位置+x轴飞向中心点，释放火
            float orginX = xPositions[i];

            // 源路径
            Path path = new Path();
            // 起始点
            path.moveTo(orginX, 0);
            // 第二部分，终点
            path.lineTo(
                    (displayMetrics.widthPixels - 50 * displayMetrics.density) / 2, 95);
            // Animates View.X and View.Y together along the path, from the card's x at the top to
            // the centred card position at y 95.
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.X, View.Y, path);

            // The cast truncates the ratio, so a card gains a further 3000 ms only per whole 3000
            // px from the centre. For example, a card 260 px away gives 0.087, which truncates to
            // 0, so its flight lasts 3000 ms.
            long duration1 = duration + (long) minusDistance * duration;
            animator.setDuration(duration1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 当动画展开一定程度， 但并未结束，可释放火了
                    if (animation.getAnimatedFraction() > 0.65 && !isAnimating(HuaFuFragment.this)) {
                        // Starting the fire and setting animating together means the other cards'
                        // listeners skip this step once the first card crosses the threshold.
                        onFireMessage(HuaFuFragment.this);
                        setAnimating(HuaFuFragment.this, true);
                    }
                }
            });

            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(child, "translationY", 81);
            translationYAnimator.setDuration(2000);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", 0.2f, 0);
            alphaAnimator.setDuration(2000);

            AnimatorSet animatorSet = new AnimatorSet();
            // The drop by 81 and the fade run together only after the flight ends. The fade starts
            // from 0.2, so the card dims at once before vanishing.
            animatorSet.play(translationYAnimator).with(alphaAnimator).after(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Called once per card; the first call stops the fire, and later calls return
                    // because the fire is no longer running.
                    onFireAnimationEnd(HuaFuFragment.this);
                }
            });
            animatorSet.start();
        }
    }

    /*
     * 燃烧灵符 动画结束
     * */
    private void finishHuaFu() {

        // This guard makes the method act once per burn: after the first call stops the fire,
        // isRunning is false for the remaining cards' calls. It also returns when the view was
        // destroyed or the fire never started.
        if (fireView == null || fireAnimation == null || !fireAnimation.isRunning()) {
            return;
        }

        fireAnimation.stop();
        fireView.setVisibility(View.GONE);

        // 根据化符的最终状态
        handleHuaFuResult();
        // Cleared after the result so that a retry after failure can start the fire again.
        animating = false;

        // 通知宿主灵符燃烧结束
        ((HuaFuAction) getActivity()).onFireFinished();
    }

    /*
     * 显示化符公得弹窗
     * */
    public void showGongDeDialog() {
        // Hides the burn button so it cannot be pressed again; the dialog reports back through
        // onClose or onSelect.
        buttonView.setVisibility(View.GONE);
        GongDeDialog dialog = new GongDeDialog(getActivity());
        dialog.setClickListener(this);
        dialog.show();

        // 显示功德，通知宿主
        ((HuaFuAction) getActivity()).onGongDeReady();

        // 事件统计
        EventHelper.trackHuaFuHuaYuanSuiXi(getActivity());
    }

    /********************************* implements GongdeDialog ***********************************/

    // 用户点不打赏
    @Override
    public void onClose() {
        // Declining goes straight to the success views with no payment.
        showSuccessViews();
    }

    // 用户点随喜
    @Override
    public void onSelect(int gongde) {

        // Builds the same merit data twice, as a JSON string for the service content and as a Gson
        // object for the product parameters, then starts payment for the product and id that
        // PPoint picks for the chosen amount; the result comes back through onActivityResult. Any
        // exception is caught and printed.
        try {
            // Without a talisman record no payment starts and a toast is shown.
            if (lingFu == null) {
                ToastUtil.showTextToast(getActivity(),"灵符为空出错！");
                return;
            }
            // 发起增加功德订单
            JSONObject goodsJson = new JSONObject();
            // 随喜的时间
            goodsJson.put("gongde_time", System.currentTimeMillis());
            // 选择的功德值
            goodsJson.put("gongde_number", gongde);

            if (lingFu != null) {
                // 选择的灵符类型
                goodsJson.put("gongde_fuType", lingFu.getType());
                // 灵符子类型 ID
                goodsJson.put("gongde_fuId", "" + lingFu.getId());
                // 灵符的ID
                goodsJson.put("gongde_fuPayId", lingFu.getFuId());
            }

            MMCPayController.ServiceContent serviceContent = new MMCPayController.ServiceContent(1,goodsJson.toString());
            String pPointPayId = PPoint.getHuafuResource(gongde);
            PayParams.Products products = new PayParams.Products();
            products.setId(pPointPayId);
            JsonObject json = new JsonObject();
            json.addProperty("gongde_time", System.currentTimeMillis());
            json.addProperty("gongde_number", gongde);
            json.addProperty("gongde_fuType", this.lingFu.getType());
            json.addProperty("gongde_fuId", ""+this.lingFu.getId());
            json.addProperty("gongde_fuPayId", this.lingFu.getFuId());
            products.setParameters(json);
            BaseLingJiPayController.startPayWithProducts(getActivity(), PPoint.getHuafuId(gongde), serviceContent,products);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a failed and a successful payment call onPayFinished, so the screen ends in the
        // success views either way.
        PayManager.handlePayResult(requestCode, resultCode, data, new IPayCallback() {
            @Override
            public void onPayFailed() {
                onPayFinished(HuaFuFragment.this);
            }

            @Override
            public void onPaySuccess(String s, String s1) {
                onPayFinished(HuaFuFragment.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == foImageView) {
            HuaFuDescribeFoDialog foDialog = new HuaFuDescribeFoDialog(getActivity());
            // The online deity details are passed to the dialog only when the config marked a
            // change and its image has loaded.
            if (isFoChanged && foBitmap != null) {
                foDialog.showDescription(foBitmap, foName, foDescribe);
            }
            foDialog.show();
        } else if (v == buttonView) {
            // Disabled at once so that repeated taps cannot start a second burn; handleHuaFuResult
            // enables it again only on failure.
            buttonView.setEnabled(false);

            // 通知宿主开始化符
            ((HuaFuAction) getActivity()).onHuaFuStart();
            startHuaFu();

            // 跟踪 化符或开光
            EventHelper.trackHuaFuHuaYuanSelf(getActivity());
        } else if (v == successView) {

            // 跟踪 化符或开光
            EventHelper.trackHuaFuHuaYuanQingFu(getActivity());

            // Reloads the shared provider's data before the home screen opens with 5 and this
            // activity finishes.
            if (provider != null) {
                provider.reload();
            }

            IntentHelper.startHomeWithData(getActivity(), 5);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments must be non-null, as newInstance ensures. The record is loaded before the
        // views exist so that fillFuContainer can pick each card's background from it.
        int menuType = bundle.getInt("ext_data");
        int subType = bundle.getInt("ext_data_1");
        String fuId = getArguments().getString("ext_data_2");
        provider = LingFuProvider.getInstance(getActivity());

        // 加载对应的 灵符数据
        loadLingFu(menuType, subType, fuId);

        // 加载对应位图
        loadFuBitmaps(menuType, subType);

        //加载在线的神佛配置
        loadFoOnline();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fy_layout_huafu, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycles the deity image and the card bitmaps that onCreate loaded into fuBitmaps.
        if (foBitmap != null && !foBitmap.isRecycled()) {
            foBitmap.recycle();
        }
        if (fireAnimation != null) {
            fireAnimation = null;
        }

        for (Bitmap bitmap : fuBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootContainer = (ViewGroup) view;
        foImageView = view.findViewById(R.id.fy_huafu_fo);
        foImageView.setOnClickListener(this);

        successView = view.findViewById(R.id.fy_huafu_success);
        // Stays hidden until showSuccessViews reveals it.
        successView.setVisibility(View.GONE);
        successView.setOnClickListener(this);

        buttonView = view.findViewById(R.id.fy_huafu_button);
        buttonView.setOnClickListener(this);

        fuContainer = view.findViewById(R.id.fy_huafu_fu_container);
        fuContainer.setVisibility(View.GONE);


        fireView = view.findViewById(R.id.fy_huafu_fire);
        // Sets the frame animation that showFire later casts to AnimationDrawable and starts.
        fireView.setImageResource(R.drawable.fy_huafu_fire);
        fireView.setVisibility(View.GONE);

        // Builds the card row as soon as the views exist, so the cards show before any tap.
        fillFuContainer();
    }

}
