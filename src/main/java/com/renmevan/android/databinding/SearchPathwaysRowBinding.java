/*
 * Binds the search_pathways_row layout. bind looks up the blur view, an arrow image, a graphic
 * image, a RecyclerView and a TextView by ID, in that order, and wraps them with the root. The
 * root LinearLayout also serves as pathwaysLayout, so getRoot and that field return one object. A
 * child that cannot be found ends binding with a NullPointerException naming its ID.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchPathwaysRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blurLayout;

  @NonNull
  public final ImageView pathwaysArrow;

  @NonNull
  public final ImageView pathwaysGraphic;

  @NonNull
  public final LinearLayout pathwaysLayout;

  @NonNull
  public final RecyclerView pathwaysList;

  /**
   * TextView bound from rx_transition_link; this class only holds it, and any text or click
   * handling is set by callers.
   */
  @NonNull
  public final TextView rxTransitionLink;

  private SearchPathwaysRowBinding(@NonNull LinearLayout rootView, @NonNull View blurLayout,
      @NonNull ImageView pathwaysArrow, @NonNull ImageView pathwaysGraphic,
      @NonNull LinearLayout pathwaysLayout, @NonNull RecyclerView pathwaysList,
      @NonNull TextView rxTransitionLink) {
    this.rootView = rootView;
    this.blurLayout = blurLayout;
    this.pathwaysArrow = pathwaysArrow;
    this.pathwaysGraphic = pathwaysGraphic;
    this.pathwaysLayout = pathwaysLayout;
    this.pathwaysList = pathwaysList;
    this.rxTransitionLink = rxTransitionLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPathwaysRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPathwaysRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps the layout root as the value passed to bind. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.search_pathways_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first miss. If blur_layout, pathways_arrow and pathways_graphic are found
   * but pathways_list is not, id is left at R.id.pathways_list and rx_transition_link is never
   * checked.
   */
  @NonNull
  public static SearchPathwaysRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.blur_layout;
      View blurLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.pathways_arrow;
      ImageView pathwaysArrow = ViewBindings.findChildViewById(rootView, id);
      if (pathwaysArrow == null) {
        break missingId;
      }

      id = R.id.pathways_graphic;
      ImageView pathwaysGraphic = ViewBindings.findChildViewById(rootView, id);
      if (pathwaysGraphic == null) {
        break missingId;
      }

      // The root is used directly as pathwaysLayout instead of being looked up, so id keeps its
      // last value. A non-LinearLayout root throws ClassCastException here.
      LinearLayout pathwaysLayout = (LinearLayout) rootView;

      id = R.id.pathways_list;
      RecyclerView pathwaysList = ViewBindings.findChildViewById(rootView, id);
      if (pathwaysList == null) {
        break missingId;
      }

      id = R.id.rx_transition_link;
      TextView rxTransitionLink = ViewBindings.findChildViewById(rootView, id);
      if (rxTransitionLink == null) {
        break missingId;
      }

      return new SearchPathwaysRowBinding((LinearLayout) rootView, blurLayout, pathwaysArrow,
          pathwaysGraphic, pathwaysLayout, pathwaysList, rxTransitionLink);
    }
    // Turns the int ID of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
