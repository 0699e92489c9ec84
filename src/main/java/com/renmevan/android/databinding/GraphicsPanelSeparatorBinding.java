/*
 * Wraps a separator layout whose RelativeLayout root holds one ImageView found under
 * R.id.gp_arrow. inflate builds R.layout.graphics_panel_separator and passes the root to bind,
 * which returns the root and the arrow image together, or throws with the arrow's resource name
 * when it is absent.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class GraphicsPanelSeparatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the only child view the binding exposes; any other views in the layout can be reached
   * only through getRoot.
   */
  @NonNull
  public final ImageView gpArrow;

  private GraphicsPanelSeparatorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView gpArrow) {
    this.rootView = rootView;
    this.gpArrow = gpArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphicsPanelSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphicsPanelSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root suitable layout params and
    // returns the layout's own root. It is attached below only when requested.
    View root = inflater.inflate(R.layout.graphics_panel_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphicsPanelSeparatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gp_arrow;
      ImageView gpArrow = ViewBindings.findChildViewById(rootView, id);
      if (gpArrow == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws before any binding is returned.
      return new GraphicsPanelSeparatorBinding((RelativeLayout) rootView, gpArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
