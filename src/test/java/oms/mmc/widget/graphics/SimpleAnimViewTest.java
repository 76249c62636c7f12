/*
 * Adds a text element laid out 200 px wide to the view's draw manager and centres it on x 360. It
 * then draws the view onto a 720 by 400 bitmap and checks that the element's centre x is still
 * 360, half the canvas width.
 */
package oms.mmc.widget.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.widget.graphics.anim.TextDraw;

/** The anim view draws the elements added to its draw manager. */
@RunWith(RobolectricTestRunner.class)
public class SimpleAnimViewTest {
    @Test
    public void textElementIsCentredAndDrawn() {
        SimpleAnimView view = new SimpleAnimView(RuntimeEnvironment.getApplication(), null);
        TextDraw text = new TextDraw(new StaticLayout("今日运势", new TextPaint(), 200, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false));
        view.getDrawManager().addDraw(text);
        text.alignCenterX(360);
        view.draw(new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(360f, text.getCenter()[0], 0.01f);
    }
}
