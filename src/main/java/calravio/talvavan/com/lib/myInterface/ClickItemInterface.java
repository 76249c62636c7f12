package calravio.talvavan.com.lib.myInterface;

import android.app.Activity;

import calravio.talvavan.com.lib.model.CalraVioEntity;

/**
 * Callback for a tapped list item or the floating entry; the fragment takes it from
 * CalraVioController.
 */
public interface ClickItemInterface {
    void onItemClick(Activity activity, CalraVioEntity.MaterialBean bean);
}
