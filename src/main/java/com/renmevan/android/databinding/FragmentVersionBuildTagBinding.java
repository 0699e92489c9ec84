/*
 * Wraps a small layout whose LinearLayout root holds one TextView found under
 * R.id.build_version_tag. inflate builds R.layout.fragment_version_build_tag and passes the root
 * to bind, which returns the root and that text view together, or throws with the view's resource
 * name if it is missing.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentVersionBuildTagBinding implements ViewBinding {
  /**
   * Typed as a LinearLayout, unlike the RelativeLayout roots of the other search and list layouts,
   * because bind casts this layout's root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buildVersionTag;

  private FragmentVersionBuildTagBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buildVersionTag) {
    this.rootView = rootView;
    this.buildVersionTag = buildVersionTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVersionBuildTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVersionBuildTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so layout params suit the parent while the
    // layout's own root is returned. It is attached only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_version_build_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVersionBuildTagBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup; if it fails, id still holds R.id.build_version_tag, and that is what the
    // exception names.
    missingId: {
      id = R.id.build_version_tag;
      TextView buildVersionTag = ViewBindings.findChildViewById(rootView, id);
      if (buildVersionTag == null) {
        break missingId;
      }

      // If the layout's root is not a LinearLayout, this cast throws a ClassCastException.
      return new FragmentVersionBuildTagBinding((LinearLayout) rootView, buildVersionTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
