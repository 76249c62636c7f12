/*
 * Builds a title bar by inflating fy_layout_top and exposes its back image, menu image and title
 * view. Images are set as view backgrounds, and the views are resized to the drawable's pixel size
 * times a scale factor. The factor comes from screen width and density, cached in fields, and the
 * enlarged-title setup can raise it for later calls, so the order of setup calls changes the
 * sizes.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import oms.mmc.fu.R;

public class FyTitleView extends FrameLayout {
    // 屏幕大小
    private int screenWidth = 0;
    /**
     * Multiplier applied to drawable sizes; set by getScaleSize and raised by the enlarged-title
     * setup.
     */
    private float scale = 1.0f;
    /**
     * Zero means not yet read; getScaleSize fills it once from the display metrics, as it does
     * screenWidth.
     */
    private float density = 0.0f;

    public FyTitleView(@NonNull Context context) {
        this(context, null);
    }

    public FyTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.fy_layout_top, this);
        scale = getScaleSize();
        afterInflate();
        setupTopMenuImage(R.drawable.fy_top_shuoming_normal);
    }

    private void afterInflate() {
    }

    private void setupTopMenuImage(int resId) {
        ImageView imageView = findViewById(R.id.fy_top_menu_image);
        imageView.setBackgroundResource(resId);
        applyBitmapSize(imageView, resId, scale, false);
    }

    /**
     * Reads only the drawable's bounds and sizes the view to them times percent, truncated.
     * Existing params are cast to FrameLayout.LayoutParams, so the view must sit directly in a
     * FrameLayout or have none; isMargin adds a 2px bottom margin.
     */
    private void applyBitmapSize(View view, int resId, float percent, boolean isMargin) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int width = options.outWidth;
        int height = options.outHeight;
        FrameLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params.width = (int) (width * percent);
        params.height = (int) (height * percent);
        if (isMargin) {
            params.bottomMargin = 2;
        }
        view.setLayoutParams(params);
    }

    /**
     * Screens wider than 800px use density-1.55 when that is at least 1, else 1: density 3.0 gives
     * 1.45, density 2.0 gives 0.45 and so 1.
     */
    private float getScaleSize() {
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        System.out.println("size === "+screenWidth);
        if (density == 0.0f) {
            density = getResources().getDisplayMetrics().density;
        }
        System.out.println("density === "+density);
        if (screenWidth > 800) {
            if ((density-1.55f) < 1) {
                return 1.f;
            }
            return density-1.55f;
        }
        return 1.f;
    }

    /**
     * With isMargin the stored scale grows by 0.45 and is kept, so repeated calls compound and
     * later setups use the larger value; without it the current scale is reused.
     */
    public void setupTopTitleImageEnlarged(int resId, boolean isMargin) {
        TextView imageView = findViewById(R.id.fy_top_title_text);
        imageView.setBackgroundResource(resId);
        float scale2 = scale;
        if (isMargin) {
            scale2 += 0.45f;
        }
        scale = scale2;
        applyBitmapSize(imageView, resId, scale2, true);
    }

    /**
     * Both left getters return the same back image view.
     */
    public View getTopLeftLayout() {
        return findViewById(R.id.fy_top_back_image);
    }

    public ImageView getTopLeftView() {
        return  (ImageView) findViewById(R.id.fy_top_back_image);
    }

    public ImageView getTopRightView() {
        return  (ImageView) findViewById(R.id.fy_top_menu_image);
    }

    public TextView getTopTitleView() {
        return (TextView) findViewById(R.id.fy_top_title_text);
    }

    public void setupTopRightView(int resId) {
        setupTopMenuImage(resId);
    }

    /**
     * The scale is recomputed from the screen first, dropping any enlargement, then reduced by
     * 0.25: 1.45 becomes 1.2 at density 3.
     */
    public void setupTopRightViewWithSmall(int resId) {
        ImageView imageView = findViewById(R.id.fy_top_menu_image);
        imageView.setBackgroundResource(resId);
        scale = getScaleSize();
        applyBitmapSize(imageView, resId, scale - 0.25f, false);
    }

    public void setupTopTitleImage(int resId) {
        TextView imageView = findViewById(R.id.fy_top_title_text);
        imageView.setBackgroundResource(resId);
        applyBitmapSize(imageView, resId, scale, true);
    }

    /**
     * Uses 85% of the current scale without storing it.
     */
    public void setupTopTitleImageSmallScale(int resId) {
        TextView imageView = findViewById(R.id.fy_top_title_text);
        imageView.setBackgroundResource(resId);
        applyBitmapSize(imageView, resId, scale * 0.85f, true);
    }

    public void setupTopTitleText(int resId) {
        TextView textView = findViewById(R.id.fy_top_title_text);
        textView.setText(resId);
    }

    public void setupTopTitleText(String title) {
        TextView textView = findViewById(R.id.fy_top_title_text);
        textView.setText(title);
    }
}
