// Stand-in for HighLight (zhy.com.highlight, com.isanwenyu.highlight, not served): the position
// and margin records that the app's guide shapes and position callbacks work on.
package zhy.com.highlight;

import android.graphics.RectF;

public class HighLight {
    public static class ViewPosInfo {
        public RectF rectF;
        public MarginInfo marginInfo;
    }

    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }
}
