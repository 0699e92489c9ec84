/*
 * Binds the translation_toggle layout, a LinearLayout root holding two RadioButtons and a
 * learn-more TextView. inflate builds the tree and calls bind, which looks up the three children
 * by id and reuses the root itself as the toggle container.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class TranslationToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton lang1Button;

  @NonNull
  public final RadioButton lang2Button;

  @NonNull
  public final TextView learnMore;

  /**
   * Refers to the same LinearLayout object as the private rootView, so changes through either
   * reach one view.
   */
  @NonNull
  public final LinearLayout textTranslationToggle;

  private TranslationToggleBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton lang1Button, @NonNull RadioButton lang2Button,
      @NonNull TextView learnMore, @NonNull LinearLayout textTranslationToggle) {
    this.rootView = rootView;
    this.lang1Button = lang1Button;
    this.lang2Button = lang2Button;
    this.learnMore = learnMore;
    this.textTranslationToggle = textTranslationToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root-level layout attributes are dropped and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; addView below attaches, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.translation_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationToggleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.lang1Button;
      RadioButton lang1Button = ViewBindings.findChildViewById(rootView, id);
      if (lang1Button == null) {
        break missingId;
      }

      id = R.id.lang2Button;
      RadioButton lang2Button = ViewBindings.findChildViewById(rootView, id);
      if (lang2Button == null) {
        break missingId;
      }

      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      // No lookup is done for the container: id is not updated, so this step cannot produce a
      // missing-view error, and a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout textTranslationToggle = (LinearLayout) rootView;

      return new TranslationToggleBinding((LinearLayout) rootView, lang1Button, lang2Button,
          learnMore, textTranslationToggle);
    }
    // id holds the failed lookup; if learn_more is missing, the message names learn_more even
    // though both buttons were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
