/*
 * Binds the search_labi_item_row layout to typed view references. inflate builds the view tree and
 * passes its root to bind. bind looks up seven required children by ID, one after another, and
 * hands them with the root to the private constructor. The object only holds references: callers
 * read the public fields to fill the row and use getRoot to place it in a parent. If any child is
 * absent, binding stops with a NullPointerException that names that ID.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class SearchLabiItemRowBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout, so getRoot
   * returns that same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expandArrow;

  @NonNull
  public final LinearLayout expandText;

  @NonNull
  public final RelativeLayout labiAccordion;

  @NonNull
  public final LinearLayout labiContent;

  @NonNull
  public final ImageView labiThumbnail;

  @NonNull
  public final TextView labiTitle;

  @NonNull
  public final TextView labiTopic;

  private SearchLabiItemRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView expandArrow,
      @NonNull LinearLayout expandText, @NonNull RelativeLayout labiAccordion,
      @NonNull LinearLayout labiContent, @NonNull ImageView labiThumbnail,
      @NonNull TextView labiTitle, @NonNull TextView labiTopic) {
    this.rootView = rootView;
    this.expandArrow = expandArrow;
    this.expandText = expandText;
    this.labiAccordion = labiAccordion;
    this.labiContent = labiContent;
    this.labiThumbnail = labiThumbnail;
    this.labiTitle = labiTitle;
    this.labiTopic = labiTopic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from XML are not resolved against any
   * container, and the row is not attached anywhere.
   */
  @NonNull
  public static SearchLabiItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLabiItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params; attaching is done by hand below so that
    // inflate returns the layout root to bind rather than the parent. If attachToParent is true,
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.search_labi_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID of the lookup in progress. If expand_arrow is found but expand_text is
   * not, the break leaves id at R.id.expand_text and the message names that view; later views are
   * never searched. A root that is not a LinearLayout fails only at the final cast, with
   * ClassCastException.
   */
  @NonNull
  public static SearchLabiItemRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.expand_arrow;
      ImageView expandArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandArrow == null) {
        break missingId;
      }

      id = R.id.expand_text;
      LinearLayout expandText = ViewBindings.findChildViewById(rootView, id);
      if (expandText == null) {
        break missingId;
      }

      id = R.id.labi_accordion;
      RelativeLayout labiAccordion = ViewBindings.findChildViewById(rootView, id);
      if (labiAccordion == null) {
        break missingId;
      }

      id = R.id.labi_content;
      LinearLayout labiContent = ViewBindings.findChildViewById(rootView, id);
      if (labiContent == null) {
        break missingId;
      }

      id = R.id.labi_thumbnail;
      ImageView labiThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (labiThumbnail == null) {
        break missingId;
      }

      id = R.id.labi_title;
      TextView labiTitle = ViewBindings.findChildViewById(rootView, id);
      if (labiTitle == null) {
        break missingId;
      }

      id = R.id.labi_topic;
      TextView labiTopic = ViewBindings.findChildViewById(rootView, id);
      if (labiTopic == null) {
        break missingId;
      }

      return new SearchLabiItemRowBinding((LinearLayout) rootView, expandArrow, expandText,
          labiAccordion, labiContent, labiThumbnail, labiTitle, labiTopic);
    }
    // getResourceName turns the int ID into its resource name so the message is readable. The
    // label and this local are both called missingId without clashing, because Java keeps labels
    // in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
