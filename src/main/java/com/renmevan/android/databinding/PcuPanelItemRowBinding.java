/*
 * Binds the pcu_panel_item_row tree, a LinearLayout root with three required TextViews exposed as
 * modifierDate, pcuSnippet and pcuTitle. Both inflate overloads delegate to bind, which finds each
 * child by id and throws naming the first one missing. Every binding that is returned therefore
 * has all three fields non-null.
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

public final class PcuPanelItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView modifierDate;

  @NonNull
  public final TextView pcuSnippet;

  @NonNull
  public final TextView pcuTitle;

  private PcuPanelItemRowBinding(@NonNull LinearLayout rootView, @NonNull TextView modifierDate,
      @NonNull TextView pcuSnippet, @NonNull TextView pcuTitle) {
    this.rootView = rootView;
    this.modifierDate = modifierDate;
    this.pcuSnippet = pcuSnippet;
    this.pcuTitle = pcuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcuPanelItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcuPanelItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root; attaching is done below, so attachToParent
    // true requires a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pcu_panel_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcuPanelItemRowBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Lookups run as modifier_date, pcu_snippet, pcu_title; the first null breaks to the throw, so
    // a row missing both pcu_snippet and pcu_title reports only pcu_snippet.
    missingId: {
      id = R.id.modifier_date;
      TextView modifierDate = ViewBindings.findChildViewById(rootView, id);
      if (modifierDate == null) {
        break missingId;
      }

      id = R.id.pcu_snippet;
      TextView pcuSnippet = ViewBindings.findChildViewById(rootView, id);
      if (pcuSnippet == null) {
        break missingId;
      }

      id = R.id.pcu_title;
      TextView pcuTitle = ViewBindings.findChildViewById(rootView, id);
      if (pcuTitle == null) {
        break missingId;
      }

      // The root is cast only once all three children are found, so a missing child is reported
      // before a wrong root type would be.
      return new PcuPanelItemRowBinding((LinearLayout) rootView, modifierDate, pcuSnippet,
          pcuTitle);
    }
    // getResourceName converts the id into its package:type/entry name for the message, and throws
    // Resources.NotFoundException if no such resource exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
