// Stand-in for androidx.percentlayout's PercentLayoutHelper (the artifact is not served here): the members the
// talisman module's PercentFrameLayout calls. It reads no percent attributes, so children keep the sizes their
// layout gives them (wrap_content where a size is left out).
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PercentLayoutHelper {
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    public static class PercentLayoutInfo {
    }

    public PercentLayoutHelper(ViewGroup host) {
    }

    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        return new PercentLayoutInfo();
    }

    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = array.getLayoutDimension(heightAttr, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
    }

    public void restoreOriginalParams() {
    }

    public boolean handleMeasuredStateTooSmall() {
        return false;
    }
}
