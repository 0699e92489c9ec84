/*
 * Binds the graphics gallery layout. Its root LinearLayout doubles as the graphicsGallery field,
 * and its one required child is a RecyclerView. inflate builds the tree and calls bind, which
 * either returns the holder or throws NullPointerException naming the absent list.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class FragmentGraphicsGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, so getRoot() and this field return one view.
   */
  @NonNull
  public final LinearLayout graphicsGallery;

  @NonNull
  public final RecyclerView graphicsList;

  private FragmentGraphicsGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout graphicsGallery, @NonNull RecyclerView graphicsList) {
    this.rootView = rootView;
    this.graphicsGallery = graphicsGallery;
    this.graphicsList = graphicsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGraphicsGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGraphicsGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_graphics_gallery, parent, false);
    // inflate itself never attaches, so this addView is the only attach, and it needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGraphicsGalleryBinding bind(@NonNull View rootView) {
    // The root itself is the gallery layout; a missing required view breaks out with its id.
    LinearLayout graphicsGallery = (LinearLayout) rootView;

    // The cast above has already run, so a root that is not a LinearLayout throws
    // ClassCastException before any child lookup.
    int id;
    missingId: {
      id = R.id.graphics_list;
      RecyclerView graphicsList = ViewBindings.findChildViewById(rootView, id);
      if (graphicsList == null) {
        break missingId;
      }

      return new FragmentGraphicsGalleryBinding((LinearLayout) rootView, graphicsGallery,
          graphicsList);
    }
    // Only one lookup can fail here, so the message always names graphics_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
