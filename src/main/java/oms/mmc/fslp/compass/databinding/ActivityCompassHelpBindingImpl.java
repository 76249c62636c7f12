/*
 * Concrete binding for activity_compass_help that finds its views in the inflated tree and tracks
 * three LiveData image URLs from the view model. It writes text and images in executeBindings.
 * Changes are recorded as bits in mDirtyFlags under the instance lock. setViewModel, the LiveData
 * callbacks and invalidateAll set bits and request a rebind. executeBindings takes a snapshot of
 * the flags, clears them and refreshes only the views whose bits were set.
 */
package oms.mmc.fslp.compass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.pass.view.AdConfigImageView;

import oms.mmc.fast.bindingadapter.CommonBindingAdapter;
import oms.mmc.fslp.compass.BR;
import oms.mmc.fslp.compass.R;
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel;

public class ActivityCompassHelpBindingImpl extends ActivityCompassHelpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        // Views that have only an id get slots 6 to 10 here. Slots 0 to 5 hold the root and the
        // five views that executeBindings writes, which the private constructor casts.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.vTopBarView, 6);
        viewIds.put(R.id.linearLayout, 7);
        viewIds.put(R.id.linearLayout2, 8);
        viewIds.put(R.id.linearLayout3, 9);
        viewIds.put(R.id.vHelpAdBanner, 10);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView contentText1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView contentText2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView3;

    // Dirty bits: 0-2 image url LiveData fields, 3 view model, 4 full rebind
    private long mDirtyFlags = -1L;

    public ActivityCompassHelpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the total slot count, indexes 0 to 10, covering every entry cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }

    private ActivityCompassHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching ids 0 to 2 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 3
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (AdConfigImageView) bindings[10]
                , (oms.mmc.fastlist.view.TopBarView) bindings[6]
        );

        rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        contentText1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        contentText1.setTag(null);
        contentText2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        contentText2.setTag(null);
        imageView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        imageView1.setTag(null);
        imageView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        imageView2.setTag(null);
        imageView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        imageView3.setTag(null);

        // setRootTag ties the root view to this binding after the per-view tags are cleared above.
        this.setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings fills every view, including the
        // two fixed texts.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but nothing is lost, because every mask tested in
            // executeBindings includes 0x10.
            mDirtyFlags = 0x10L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the secondary image LiveData, 1 the primary and 2 the tertiary,
        // following the registration slots in executeBindings. Field 0 sets bit 0x1, which
        // refreshes imageView2, and field 1 sets 0x2, which refreshes imageView1.
        switch (localFieldId) {
            case 0:
                return onLiveData1Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onLiveData2Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onLiveData3Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onLiveData1Changed(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLiveData1, int fieldId) {
        switch (fieldId) {
            // Only a whole-value change counts. Any other field id returns false and no rebind is
            // requested.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLiveData2Changed(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLiveData2, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLiveData3Changed(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLiveData3, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the vm variable is accepted. false tells the caller that any other id belongs to a
        // different binding.
        if (BR.vm == variableId) {
            setViewModel((CompassHelpViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable CompassHelpViewModel ViewModel) {
        this.viewModel = ViewModel;
        // Bit 0x8 makes the next pass re-read and re-register all three LiveData fields, because
        // every image mask includes it.
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the flags and clearing them under the lock means a change that arrives
            // mid-pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLiveData1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLiveData2 = null;
        final CompassHelpViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLiveData3 = null;
        java.lang.String viewModelLiveData3GetValue = null;
        android.content.Context ViewModelGetContext = null;
        java.lang.String viewModelLiveData1GetValue = null;
        java.lang.String viewModelLiveData2GetValue = null;

        // 0x1f covers all five bits. For example, after setViewModel alone the flags are 0x8,
        // which passes this test and the three image tests but not the 0x10 text test.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The context is read whenever any bit is set because all three image binds need it. A
            // null view model leaves it null.
            if (viewModel != null) {
                // read viewModel.getContext()
                ViewModelGetContext = viewModel.getContext();
            }


            // 0x19 is bits 0, 3 and 4: the secondary LiveData changed, the view model changed, or
            // a full rebind.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getSecondaryImage()
                    viewModelLiveData2 = viewModel.getSecondaryImage();
                }
                // Registers this LiveData in slot 0 so its changes arrive as local field 0.
                // Passing null removes any earlier registration.
                updateLiveDataRegistration(0, viewModelLiveData2);


                if (viewModelLiveData2 != null) {
                    // read viewModel.getSecondaryImage().getValue()
                    viewModelLiveData2GetValue = viewModelLiveData2.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getPrimaryImage()
                    viewModelLiveData1 = viewModel.getPrimaryImage();
                }
                // Slot 1 takes the primary image, so its changes arrive as local field 1 and set
                // bit 0x2.
                updateLiveDataRegistration(1, viewModelLiveData1);


                if (viewModelLiveData1 != null) {
                    // read viewModel.getPrimaryImage().getValue()
                    viewModelLiveData1GetValue = viewModelLiveData1.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getTertiaryImage()
                    viewModelLiveData3 = viewModel.getTertiaryImage();
                }
                // Slot 2 takes the tertiary image, so its changes arrive as local field 2 and set
                // bit 0x4.
                updateLiveDataRegistration(2, viewModelLiveData3);


                if (viewModelLiveData3 != null) {
                    // read viewModel.getTertiaryImage().getValue()
                    viewModelLiveData3GetValue = viewModelLiveData3.getValue();
                }
            }
        }
        // The texts come from fixed string resources, so they are written only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            CommonBindingAdapter.bindText(this.contentText1, this.contentText1.getResources().getString(R.string.compass_help_content2_1));
            CommonBindingAdapter.bindText(this.contentText2, this.contentText2.getResources().getString(R.string.compass_help_content2_2));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The URL value is null when the view model or its LiveData is null, and bindImageUrl
            // then receives null.
            CommonBindingAdapter.bindImageUrl(this.imageView1, ViewModelGetContext, viewModelLiveData1GetValue, 0);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            CommonBindingAdapter.bindImageUrl(this.imageView2, ViewModelGetContext, viewModelLiveData2GetValue, 0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            CommonBindingAdapter.bindImageUrl(this.imageView3, ViewModelGetContext, viewModelLiveData3GetValue, 0);
        }
    }
}
