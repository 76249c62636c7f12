/*
 * Abstract binding for activity_compass_help that exposes five views as final fields and holds the
 * CompassHelpViewModel variable. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource id.
 * Overloads without a component use DataBindingUtil's default component. The concrete subclass
 * supplies the dirty tracking and view updates.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.pass.view.AdConfigImageView;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel;

/**
 * Binding class for layout: {@code activity_compass_help.xml}.
 */
public abstract class ActivityCompassHelpBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final AdConfigImageView adBanner;

  @NonNull
  public final TopBarView topBar;

  /**
   * The subclass's setViewModel writes this field, and its executeBindings reads it.
   */
  @Bindable
  protected CompassHelpViewModel viewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the implementation
   * passes 3 for its three image LiveData fields.
   */
  protected ActivityCompassHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout,
      AdConfigImageView adBanner, TopBarView topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.adBanner = adBanner;
    this.topBar = topBar;
  }

  @NonNull
  public static ActivityCompassHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCompassHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompassHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight to layout inflation, and the result is cast to this
    // type.
    return (ActivityCompassHelpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_compass_help, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCompassHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false inflates the view detached, so no parent's layout params
    // are applied.
    return (ActivityCompassHelpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_compass_help, null, false, component);
  }

  public static ActivityCompassHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompassHelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be this layout's root with its layout tag, otherwise the mapper's
    // getDataBinder throws.
    return (ActivityCompassHelpBinding)ViewDataBinding.bind(component, view, R.layout.activity_compass_help);
  }
}
