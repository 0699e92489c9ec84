/*
 * Binds the search_pcu_panel_row layout. bind finds a blur view, a graphic image, an arrow image
 * and a RecyclerView by ID, then stores them with the LinearLayout root. The root has no field of
 * its own and is reached only through getRoot. A missing child throws a NullPointerException
 * naming its ID.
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

public final class SearchPcuPanelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blurLayout;

  /**
   * Found by R.id.pathways_graphic. The search only runs within this row's own tree, so another
   * layout using the same ID name does not affect it.
   */
  @NonNull
  public final ImageView pathwaysGraphic;

  @NonNull
  public final ImageView pcuArrow;

  @NonNull
  public final RecyclerView pcuList;

  private SearchPcuPanelRowBinding(@NonNull LinearLayout rootView, @NonNull View blurLayout,
      @NonNull ImageView pathwaysGraphic, @NonNull ImageView pcuArrow,
      @NonNull RecyclerView pcuList) {
    this.rootView = rootView;
    this.blurLayout = blurLayout;
    this.pathwaysGraphic = pathwaysGraphic;
    this.pcuArrow = pcuArrow;
    this.pcuList = pcuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPcuPanelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPcuPanelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The row is attached afterwards, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.search_pcu_panel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks blur_layout, pathways_graphic, pcu_arrow and pcu_list in that order. For example, if
   * only pcu_arrow is absent, id ends at R.id.pcu_arrow and pcu_list is never searched.
   */
  @NonNull
  public static SearchPcuPanelRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.blur_layout;
      View blurLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.pathways_graphic;
      ImageView pathwaysGraphic = ViewBindings.findChildViewById(rootView, id);
      if (pathwaysGraphic == null) {
        break missingId;
      }

      id = R.id.pcu_arrow;
      ImageView pcuArrow = ViewBindings.findChildViewById(rootView, id);
      if (pcuArrow == null) {
        break missingId;
      }

      id = R.id.pcu_list;
      RecyclerView pcuList = ViewBindings.findChildViewById(rootView, id);
      if (pcuList == null) {
        break missingId;
      }

      return new SearchPcuPanelRowBinding((LinearLayout) rootView, blurLayout, pathwaysGraphic,
          pcuArrow, pcuList);
    }
    // Builds the message from the resource name of the ID left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
