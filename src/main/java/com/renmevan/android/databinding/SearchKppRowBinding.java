/*
 * Binds the kpp row layout: a root LinearLayout holding a RecyclerView, a thumbnail image, frame
 * and title, a title label, text and layout, and a translate text. It is used on its own through
 * inflate and bind. SearchBqpRowBinding.bind also uses it, passing the included kpp_sub_bqp view
 * as the root. bind looks up eight children in a fixed order and throws a NullPointerException
 * naming the first missing one.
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

public final class SearchKppRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView kppRecyclerView;

  @NonNull
  public final ImageView kppThumbnailImageview;

  @NonNull
  public final TextView kppTitleLabel;

  @NonNull
  public final LinearLayout kppTitleLayout;

  @NonNull
  public final TextView kppTitleText;

  @NonNull
  public final TextView kppTranslate;

  /**
   * thumbnail_frame and thumbnail_title are the same IDs SearchGpResultRowBinding looks up. Each
   * binding searches only under the root it is given.
   */
  @NonNull
  public final LinearLayout thumbnailFrame;

  @NonNull
  public final TextView thumbnailTitle;

  private SearchKppRowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView kppRecyclerView, @NonNull ImageView kppThumbnailImageview,
      @NonNull TextView kppTitleLabel, @NonNull LinearLayout kppTitleLayout,
      @NonNull TextView kppTitleText, @NonNull TextView kppTranslate,
      @NonNull LinearLayout thumbnailFrame, @NonNull TextView thumbnailTitle) {
    this.rootView = rootView;
    this.kppRecyclerView = kppRecyclerView;
    this.kppThumbnailImageview = kppThumbnailImageview;
    this.kppTitleLabel = kppTitleLabel;
    this.kppTitleLayout = kppTitleLayout;
    this.kppTitleText = kppTitleText;
    this.kppTranslate = kppTranslate;
    this.thumbnailFrame = thumbnailFrame;
    this.thumbnailTitle = thumbnailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKppRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the caller has to add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchKppRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. With attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.search_kpp_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchKppRowBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the ID that was not found.
    int id;
    missingId: {
      // When called from SearchBqpRowBinding, rootView is the included view, so lookups and the
      // error name refer to children of that nested layout. For example, a missing kpp_title_text
      // surfaces from the outer bind as com.renmevan.android:id/kpp_title_text.
      id = R.id.kpp_recycler_view;
      RecyclerView kppRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (kppRecyclerView == null) {
        break missingId;
      }

      id = R.id.kpp_thumbnail_imageview;
      ImageView kppThumbnailImageview = ViewBindings.findChildViewById(rootView, id);
      if (kppThumbnailImageview == null) {
        break missingId;
      }

      id = R.id.kpp_title_label;
      TextView kppTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (kppTitleLabel == null) {
        break missingId;
      }

      id = R.id.kpp_title_layout;
      LinearLayout kppTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (kppTitleLayout == null) {
        break missingId;
      }

      id = R.id.kpp_title_text;
      TextView kppTitleText = ViewBindings.findChildViewById(rootView, id);
      if (kppTitleText == null) {
        break missingId;
      }

      id = R.id.kpp_translate;
      TextView kppTranslate = ViewBindings.findChildViewById(rootView, id);
      if (kppTranslate == null) {
        break missingId;
      }

      id = R.id.thumbnail_frame;
      LinearLayout thumbnailFrame = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailFrame == null) {
        break missingId;
      }

      id = R.id.thumbnail_title;
      TextView thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and that includes the kpp_sub_bqp view passed in by
      // SearchBqpRowBinding; another type throws ClassCastException.
      return new SearchKppRowBinding((LinearLayout) rootView, kppRecyclerView, kppThumbnailImageview,
          kppTitleLabel, kppTitleLayout, kppTitleText, kppTranslate, thumbnailFrame, thumbnailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
