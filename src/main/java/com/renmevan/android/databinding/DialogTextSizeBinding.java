/*
 * Binds the dialog_text_size layout, whose RelativeLayout root holds two Buttons, a TextView, a
 * SeekBar and a WebView found by id. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each child in order and throws NullPointerException naming the first
 * missing id. A returned binding therefore has every field set, and the private constructor leaves
 * bind as the only way to build one.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class DialogTextSizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView percentageDisplay;

  /**
   * Looked up under R.id.reset as a Button. DeveloperBinding looks up the same id constant as a
   * ScrollView, so the type depends on which layout is being bound.
   */
  @NonNull
  public final Button reset;

  /**
   * Held as a SeekBar. This class reads no progress from it and sets no range.
   */
  @NonNull
  public final SeekBar sizeValues;

  /**
   * The view under R.id.text_display must be a WebView or one of its subclasses. Any other type
   * throws ClassCastException in bind.
   */
  @NonNull
  public final WebView textDisplay;

  private DialogTextSizeBinding(@NonNull RelativeLayout rootView, @NonNull Button done,
      @NonNull TextView percentageDisplay, @NonNull Button reset, @NonNull SeekBar sizeValues,
      @NonNull WebView textDisplay) {
    this.rootView = rootView;
    this.done = done;
    this.percentageDisplay = percentageDisplay;
    this.reset = reset;
    this.sizeValues = sizeValues;
    this.textDisplay = textDisplay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so only the addView call below attaches the view,
    // and only when attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_text_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextSizeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id tracks the lookup in progress, in the order done, percentage_display, reset, size_values,
    // text_display. A break leaves id naming the first view that is absent.
    missingId: {
      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.percentage_display;
      TextView percentageDisplay = ViewBindings.findChildViewById(rootView, id);
      if (percentageDisplay == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.size_values;
      SeekBar sizeValues = ViewBindings.findChildViewById(rootView, id);
      if (sizeValues == null) {
        break missingId;
      }

      id = R.id.text_display;
      WebView textDisplay = ViewBindings.findChildViewById(rootView, id);
      if (textDisplay == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. If the root is not a RelativeLayout, this cast
      // throws ClassCastException.
      return new DialogTextSizeBinding((RelativeLayout) rootView, done, percentageDisplay, reset,
          sizeValues, textDisplay);
    }
    // The message gives the full resource name of the missing id, for example one ending in
    // id/size_values.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
