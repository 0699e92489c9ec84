/*
 * Binds the search_labi_panel_row layout. inflate creates the tree, and bind collects the blur
 * view, two images and a RecyclerView by ID before building the holder. The root LinearLayout is
 * exposed twice, through getRoot and as labiLayout, and both refer to one object.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchLabiPanelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blurLayout;

  @NonNull
  public final ImageView labiArrow;

  @NonNull
  public final ImageView labiGraphic;

  @NonNull
  public final LinearLayout labiLayout;

  /**
   * The list inside the panel. This binding only finds it; it does not set an adapter or a layout
   * manager.
   */
  @NonNull
  public final RecyclerView labiList;

  private SearchLabiPanelRowBinding(@NonNull LinearLayout rootView, @NonNull View blurLayout,
      @NonNull ImageView labiArrow, @NonNull ImageView labiGraphic,
      @NonNull LinearLayout labiLayout, @NonNull RecyclerView labiList) {
    this.rootView = rootView;
    this.blurLayout = blurLayout;
    this.labiArrow = labiArrow;
    this.labiGraphic = labiGraphic;
    this.labiLayout = labiLayout;
    this.labiList = labiList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLabiPanelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLabiPanelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so bind always gets the layout root. A null parent
    // with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.search_labi_panel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLabiPanelRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.blur_layout;
      View blurLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.labi_arrow;
      ImageView labiArrow = ViewBindings.findChildViewById(rootView, id);
      if (labiArrow == null) {
        break missingId;
      }

      id = R.id.labi_graphic;
      ImageView labiGraphic = ViewBindings.findChildViewById(rootView, id);
      if (labiGraphic == null) {
        break missingId;
      }

      // No lookup here: the root itself is labiLayout, so id is not changed. A root of another
      // type throws ClassCastException at this line, not the NullPointerException below.
      LinearLayout labiLayout = (LinearLayout) rootView;

      id = R.id.labi_list;
      RecyclerView labiList = ViewBindings.findChildViewById(rootView, id);
      if (labiList == null) {
        break missingId;
      }

      return new SearchLabiPanelRowBinding((LinearLayout) rootView, blurLayout, labiArrow,
          labiGraphic, labiLayout, labiList);
    }
    // Names the first lookup that returned null. For example, it is R.id.labi_list when
    // blur_layout, labi_arrow and labi_graphic were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
