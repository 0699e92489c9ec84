/*
 * Gathers the views of the content types row layout into one object: a LinearLayout root holding
 * several row containers (topic, subsection, specialty, contributor type, contributor specialty
 * and contributor entry) and their text views. inflate builds the layout and passes it to bind.
 * bind looks up eighteen children, seventeen of which must exist, and stores them in public final
 * fields. A layout used with this class must therefore contain every required view, even ones a
 * screen never shows. topicSubTitle is the only field that may be null, so callers must check it
 * before use.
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

public final class ContentTypesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout contributerSpecialtyRow;

  @NonNull
  public final LinearLayout contributerTypeRow;

  @NonNull
  public final LinearLayout contributorEntryRow;

  @NonNull
  public final TextView contributorEntrySubtitle;

  @NonNull
  public final TextView contributorEntryTitle;

  @NonNull
  public final TextView contributorSpecialtyTitle;

  @NonNull
  public final TextView contributorTypeTitle;

  @NonNull
  public final RelativeLayout specialtyRow;

  @NonNull
  public final TextView specialtyTitle;

  @NonNull
  public final LinearLayout subsectionRow;

  @NonNull
  public final TextView subsectionTitle;

  @NonNull
  public final RelativeLayout topicRow;

  /**
   * Unlike every other field, this one is nullable. bind stores whatever its lookup returned,
   * including null, so callers must check it before setting text or visibility.
   */
  @Nullable
  public final TextView topicSubTitle;

  @NonNull
  public final TextView topicThatChanged;

  @NonNull
  public final TextView topicTitle;

  @NonNull
  public final TextView tvCustomizedPathways;

  @NonNull
  public final TextView viewInLanguage;

  /**
   * The parameter order must match the argument order in the return statement of bind. Most
   * arguments are TextViews, so a swapped pair would still compile but bind the wrong views.
   */
  private ContentTypesRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull LinearLayout contributerSpecialtyRow, @NonNull LinearLayout contributerTypeRow,
      @NonNull LinearLayout contributorEntryRow, @NonNull TextView contributorEntrySubtitle,
      @NonNull TextView contributorEntryTitle, @NonNull TextView contributorSpecialtyTitle,
      @NonNull TextView contributorTypeTitle, @NonNull RelativeLayout specialtyRow,
      @NonNull TextView specialtyTitle, @NonNull LinearLayout subsectionRow,
      @NonNull TextView subsectionTitle, @NonNull RelativeLayout topicRow,
      @Nullable TextView topicSubTitle, @NonNull TextView topicThatChanged,
      @NonNull TextView topicTitle, @NonNull TextView tvCustomizedPathways,
      @NonNull TextView viewInLanguage) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.contributerSpecialtyRow = contributerSpecialtyRow;
    this.contributerTypeRow = contributerTypeRow;
    this.contributorEntryRow = contributorEntryRow;
    this.contributorEntrySubtitle = contributorEntrySubtitle;
    this.contributorEntryTitle = contributorEntryTitle;
    this.contributorSpecialtyTitle = contributorSpecialtyTitle;
    this.contributorTypeTitle = contributorTypeTitle;
    this.specialtyRow = specialtyRow;
    this.specialtyTitle = specialtyTitle;
    this.subsectionRow = subsectionRow;
    this.subsectionTitle = subsectionTitle;
    this.topicRow = topicRow;
    this.topicSubTitle = topicSubTitle;
    this.topicThatChanged = topicThatChanged;
    this.topicTitle = topicTitle;
    this.tvCustomizedPathways = tvCustomizedPathways;
    this.viewInLanguage = viewInLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTypesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTypesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it to build layout params for the LinearLayout
    // root. Attaching happens separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.content_types_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTypesRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by name.
    int id;
    // id is updated before each required lookup and read after the block, so it names the view
    // that caused the break. For example, if both specialty_row and topic_row are missing, only
    // specialty_row is reported, because it is looked up first.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.contributer_specialty_row;
      LinearLayout contributerSpecialtyRow = ViewBindings.findChildViewById(rootView, id);
      if (contributerSpecialtyRow == null) {
        break missingId;
      }

      id = R.id.contributer_type_row;
      LinearLayout contributerTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (contributerTypeRow == null) {
        break missingId;
      }

      id = R.id.contributor_entry_row;
      LinearLayout contributorEntryRow = ViewBindings.findChildViewById(rootView, id);
      if (contributorEntryRow == null) {
        break missingId;
      }

      id = R.id.contributor_entry_subtitle;
      TextView contributorEntrySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (contributorEntrySubtitle == null) {
        break missingId;
      }

      id = R.id.contributor_entry_title;
      TextView contributorEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (contributorEntryTitle == null) {
        break missingId;
      }

      id = R.id.contributor_specialty_title;
      TextView contributorSpecialtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (contributorSpecialtyTitle == null) {
        break missingId;
      }

      id = R.id.contributor_type_title;
      TextView contributorTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (contributorTypeTitle == null) {
        break missingId;
      }

      id = R.id.specialty_row;
      RelativeLayout specialtyRow = ViewBindings.findChildViewById(rootView, id);
      if (specialtyRow == null) {
        break missingId;
      }

      id = R.id.specialty_title;
      TextView specialtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialtyTitle == null) {
        break missingId;
      }

      id = R.id.subsection_row;
      LinearLayout subsectionRow = ViewBindings.findChildViewById(rootView, id);
      if (subsectionRow == null) {
        break missingId;
      }

      id = R.id.subsection_title;
      TextView subsectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subsectionTitle == null) {
        break missingId;
      }

      id = R.id.topic_row;
      RelativeLayout topicRow = ViewBindings.findChildViewById(rootView, id);
      if (topicRow == null) {
        break missingId;
      }

      // Not present in every layout variant, so it may be null.
      TextView topicSubTitle = ViewBindings.findChildViewById(rootView, R.id.topic_sub_title);

      // The optional lookup above passes R.id.topic_sub_title directly and has no break. A missing
      // sub title therefore never triggers the exception, and id still holds topic_row until it is
      // reassigned here.
      id = R.id.topic_that_changed;
      TextView topicThatChanged = ViewBindings.findChildViewById(rootView, id);
      if (topicThatChanged == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      id = R.id.tv_customized_pathways;
      TextView tvCustomizedPathways = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomizedPathways == null) {
        break missingId;
      }

      id = R.id.view_in_language;
      TextView viewInLanguage = ViewBindings.findChildViewById(rootView, id);
      if (viewInLanguage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seventeen required children are found. A
      // root of another type therefore throws ClassCastException, not the missing-view error.
      return new ContentTypesRowBinding((LinearLayout) rootView, arrow, contributerSpecialtyRow,
          contributerTypeRow, contributorEntryRow, contributorEntrySubtitle, contributorEntryTitle,
          contributorSpecialtyTitle, contributorTypeTitle, specialtyRow, specialtyTitle,
          subsectionRow, subsectionTitle, topicRow, topicSubTitle, topicThatChanged, topicTitle,
          tvCustomizedPathways, viewInLanguage);
    }
    // Converts the numeric id to its resource name, for example one ending in id/view_in_language,
    // so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
