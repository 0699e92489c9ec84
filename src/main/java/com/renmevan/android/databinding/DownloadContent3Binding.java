/*
 * Builds a typed holder over the download_content3 layout so callers reach its views through final
 * fields instead of repeated lookups. Both inflate overloads lead into the three-argument form,
 * which inflates the layout unattached and hands the root to bind. bind resolves every required
 * child id in a fixed order, then either constructs the holder or throws an exception naming the
 * first id it could not find. The root must be a DrawerLayout, and the drawerLayout field refers
 * to that same root object rather than to a child.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmevan.android.R;
import com.renmevan.android.graphics.ContentDownloadDisplay;

public final class DownloadContent3Binding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView contentPrompt;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final ContentDownloadDisplay downloadTopics;

  @NonNull
  public final ContentDownloadDisplay downloadTopicsAndGraphics;

  /**
   * Not looked up by id: bind casts the root itself, so this field and rootView are one object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView enableDisable;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final ContentDownloadDisplay noOfflineContent;

  @NonNull
  public final TextView textBelowHeader;

  private DownloadContent3Binding(@NonNull DrawerLayout rootView, @NonNull TextView contentPrompt,
      @NonNull View dividerFour, @NonNull View dividerOne, @NonNull View dividerThree,
      @NonNull View dividerTwo, @NonNull ContentDownloadDisplay downloadTopics,
      @NonNull ContentDownloadDisplay downloadTopicsAndGraphics, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView enableDisable, @NonNull TextView lastUpdated,
      @NonNull ContentDownloadDisplay noOfflineContent, @NonNull TextView textBelowHeader) {
    this.rootView = rootView;
    this.contentPrompt = contentPrompt;
    this.dividerFour = dividerFour;
    this.dividerOne = dividerOne;
    this.dividerThree = dividerThree;
    this.dividerTwo = dividerTwo;
    this.downloadTopics = downloadTopics;
    this.downloadTopicsAndGraphics = downloadTopicsAndGraphics;
    this.drawerLayout = drawerLayout;
    this.enableDisable = enableDisable;
    this.lastUpdated = lastUpdated;
    this.noOfflineContent = noOfflineContent;
    this.textBelowHeader = textBelowHeader;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadContent3Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadContent3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. Attaching by hand below keeps root pointing at the layout's own
    // view, so bind never receives parent.
    View root = inflater.inflate(R.layout.download_content3, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadContent3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Views are checked in this order and only the first absent one is reported. For example, if
    // divider_one and last_updated are both missing, the break at divider_one ends the search and
    // last_updated is never examined.
    missingId: {
      id = R.id.content_prompt;
      TextView contentPrompt = ViewBindings.findChildViewById(rootView, id);
      if (contentPrompt == null) {
        break missingId;
      }

      id = R.id.divider_four;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.divider_one;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.download_topics;
      ContentDownloadDisplay downloadTopics = ViewBindings.findChildViewById(rootView, id);
      if (downloadTopics == null) {
        break missingId;
      }

      id = R.id.download_topics_and_graphics;
      ContentDownloadDisplay downloadTopicsAndGraphics = ViewBindings.findChildViewById(rootView, id);
      if (downloadTopicsAndGraphics == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so there is no null check here. A root that is
      // not a DrawerLayout throws ClassCastException, and only after the seven earlier lookups
      // have succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.enable_disable;
      TextView enableDisable = ViewBindings.findChildViewById(rootView, id);
      if (enableDisable == null) {
        break missingId;
      }

      id = R.id.last_updated;
      TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdated == null) {
        break missingId;
      }

      id = R.id.no_offline_content;
      ContentDownloadDisplay noOfflineContent = ViewBindings.findChildViewById(rootView, id);
      if (noOfflineContent == null) {
        break missingId;
      }

      id = R.id.text_below_header;
      TextView textBelowHeader = ViewBindings.findChildViewById(rootView, id);
      if (textBelowHeader == null) {
        break missingId;
      }

      return new DownloadContent3Binding((DrawerLayout) rootView, contentPrompt, dividerFour,
          dividerOne, dividerThree, dividerTwo, downloadTopics, downloadTopicsAndGraphics,
          drawerLayout, enableDisable, lastUpdated, noOfflineContent, textBelowHeader);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry, so a missing last_updated yields "Missing required view with ID:
    // <package>:id/last_updated".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
