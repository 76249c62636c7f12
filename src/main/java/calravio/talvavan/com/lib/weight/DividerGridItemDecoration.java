/*
 * Reserves height px to the right of and below each child, then paints both strips in one colour,
 * so neighbouring cells are split by lines of that width.
 */
package calravio.talvavan.com.lib.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lines of the given height and colour under and to the right of every grid cell. */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    /**
     * colorRes is a colour resource id, resolved once here.
     */
    public DividerGridItemDecoration(Context context, int height, int colorRes) {
        this.height = height;
        paint.setColor(context.getResources().getColor(colorRes));
    }

    /**
     * Lines from this constructor are always 1 px wide, in the ColorDrawable's colour; the context
     * is not read.
     */
    public DividerGridItemDecoration(Context context, android.graphics.drawable.ColorDrawable divider) {
        this.height = 1;
        paint.setColor(divider.getColor());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, height, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs to getRight() + height, so it also fills the corner square
            // where the right strip ends.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + height, child.getBottom() + height, paint);
            // Example with height 2 and a child at left 0, top 0, right 100, bottom 50: bottom
            // strip (0,50)-(102,52), right strip (100,0)-(102,50).
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + height, child.getBottom(), paint);
        }
    }
}
