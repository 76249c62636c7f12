/*
 * Draws one share-card row: an icon at the left with a title painted over its centre, a wrapped
 * content paragraph to its right, and a divider along the bottom. Height is decided in onMeasure,
 * where measureHeight calls measureContentHeight, which also builds the StaticLayout that onDraw
 * later paints. The paragraph therefore appears only after a measure pass with non-empty content
 * and a positive width. Each setter updates a field or paint and requests layout, so the paragraph
 * is rebuilt before the next draw.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velviria.fengshui.lib_base.utils.FontManager;
import com.velviria.huangli.R;

public class ZeriShareContentItemView extends View {

    Drawable drawable;
    String title;
    ColorStateList textColor = null;
    int textSize = 15;
    TextPaint textPaint;
    /**
     * Horizontal gap between the icon box and the content paragraph; it also narrows the
     * paragraph's wrap width.
     */
    int drawablePadding = 0;
    Typeface typeface;// 字体

    //  文本
    TextPaint contentPaint;
    int contentSize = 15;// 内容文本大小
    int contentColor;// 内容文本颜色

    String content = "";// 文本
    int drawableMargin = 0;// 图片上下间距

    float ratio = 0.666f;

    StaticLayout contentLayout;
    Paint linePaint;
    int lineWidth = 3;
    boolean showDivider = true;

    public ZeriShareContentItemView(Context context) {
        this(context, null);
    }

    public ZeriShareContentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeriShareContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Shares the attribute set with the code view; here bottomTextSize and bottomTextColor
        // configure the content paint.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HLZeriShareContentItemView);

        drawable = ta.getDrawable(R.styleable.HLZeriShareContentItemView_android_src);//图片
        title = (String) ta.getText(R.styleable.HLZeriShareContentItemView_android_text);
        if (title == null) {
            title = "";
        }

        textColor = ta.getColorStateList(R.styleable.HLZeriShareContentItemView_android_textColor);
        textSize = ta.getDimensionPixelSize(R.styleable.HLZeriShareContentItemView_android_textSize, textSize);
        drawablePadding = ta.getDimensionPixelSize(R.styleable.HLZeriShareContentItemView_android_drawablePadding, drawablePadding);
        String face = ta.getString(R.styleable.HLZeriShareContentItemView_zeri_share_text_face);
        // http-prefixed faces load remotely and other non-blank values locally; the result is
        // applied to the title paint only.
        if (face != null && face.length() > 0 && face.trim().length() > 0) {
            if (face.startsWith("http")) {
                typeface = FontManager.loadRemoteTypeface(face);
            } else {
                typeface = FontManager.loadTypeface(context, face);
            }
        }

        contentSize = ta.getDimensionPixelSize(R.styleable.HLZeriShareContentItemView_bottomTextSize, contentSize);
        contentColor = ta.getColor(R.styleable.HLZeriShareContentItemView_bottomTextColor, 0xff666666);

        ta.recycle();

        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xff333333);
        }

        // Runs after all attributes are read because the paints copy these values.
        initPaints();
    }

    /**
     * Changing the gap changes the wrap width, so layout is requested to rebuild the paragraph.
     */
    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //  画图片
        int left = getPaddingLeft();
        // The icon box starts at the left padding and is centred vertically; without a drawable
        // its size comes from the -1 fallbacks.
        int top =  getHeight() / 2 - (getDrawableHeight() + drawableMargin) / 2;
        int right = left + getDrawableWidth() + drawableMargin;
        int bottom = top + getDrawableHeight() + drawableMargin;

        // The image is skipped until drawable is set.
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }

        //  画文字
        int centerX = (left + right) / 2;
        // The title is centred on the icon box's centre, so it is painted over the image.
        int centerY = (top + bottom) / 2;

        // Titles of four or more characters are split after the second one, e.g. a five-character
        // title gives two characters above the centre line and three below.
        if (title.length() > 3) {//  文字太长换行
            String s1 = title.substring(0, 2);
            String s2 = title.substring(2);

            float btwCenter1X = getTextStartX(centerX, s1);
            float btwCenter2X = getTextStartX(centerX, s2);

            float btwCenter1Y = getTextBaseline(centerY, 1);
            float btwCenter2Y = getTextBaseline(centerY, 2);

            canvas.drawText(s1, btwCenter1X, btwCenter1Y, textPaint);
            canvas.drawText(s2, btwCenter2X, btwCenter2Y, textPaint);
        } else {
            float x = getTextStartX(centerX, title);
            float y = getTextBaseline(centerY, 0);

            canvas.drawText(title, x, y, textPaint);
        }

        // The paragraph starts drawablePadding to the right of the icon box and is centred
        // vertically; save and restore undo the translate.
        if (contentLayout != null) {
            canvas.save();
            canvas.translate(right + drawablePadding,
                    getHeight() / 2 - contentLayout.getHeight() / 2);
            contentLayout.draw(canvas);
            canvas.restore();
        }

        if (showDivider){
            // The stroke of lineWidth (3 px) is centred on y = height - 3, so it covers about
            // height - 4.5 to height - 1.5.
            canvas.drawLine(0, getHeight() - lineWidth, getWidth(), getHeight() - lineWidth, linePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, and the height is derived from the content at that
        // width.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        //  高
        int height = measureHeight(width, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    public void setContent(String content) {
        this.content = content;
        requestLayout();
        invalidate();
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
        contentPaint.setTextSize(this.contentSize);
        requestLayout();
        invalidate();
    }

    public void setFront(String front) {
        if (front != null && front.length() > 0 && front.trim().length() > 0) {
            if (front.startsWith("http")) {
                typeface = FontManager.loadRemoteTypeface(front);
            } else {
                typeface = FontManager.loadTypeface(getContext(), front);
            }
        }
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 测量高度
     *
     * @param width  宽度
     * @param height 高度测量规格
     */
    private int measureHeight(int width, int height) {
        int mode = MeasureSpec.getMode(height);
        int heightSize = MeasureSpec.getSize(height);
        int resultHeight = heightSize;

        // An exact height is kept as given, but measureContentHeight still runs because it is what
        // builds contentLayout for onDraw.
        if (mode == MeasureSpec.EXACTLY) {// 高度精确模式
            resultHeight = heightSize;
            measureContentHeight(width);

            return resultHeight;
        }

        // 按内容计算高度
        resultHeight = (int) (getPaddingTop() + getPaddingBottom() + measureContentHeight(width));

        // The padded content height is capped only under AT_MOST, e.g. padding 30 + 30 and content
        // 240 give 300, cut to 250 when the limit is 250.
        if (mode == MeasureSpec.AT_MOST) {// 高度最多为 heightSize
            resultHeight = Math.min(resultHeight, heightSize);
        }

        return resultHeight;
    }

    /**
     * 测量内容文本高度
     */
    private float measureContentHeight(int width) {
        // title is empty, not null, when the view has no text attribute.
        int length = title.length();

        float tWidth = textPaint.measureText(title);
        float tHeight = textPaint.descent() - textPaint.ascent();
        // For two-line titles the width estimate becomes that of two average characters and the
        // height is doubled.
        if (length > 3) {
            tWidth = tWidth / length * 2;
            tHeight *= 2;
        }

        float dWidth = getDrawableWidth();
        double max = Math.sqrt(Math.pow(tWidth, 2) + Math.pow(tHeight, 2));

        // The icon's width serves as the minimum content height, so the row is at least as tall as
        // a square icon.
        float contentHeight = dWidth;

        if (!TextUtils.isEmpty(content) && width > 0) {
            // The paragraph wraps in the width left after the icon, the gap and both paddings,
            // e.g. 1080 - 120 - 30 - 30 - 30 = 870 px, with 1.2 line spacing; with empty content
            // or zero width the previous layout stays.
            contentLayout = new StaticLayout(
                    content,
                    contentPaint,
                    (int) (width - dWidth - drawablePadding) - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        }

        // Returns the taller of the paragraph and the icon width.
        if (contentLayout != null && contentLayout.getHeight() > contentHeight) {// 以文本为高
            return contentLayout.getHeight();
        }

        return contentHeight;
    }

    public void setImg(int imageRes) {
        this.drawable = getResources().getDrawable(imageRes);

        requestLayout();
        invalidate();
    }

    /**
     * 设置标题文字
     */
    public void setTxt(String txt) {
        this.title = txt;

        requestLayout();
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);

        requestLayout();
        invalidate();
    }

    /**
     * 获取 文本的 开始位置（startX）
     *
     * @param centerX 中心X轴点
     */
    private float getTextStartX(int centerX, String txt) {
        // Returns the left x that centres txt on centerX, since the title paint keeps left
        // alignment.
        float x = centerX - textPaint.measureText(txt) / 2;
        return x;
    }

    /**
     * 基线(baseline)
     *
     * @param type    0-中心， 1-上面， 2-下面
     */
    private float getTextBaseline(int centerY, int type) {
        float baseline;
        // Type 1 puts the descent on centerY so the line sits above centre, type 2 puts the
        // negative ascent there so the line hangs below, and type 0 centres between them, e.g.
        // ascent -40 and descent 10 give centerY + 15.
        if (type == 1) {// 上面
            baseline = centerY - textPaint.descent();
        } else if (type == 2) {// 下面
            baseline = centerY - textPaint.ascent();
        } else {//  中心
            baseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2;
        }
        return baseline;
    }

    private void initPaints() {
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG | TextPaint.DITHER_FLAG);

        textPaint.setColor(textColor.getColorForState(getDrawableState(), 0));
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        textPaint.setTextSize(textSize);

        //  文本
        contentPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG | TextPaint.DITHER_FLAG);
        contentPaint.setColor(contentColor);
        contentPaint.setTextSize(contentSize);

        //  分隔线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.DITHER_FLAG);
        // The divider colour is fixed, and its stroke width is lineWidth, which onDraw also uses
        // to place the line.
        linePaint.setColor(0xffc69b6f);
        linePaint.setStrokeWidth(lineWidth);
    }

    /**
     * Returns -1 without a drawable; callers use this value directly in geometry and wrap width.
     */
    private int getDrawableWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : -1;
    }

    private int getDrawableHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : -1;
    }
}
