/*
 * Builds a vertical cell in code: an image view over a text view, both full width and as tall as
 * their content, filled from one material by setData.
 */
package calravio.talvavan.com.lib.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calravio.talvavan.com.lib.model.CalraVioEntity;
import mmc.image.MMCImageLoader;

/** One ad cell of the operations list: the material's picture above its title. */
public class AdLayout extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;

    public AdLayout(Context context) {
        this(context, null);
    }

    /**
     * The children are added here in this order, so the picture sits above the title; both fields
     * are final and set only once.
     */
    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(Activity activity, CalraVioEntity.MaterialBean bean) {
        // A null bean throws here, as getTitle is called without a check.
        titleView.setText(bean.getTitle());
        // The trailing 0 is passed to MMCImageLoader as it stands.
        MMCImageLoader.getInstance().displayImage(activity, bean.getImg_url(), imageView, 0);
    }
}
