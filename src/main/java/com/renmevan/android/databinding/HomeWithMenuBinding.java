/*
 * Binds home_with_menu, whose root is a DrawerLayout holding text links, image buttons, layouts, a
 * WebView and a coachmark section that gets its own CoachmarkSpeechBinding. inflate inflates the
 * layout and hands the root to bind. bind resolves every child by id in alphabetical field order
 * and stops at the first one missing, so a binding either has all its views or is never built.
 * Callers reach the views through public final fields, which never change after construction.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;

/**
 * Implements ViewBinding so generic code can get the root through getRoot, here typed as
 * DrawerLayout.
 */
public final class HomeWithMenuBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout bannerPlaceHolder;

  @NonNull
  public final TextView bookmarkLink;

  @NonNull
  public final RelativeLayout coachmarkCme;

  /**
   * Holds a nested binding rather than a plain view, so the section's own children are reached
   * through this object.
   */
  @NonNull
  public final CoachmarkSpeechBinding coachmarkSpeech;

  @NonNull
  public final TextView coachmarkSpeechPointer;

  @NonNull
  public final FrameLayout copywriteLabel;

  @NonNull
  public final LinearLayout copywriteLinearlayout;

  @NonNull
  public final FrameLayout dimBackground;

  /**
   * Set from the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView historyLink;

  @NonNull
  public final TextView homeWithMenuDownloadButton;

  @NonNull
  public final ImageButton homeWithMenuDownloadCloseButton;

  @NonNull
  public final LinearLayout homeWithMenuDownloadLayout;

  @NonNull
  public final TextView mostViewedLink;

  @NonNull
  public final TextView pendingCme;

  @NonNull
  public final WebView promoBox;

  @NonNull
  public final LinearLayout shortcutsLayout;

  @NonNull
  public final ImageButton speechRecognitionTrigger;

  /**
   * Typed as a plain View, so the code places no requirement on this child's widget class.
   */
  @NonNull
  public final View stub;

  @NonNull
  public final TextView textWk;

  @NonNull
  public final ImageView uptodateLogo;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found.
   */
  private HomeWithMenuBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout bannerPlaceHolder, @NonNull TextView bookmarkLink,
      @NonNull RelativeLayout coachmarkCme, @NonNull CoachmarkSpeechBinding coachmarkSpeech,
      @NonNull TextView coachmarkSpeechPointer, @NonNull FrameLayout copywriteLabel,
      @NonNull LinearLayout copywriteLinearlayout, @NonNull FrameLayout dimBackground,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView historyLink,
      @NonNull TextView homeWithMenuDownloadButton,
      @NonNull ImageButton homeWithMenuDownloadCloseButton,
      @NonNull LinearLayout homeWithMenuDownloadLayout, @NonNull TextView mostViewedLink,
      @NonNull TextView pendingCme, @NonNull WebView promoBox,
      @NonNull LinearLayout shortcutsLayout, @NonNull ImageButton speechRecognitionTrigger,
      @NonNull View stub, @NonNull TextView textWk, @NonNull ImageView uptodateLogo) {
    this.rootView = rootView;
    this.bannerPlaceHolder = bannerPlaceHolder;
    this.bookmarkLink = bookmarkLink;
    this.coachmarkCme = coachmarkCme;
    this.coachmarkSpeech = coachmarkSpeech;
    this.coachmarkSpeechPointer = coachmarkSpeechPointer;
    this.copywriteLabel = copywriteLabel;
    this.copywriteLinearlayout = copywriteLinearlayout;
    this.dimBackground = dimBackground;
    this.drawerLayout = drawerLayout;
    this.historyLink = historyLink;
    this.homeWithMenuDownloadButton = homeWithMenuDownloadButton;
    this.homeWithMenuDownloadCloseButton = homeWithMenuDownloadCloseButton;
    this.homeWithMenuDownloadLayout = homeWithMenuDownloadLayout;
    this.mostViewedLink = mostViewedLink;
    this.pendingCme = pendingCme;
    this.promoBox = promoBox;
    this.shortcutsLayout = shortcutsLayout;
    this.speechRecognitionTrigger = speechRecognitionTrigger;
    this.stub = stub;
    this.textWk = textWk;
    this.uptodateLogo = uptodateLogo;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeWithMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeWithMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here: the inflater uses the parent only for layout params, and the
    // following addView attaches. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.home_with_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeWithMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so whichever break fires leaves it pointing at the
    // child that was not found, and the message below names that one.
    missingId: {
      id = R.id.banner_place_holder;
      LinearLayout bannerPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlaceHolder == null) {
        break missingId;
      }

      id = R.id.bookmark_link;
      TextView bookmarkLink = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkLink == null) {
        break missingId;
      }

      id = R.id.coachmark_cme;
      RelativeLayout coachmarkCme = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkCme == null) {
        break missingId;
      }

      id = R.id.coachmark_speech;
      // Looked up as a generic View because the next step turns it into a CoachmarkSpeechBinding
      // rather than storing it directly.
      View coachmarkSpeech = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkSpeech == null) {
        break missingId;
      }
      // The nested section is bound here, before the remaining lookups. Any exception thrown by
      // CoachmarkSpeechBinding.bind ends this method early, and the later children are never
      // checked.
      CoachmarkSpeechBinding binding_coachmarkSpeech = CoachmarkSpeechBinding.bind(coachmarkSpeech);

      id = R.id.coachmark_speech_pointer;
      TextView coachmarkSpeechPointer = ViewBindings.findChildViewById(rootView, id);
      if (coachmarkSpeechPointer == null) {
        break missingId;
      }

      id = R.id.copywrite_label;
      FrameLayout copywriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (copywriteLabel == null) {
        break missingId;
      }

      id = R.id.copywrite_linearlayout;
      LinearLayout copywriteLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (copywriteLinearlayout == null) {
        break missingId;
      }

      id = R.id.dim_background;
      FrameLayout dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      // The root doubles as the drawerLayout field. The cast throws ClassCastException if the
      // inflated root is not a DrawerLayout, before the lookups that follow run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.history_link;
      TextView historyLink = ViewBindings.findChildViewById(rootView, id);
      if (historyLink == null) {
        break missingId;
      }

      id = R.id.home_with_menu_download_button;
      TextView homeWithMenuDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (homeWithMenuDownloadButton == null) {
        break missingId;
      }

      id = R.id.home_with_menu_download_close_button;
      ImageButton homeWithMenuDownloadCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (homeWithMenuDownloadCloseButton == null) {
        break missingId;
      }

      id = R.id.home_with_menu_download_layout;
      LinearLayout homeWithMenuDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeWithMenuDownloadLayout == null) {
        break missingId;
      }

      id = R.id.most_viewed_link;
      TextView mostViewedLink = ViewBindings.findChildViewById(rootView, id);
      if (mostViewedLink == null) {
        break missingId;
      }

      id = R.id.pending_cme;
      TextView pendingCme = ViewBindings.findChildViewById(rootView, id);
      if (pendingCme == null) {
        break missingId;
      }

      id = R.id.promo_box;
      WebView promoBox = ViewBindings.findChildViewById(rootView, id);
      if (promoBox == null) {
        break missingId;
      }

      id = R.id.shortcuts_layout;
      LinearLayout shortcutsLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsLayout == null) {
        break missingId;
      }

      id = R.id.speech_recognition_trigger;
      ImageButton speechRecognitionTrigger = ViewBindings.findChildViewById(rootView, id);
      if (speechRecognitionTrigger == null) {
        break missingId;
      }

      id = R.id.stub;
      View stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      id = R.id.text_wk;
      TextView textWk = ViewBindings.findChildViewById(rootView, id);
      if (textWk == null) {
        break missingId;
      }

      id = R.id.uptodate_logo;
      ImageView uptodateLogo = ViewBindings.findChildViewById(rootView, id);
      if (uptodateLogo == null) {
        break missingId;
      }

      // The first argument and drawerLayout are the same root cast to DrawerLayout, so getRoot and
      // the drawerLayout field return one object.
      return new HomeWithMenuBinding((DrawerLayout) rootView, bannerPlaceHolder, bookmarkLink,
          coachmarkCme, binding_coachmarkSpeech, coachmarkSpeechPointer, copywriteLabel,
          copywriteLinearlayout, dimBackground, drawerLayout, historyLink, homeWithMenuDownloadButton,
          homeWithMenuDownloadCloseButton, homeWithMenuDownloadLayout, mostViewedLink, pendingCme,
          promoBox, shortcutsLayout, speechRecognitionTrigger, stub, textWk, uptodateLogo);
    }
    // Reached only by a break, so id holds the failing lookup. For example, if shortcuts_layout is
    // absent, its resource name follows "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
