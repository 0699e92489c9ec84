/*
 * Holds typed references to the four child views of one account row, under a RelativeLayout root.
 * Both inflate overloads inflate the row layout and pass it to bind. bind finds the info button,
 * note, title and value in that order, and fails on the first one missing.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

public final class AccountRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private AccountRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView infoButton,
      @NonNull TextView note, @NonNull TextView title, @NonNull TextView value) {
    this.rootView = rootView;
    this.infoButton = infoButton;
    this.note = note;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_row, parent, false);
    // With attachToParent false, the caller must add the returned root itself; the parent still
    // shapes its layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the failure path below can name the view that was absent.
      id = R.id.info_button;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, R.id.info_button);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, R.id.note);
      if (note == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, R.id.value);
      if (value == null) {
        break missingId;
      }

      // The root is cast only after all four views are found; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new AccountRowBinding((RelativeLayout) rootView, infoButton, note, title, value);
    }
    // Example: if only the note is missing, the search stops after the info button is found, and
    // the message carries the resource name for R.id.note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
