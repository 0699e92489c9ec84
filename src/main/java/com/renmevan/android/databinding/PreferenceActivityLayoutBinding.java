/*
 * Binds the preference_activity_layout tree, a DrawerLayout root that is also exposed as
 * drawerLayout, plus one required FrameLayout child, fragmentDisplay. Both inflate overloads
 * delegate to bind. bind casts the root before any lookup and then resolves the single child,
 * throwing with its name if it is absent.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class PreferenceActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object as the root, obtained by casting rootView in bind rather than by an id
   * lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentDisplay;

  private PreferenceActivityLayoutBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout fragmentDisplay) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.fragmentDisplay = fragmentDisplay;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.preference_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceActivityLayoutBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // The root is cast before this block, so a root that is not a DrawerLayout throws
    // ClassCastException even when fragment_display is present; the block itself can only fail on
    // fragment_display.
    int id;
    missingId: {
      id = R.id.fragment_display;
      FrameLayout fragmentDisplay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDisplay == null) {
        break missingId;
      }

      // Casting again yields the same object already held in drawerLayout, so getRoot and
      // drawerLayout are one view.
      return new PreferenceActivityLayoutBinding((DrawerLayout) rootView, drawerLayout,
          fragmentDisplay);
    }
    // The id is resolved to its resource name for the message, and getResourceName throws
    // Resources.NotFoundException if it cannot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
