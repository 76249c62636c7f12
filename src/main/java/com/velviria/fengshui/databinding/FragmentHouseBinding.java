/*
 * Binds the fragment_house layout, a FrameLayout root holding one required Button, to typed
 * fields. inflate builds the tree and calls bind, which looks up the button, throws if it is
 * absent and casts the root to FrameLayout.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FragmentHouseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button analysisGoButton;

  /**
   * Reached only from bind, once the button has been found.
   */
  private FragmentHouseBinding(@NonNull FrameLayout rootView, @NonNull Button analysisGoButton) {
    this.rootView = rootView;
    this.analysisGoButton = analysisGoButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand afterwards, so the inflater returns the layout root rather than
    // the parent. A true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHouseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required id. If it is missing, the exception names fslp_house_analysis_go.
      id = R.id.fslp_house_analysis_go;
      Button analysisGoButton = ViewBindings.findChildViewById(rootView, id);
      if (analysisGoButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentHouseBinding((FrameLayout) rootView, analysisGoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
