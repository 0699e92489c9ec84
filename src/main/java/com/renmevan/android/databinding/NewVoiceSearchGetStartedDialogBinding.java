/*
 * Wraps a freshly inflated or existing new_voice_search_get_started_dialog view tree in an object
 * that exposes its RelativeLayout root, two Buttons and a WebView as final fields. Both inflate
 * overloads end in bind, which looks up the three children by id and throws if any is absent. As a
 * result, a returned binding never has a null field. Callers either inflate a new tree through
 * inflate or wrap one inflated elsewhere through bind.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class NewVoiceSearchGetStartedDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button gotIt;

  @NonNull
  public final WebView newFeatureHtml;

  @NonNull
  public final Button tryMe;

  private NewVoiceSearchGetStartedDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button gotIt, @NonNull WebView newFeatureHtml, @NonNull Button tryMe) {
    this.rootView = rootView;
    this.gotIt = gotIt;
    this.newFeatureHtml = newFeatureHtml;
    this.tryMe = tryMe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewVoiceSearchGetStartedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewVoiceSearchGetStartedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and the
    // inflater never attaches it; the attach step below calls addView on parent, so attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.new_voice_search_get_started_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewVoiceSearchGetStartedDialogBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out of this labeled block to the throw below, so with both got_it
    // and try_me absent only got_it is reported, because lookups run in the order got_it,
    // new_feature_html, try_me.
    missingId: {
      id = R.id.got_it;
      Button gotIt = ViewBindings.findChildViewById(rootView, id);
      if (gotIt == null) {
        break missingId;
      }

      id = R.id.new_feature_html;
      WebView newFeatureHtml = ViewBindings.findChildViewById(rootView, id);
      if (newFeatureHtml == null) {
        break missingId;
      }

      id = R.id.try_me;
      Button tryMe = ViewBindings.findChildViewById(rootView, id);
      if (tryMe == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // RelativeLayout but lacks a child reports the missing id, not a ClassCastException.
      return new NewVoiceSearchGetStartedDialogBinding((RelativeLayout) rootView, gotIt,
          newFeatureHtml, tryMe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
