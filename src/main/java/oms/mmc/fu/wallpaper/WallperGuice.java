/*
 * Builds and animates a layered wallpaper for one LingFu on a DrawGuide view. onInit sets the
 * frame delay and calls initDrawables, which stacks scaled bitmaps: the default background, an
 * extra background when jiachi or kaiguang, the LingFu image with the user label text drawn into
 * it, and, for jiachi only, a pulsing light overlay and 40 dot particles. Each onUpdate then
 * advances the light alpha and moves the particles one step. The shared paint is configured in
 * initDrawables before any label text is measured or drawn, and the update methods do nothing
 * while lightDraw or particleDraws are still null.
 */
package oms.mmc.fu.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.Random;

import oms.mmc.fu.CommonData;
import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.utils.DataUtils;
import oms.mmc.util.MMCUtil;
import oms.mmc.widget.graphics.anim.BitmapDraw;
import oms.mmc.widget.graphics.anim.DrawGuide;
import oms.mmc.widget.graphics.anim.ElementDraw;

public class WallperGuice extends DrawGuide implements CommonData {
    private Context context;
    private LingFu lingFu;

    private BitmapDraw lightDraw = null;
    private BitmapDraw[] particleDraws = null;
    /**
     * Single text paint shared by every measuring and drawing method; its typeface, colour and
     * size are set only in initDrawables.
     */
    private Paint paint = new Paint();

    public WallperGuice(Context context, LingFu lingFu) {
        this.context = context;
        this.lingFu = lingFu;
    }

    private Bitmap drawUserLabel(Bitmap bitmap, UserLabel userLabel) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        drawLabels(canvas, bitmap, userLabel);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Text runs vertically in columns from right to left. The first label's rightmost column sits
     * 13 px inside the right edge. The second label is right-aligned to a width reserved from the
     * left edge. For example, with three non-empty fields and charWidth 20, startX = 2*7 + 3*20 +
     * 13 = 87, so its three columns step left to end near x = 13.
     */
    private void drawLabels(Canvas canvas, Bitmap bitmap, UserLabel userLabel) {
        float charWidth = getCharWidth();
        float padding = 13f;
        float paddingBetweenText = 7f;
        float startX = bitmap.getWidth() - padding;
        float startY = 0;
        String labelStr = buildLabelText(userLabel);
        if (!TextUtils.isEmpty(labelStr)) {
            drawWrappedText(canvas, bitmap, labelStr, startX, startY);
            if (userLabel.next != null) {
                labelStr = buildLabelText(userLabel.next);
                if (!TextUtils.isEmpty(labelStr)) {
                    // Each non-empty field becomes one line of buildLabelText, and therefore one
                    // column, so count is the number of columns the second label needs.
                    int count = 0;
                    if (!TextUtils.isEmpty(userLabel.next.name)) {
                        count++;
                    }
                    if (!TextUtils.isEmpty(userLabel.next.jiaRen)) {
                        count++;
                    }
                    if (!TextUtils.isEmpty(userLabel.next.time)) {
                        count++;
                    }
                    if (!TextUtils.isEmpty(userLabel.next.addr)) {
                        count++;
                    }
                    int i = count - 1;
                    startX = (i * paddingBetweenText) + (count * charWidth) + padding;
                    drawWrappedText(canvas, bitmap, labelStr, startX, startY);
                }
            }
        }
    }

    /**
     * Each '\n' starts a new column 7 px plus one glyph width further left and resets Y to the
     * top. The first glyph of a column and each space advance Y by 13; other glyphs advance it by
     * one line height. The column width comes from the first character only.
     */
    private void drawWrappedText(Canvas canvas, Bitmap bitmap, String text, float startX, float startY) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float singleCharWidth = 0f;
        for (char charItem :
                text.toCharArray()) {
            String c = String.valueOf(charItem);
            if (singleCharWidth == 0) {
                singleCharWidth = paint.measureText(c);
                startX = startX - singleCharWidth;
            }
            if ("\n".equals(c)) {
                startX = startX - (7 + singleCharWidth);
                startY = 0;
            } else {
                if (" ".equals(c) || startY == 0) {
                    startY = startY + 13;
                } else {
                    startY = startY + getLineHeight();
                }
                // When Y passes the bitmap height plus one line plus 13, drawing continues in a
                // new column on the left, starting 8 dp plus one line down.
                if (startY > bitmap.getHeight() + getLineHeight() + 13) {
                    startY = MMCUtil.dpToPx(context, 8f) + getLineHeight();
                    startX = startX - (7 + singleCharWidth);
                }
                // Subtracting ascent, which is negative, turns startY into the top of the glyph
                // instead of its baseline.
                canvas.drawText(c, startX, startY - fontMetrics.ascent, paint);
            }
        }
    }

    private float getLineHeight() {
        float result = 0;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so this adds both extents; for example ascent -18.5 and descent 4.2
        // give ceil(22.7) = 23.
        result = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        return result;
    }

    private float getCharWidth() {
        String temp = "字";
        return paint.measureText(temp);
    }

    /**
     * Each particle rises 1 px per update. Once its centre is above the top, it respawns on a
     * 1-in-5 chance per update at the bottom edge, with a random x and an alpha from 100 to 255.
     * Until then it keeps rising.
     */
    private void updateParticles() {
        if (particleDraws != null) {
            for (int i = 0; i < particleDraws.length; i++) {
                float[] ps = particleDraws[i].getCenter();
                if (ps[1] < 0 && random.nextInt(5) == 0) {
                    particleDraws[i].alignCenterY(getDrawView().getHeight());
                    particleDraws[i].alignCenterX(random.nextInt(getDrawView().getWidth()));
                    particleDraws[i].setAlpha(random.nextInt(156) + 100);
                } else {
                    particleDraws[i].translate(0f, -1f);
                }
            }
        }
    }

    /**
     * The alpha is kept in the draw's property map as a triangle wave, starting at 5 and rising by
     * 5. Traced: it rises to 255, flips, and falls to -5. Then it flips back, giving a cycle of
     * about 104 updates.
     */
    private void updateLightAlpha() {
        if (lightDraw == null) return;
        int alpha = (Integer) lightDraw.getProperty("alpha");
        boolean add = (Boolean) lightDraw.getProperty("isAdd");
        if (alpha > 254 && add) {
            add = false;
        }
        if (alpha < 0 && !add) {
            add = true;
        }
        if (add) {
            alpha += 5;
        } else {
            alpha -= 5;
        }
        lightDraw.setProperty("alpha", alpha);
        lightDraw.setProperty("isAdd", add);
        lightDraw.setAlpha(alpha);
    }

    /**
     * Each decoded bitmap is stretched to the view size and then added in layer order. The source
     * is recycled only when createScaledBitmap returned a different instance, so a bitmap that is
     * still displayed is never recycled.
     */
    private void initDrawables() {
        Typeface typeface = null;
        String fontPath = getContext().getString(R.string.fy_font);
        // An empty font path leaves the paint's default typeface in place.
        if (!TextUtils.isEmpty(fontPath)) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.fy_wallpager_font_size));

        Bitmap bck = BitmapFactory.decodeResource(getResources(), R.drawable.fy_lingfu_default);
        Bitmap scaledBck = Bitmap.createScaledBitmap(bck, getDrawView().getWidth(), getDrawView().getHeight(), true);
        getDrawView().addDraw(new BitmapDraw(scaledBck));
        if (scaledBck != bck) {
            bck.recycle();
        }

        if (lingFu.isJiachi() || lingFu.isKaiguang()) {
            bck = BitmapFactory.decodeResource(getResources(), R.drawable.fy_lingfu_bck_jia);
            scaledBck = Bitmap.createScaledBitmap(bck, getDrawView().getWidth(), getDrawView().getHeight(), true);
            getDrawView().addDraw(new BitmapDraw(scaledBck));
            if (scaledBck != bck) {
                bck.recycle();
            }
        }

        Bitmap fg = DataUtils.loadLingFuBitmap(getContext(), lingFu);
        if (fg != null) {
            // Labels are drawn into the unscaled image, so the text size applies in its pixel
            // space before it is stretched. This check skips labels that have only jiaRen set.
            if (lingFu.userLabel != null && (!TextUtils.isEmpty(lingFu.userLabel.name) || !TextUtils.isEmpty(lingFu.userLabel.addr) || !TextUtils.isEmpty(lingFu.userLabel.time))) {
                fg = drawUserLabel(fg, lingFu.userLabel);
            }
            Bitmap scaledFg = Bitmap.createScaledBitmap(fg, getDrawView().getWidth(), getDrawView().getHeight(), true);
            getDrawView().addDraw(new BitmapDraw(scaledFg));
            if (scaledFg != fg) {
                fg.recycle();
            }
            // The light overlay and particles are added only for jiachi and only when the LingFu
            // image loaded.
            if (lingFu.isJiachi()) {
                fg = BitmapFactory.decodeResource(getResources(), R.drawable.fy_lingfu_light_wai);
                scaledFg = Bitmap.createScaledBitmap(fg, getDrawView().getWidth(), getDrawView().getHeight(), true);
                lightDraw = new BitmapDraw(scaledFg);
                lightDraw.setProperty("alpha", 5);
                lightDraw.setProperty("isAdd", true);
                getDrawView().addDraw(lightDraw);
                if (scaledFg != fg) {
                    fg.recycle();
                }

                // All 40 particles share one dot bitmap. Each gets a scale of 0.3 to 0.8 from
                // (nextInt(6) + 3) * 0.1, and a random position inside the view.
                Bitmap dot = BitmapFactory.decodeResource(getResources(), R.drawable.fy_dot);
                particleDraws = new BitmapDraw[40];
                for (int i = 0; i < particleDraws.length; i++) {
                    particleDraws[i] = new BitmapDraw(dot);
                    float scale = (random.nextInt(6) + 3) * 0.1f;
                    particleDraws[i].setAlpha(random.nextInt(156) + 100);
                    particleDraws[i].scale(scale, scale);
                    particleDraws[i].alignCenterX(random.nextInt(getDrawView().getWidth()));
                    particleDraws[i].alignCenterY(random.nextInt(getDrawView().getHeight()));
                    getDrawView().addDraw(particleDraws[i]);
                }
            }
        }
    }

    /**
     * Joins the non-empty fields as "label value" lines separated by '\n', and returns an empty
     * string when all are empty. For example, name plus time gives "labelName name\nlabelTime
     * time", which is drawn as two columns.
     */
    private String buildLabelText(UserLabel label) {
        String text = "";
        if (!TextUtils.isEmpty(label.name)) {
            text += label.labelName + " " + label.name;
        }
        if (!TextUtils.isEmpty(label.jiaRen)) {
            text += (TextUtils.isEmpty(text) ? "" : "\n") + "家人 " + label.jiaRen;
        }
        if (!TextUtils.isEmpty(label.time)) {
            text += (TextUtils.isEmpty(text) ? "" : "\n") + label.labelTime + " " + label.time;
        }
        if (!TextUtils.isEmpty(label.addr)) {
            text += (TextUtils.isEmpty(text) ? "" : "\n") + label.labelAddr + " " + label.addr;
        }
        return text;
    }

    /**
     * Sets a 40 ms frame delay before the drawables are built.
     */
    @Override
    protected void onInit() {
        super.onInit();
        getDrawView().setFrameDelay(40);
        initDrawables();
    }

    @Override
    protected void onUpdate() {
        super.onUpdate();
        updateLightAlpha();
        updateParticles();
    }

    protected Resources getResources() {
        return context.getResources();
    }

    /**
     * Shared by the particle setup in initDrawables and by the respawns in updateParticles.
     */
    Random random = new Random();
}
