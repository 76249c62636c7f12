/*
 * Keeps one dirty bit per variable in mDirtyFlags: each setter sets its bit, notifies the property
 * and asks for a rebind. executeBindings then clears the bits and pushes the image and title into
 * the views, while setVariable routes BR ids to the setters.
 */
package oms.mmc.fslp.compass.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.pass.module.bean.CompassBean;

import oms.mmc.fast.bindingadapter.CommonBindingAdapter;
import oms.mmc.fslp.compass.BR;
import oms.mmc.fslp.compass.R;

/**
 * Binds the compass image (loaded for the activity, with the error drawable as placeholder) and its title.
 */
public class ItemCompassLockAndUnlockBindingImpl extends ItemCompassLockAndUnlockBinding {

    /**
     * Maps the two id'd views to slots 3 and 4 of the five-slot array that mapBindings fills;
     * slots 0 to 2 hold the root, the image and the title.
     */
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.showWatchVideoCover, 3);
        viewIds.put(R.id.vCompassOperateTv, 4);
    }

    @NonNull
    private final ImageView compassImage;
    @NonNull
    private final TextView compassTitle;

    /**
     * Starts with all bits set; the constructor then sets it to 0x7, one bit each for activity
     * (0x1), compass (0x2) and error image (0x4).
     */
    private long mDirtyFlags = -1L;

    public ItemCompassLockAndUnlockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    private ItemCompassLockAndUnlockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[3], (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        compassImage = (ImageView) bindings[1];
        compassImage.setTag(null);
        compassTitle = (TextView) bindings[2];
        compassTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Any id other than BR.activity, BR.item or BR.placeHolder, such as BR.vm, returns false to
     * show this layout does not use it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.activity == variableId) {
            setShowWatchVideoVisible((AppCompatActivity) variable);
        } else if (BR.item == variableId) {
            setCompass((CompassBean) variable);
        } else if (BR.placeHolder == variableId) {
            setErrorImg((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setShowWatchVideoVisible(@Nullable AppCompatActivity activity) {
        this.showWatchVideoVisible = activity;
        dirty(0x1L, BR.activity);
    }

    @Override
    public void setCompass(@Nullable CompassBean compass) {
        this.compass = compass;
        dirty(0x2L, BR.item);
    }

    @Override
    public void setErrorImg(@Nullable Integer errorImg) {
        this.errorImg = errorImg;
        dirty(0x4L, BR.placeHolder);
    }

    /**
     * Bits are only OR'd here, so every value set before the next rebind stays pending.
     */
    private void dirty(long flag, int brId) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(brId);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return;
            }
            // Clearing the flags under the lock before binding lets a setter that runs during
            // binding mark a fresh pass.
            mDirtyFlags = 0;
        }
        // Every pass binds both views, whatever bits were set; a null item gives a null URL and
        // title, and a null error image becomes 0.
        CompassBean item = compass;
        CommonBindingAdapter.bindImageUrl(compassImage, showWatchVideoVisible, item == null ? null : item.getImg(),
                errorImg == null ? 0 : errorImg);
        CommonBindingAdapter.bindText(compassTitle, item == null ? null : item.getTitle());
    }
}
