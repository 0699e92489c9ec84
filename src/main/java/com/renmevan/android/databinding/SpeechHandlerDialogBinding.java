/*
 * Binds the speech handler layout to typed fields. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up seven required descendants and wraps them together with the root
 * RelativeLayout. An instance exists only when every one of those views was found; otherwise bind
 * throws a NullPointerException naming the first missing one. Callers read the public final fields
 * and use getRoot() to place the layout.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.renmevan.android.R;

public final class SpeechHandlerDialogBinding implements ViewBinding {
  /**
   * Top view of the layout, reachable only through getRoot; bind requires it to be a
   * RelativeLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelSpeech;

  @NonNull
  public final RelativeLayout errorNotRecognized;

  @NonNull
  public final RelativeLayout notResponsing;

  @NonNull
  public final RecognitionProgressView recognitionView;

  @NonNull
  public final ImageButton retrySpeech;

  @NonNull
  public final TextView speakNow;

  @NonNull
  public final TextView spokenMessage;

  /**
   * Private, so the static factories are the only way to build an instance, and they pass it only
   * views that were actually found.
   */
  private SpeechHandlerDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelSpeech, @NonNull RelativeLayout errorNotRecognized,
      @NonNull RelativeLayout notResponsing, @NonNull RecognitionProgressView recognitionView,
      @NonNull ImageButton retrySpeech, @NonNull TextView speakNow,
      @NonNull TextView spokenMessage) {
    this.rootView = rootView;
    this.cancelSpeech = cancelSpeech;
    this.errorNotRecognized = errorNotRecognized;
    this.notResponsing = notResponsing;
    this.recognitionView = recognitionView;
    this.retrySpeech = retrySpeech;
    this.speakNow = speakNow;
    this.spokenMessage = spokenMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeechHandlerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeechHandlerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for its layout parameters. Attach stays false so the returned view
    // is the layout's own root rather than the parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.speech_handler_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeechHandlerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id at the first view not found and
    // skips the later lookups. For example, if cancel_speech is found but error_not_recognized is
    // not, the block exits at the second check and the message names error_not_recognized.
    missingId: {
      id = R.id.cancel_speech;
      Button cancelSpeech = ViewBindings.findChildViewById(rootView, id);
      if (cancelSpeech == null) {
        break missingId;
      }

      id = R.id.error_not_recognized;
      RelativeLayout errorNotRecognized = ViewBindings.findChildViewById(rootView, id);
      if (errorNotRecognized == null) {
        break missingId;
      }

      id = R.id.not_responsing;
      RelativeLayout notResponsing = ViewBindings.findChildViewById(rootView, id);
      if (notResponsing == null) {
        break missingId;
      }

      id = R.id.recognition_view;
      RecognitionProgressView recognitionView = ViewBindings.findChildViewById(rootView, id);
      if (recognitionView == null) {
        break missingId;
      }

      id = R.id.retry_speech;
      ImageButton retrySpeech = ViewBindings.findChildViewById(rootView, id);
      if (retrySpeech == null) {
        break missingId;
      }

      id = R.id.speak_now;
      TextView speakNow = ViewBindings.findChildViewById(rootView, id);
      if (speakNow == null) {
        break missingId;
      }

      id = R.id.spoken_message;
      TextView spokenMessage = ViewBindings.findChildViewById(rootView, id);
      if (spokenMessage == null) {
        break missingId;
      }

      return new SpeechHandlerDialogBinding((RelativeLayout) rootView, cancelSpeech,
          errorNotRecognized, notResponsing, recognitionView, retrySpeech, speakNow, spokenMessage);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the exception
    // text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
