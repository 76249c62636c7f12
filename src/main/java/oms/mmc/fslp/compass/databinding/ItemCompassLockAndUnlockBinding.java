/*
 * Holds the two views the layout gives ids and the three bindable variables, each with a getter.
 * The setters are abstract; the generated subclass stores each value and marks it for rebinding.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.pass.module.bean.CompassBean;

/**
 * Binding class for layout: {@code item_compass_lock_and_unlock.xml}, one compass of the choose-compass grid.
 */
public abstract class ItemCompassLockAndUnlockBinding extends ViewDataBinding {

  /**
   * Set once by the constructor from the views the subclass finds by id.
   */
  @NonNull
  public final View showWatchVideoCover;

  @NonNull
  public final TextView vCompassOperateTv;

  /** The activity the compass image is loaded for. */
  @Bindable
  protected AppCompatActivity showWatchVideoVisible;

  /**
   * The item whose image and title are bound; a null item passes a null image and title to the
   * adapters.
   */
  @Bindable
  protected CompassBean compass;

  /** Drawable shown while the image loads or when it fails. */
  @Bindable
  protected Integer errorImg;

  /**
   * _localFieldCount is the number of observed fields; the subclass passes 0.
   */
  protected ItemCompassLockAndUnlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View showWatchVideoCover, TextView vCompassOperateTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.showWatchVideoCover = showWatchVideoCover;
    this.vCompassOperateTv = vCompassOperateTv;
  }

  public abstract void setShowWatchVideoVisible(@Nullable AppCompatActivity activity);

  @Nullable
  public AppCompatActivity getShowWatchVideoVisible() {
    return showWatchVideoVisible;
  }

  public abstract void setCompass(@Nullable CompassBean compass);

  @Nullable
  public CompassBean getCompass() {
    return compass;
  }

  public abstract void setErrorImg(@Nullable Integer errorImg);

  @Nullable
  public Integer getErrorImg() {
    return errorImg;
  }
}
