/*
 * Binds eighteen views of HomeWithMenuActivity's layout to fields of the activity and clears them
 * on unbind. Either constructor can be used: the one-argument form searches the window's decor
 * view, and the two-argument form searches a root view the caller passes in. All lookups run
 * during construction, so the content view must be set before then. After that, the fields stay
 * valid until a single unbind clears them.
 */
package com.renmevan.android.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevan.android.R;

public class HomeWithMenuActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared and makes a repeat
   * unbind throw.
   */
  private HomeWithMenuActivity target;

  public HomeWithMenuActivity_ViewBinding(HomeWithMenuActivity target) {
    // The decor view is the top view of the window, so ids anywhere in the activity's content are
    // found. If this runs before the content view is set, the required lookups find nothing and
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup either returns a view or throws, so once the constructor returns, every field has
   * been assigned.
   */
  public HomeWithMenuActivity_ViewBinding(HomeWithMenuActivity target, View source) {
    this.target = target;

    // Bound as a plain View with no cast, so any widget class may carry this id; the same holds
    // for drawerLeft and stubView below.
    target.coachmarkSpeech = Utils.findRequiredView(source, R.id.coachmark_speech, "field 'coachmarkSpeech'");
    target.coachmarkCME = Utils.findRequiredViewAsType(source, R.id.coachmark_cme, "field 'coachmarkCME'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerLeft = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerLeft'");
    target.altPending = Utils.findRequiredViewAsType(source, R.id.pending_cme, "field 'altPending'", TextView.class);
    target.uptodateLogo = Utils.findRequiredViewAsType(source, R.id.uptodate_logo, "field 'uptodateLogo'", ImageView.class);
    target.historyAndBookmark = Utils.findRequiredViewAsType(source, R.id.history_bookmarks_link, "field 'historyAndBookmark'", TextView.class);
    target.stubView = Utils.findRequiredView(source, R.id.stub, "field 'stubView'");
    target.textWK = Utils.findRequiredViewAsType(source, R.id.text_wk, "field 'textWK'", TextView.class);
    target.promotionalBannerArea = Utils.findRequiredViewAsType(source, R.id.banner_place_holder, "field 'promotionalBannerArea'", LinearLayout.class);
    target.options_panel = Utils.findRequiredViewAsType(source, R.id.options_panel, "field 'options_panel'", FrameLayout.class);
    // The field name and the id spell the word differently. The lookup uses the id exactly as
    // written, so the layout must use that spelling.
    target.copyright_label = Utils.findRequiredViewAsType(source, R.id.copywrite_label, "field 'copyright_label'", FrameLayout.class);
    target.download_label = Utils.findRequiredViewAsType(source, R.id.home_with_menu_download_button, "field 'download_label'", TextView.class);
    // This lookup requires an ImageButton; a different widget class at this id makes the lookup
    // throw.
    target.close_label = Utils.findRequiredViewAsType(source, R.id.home_with_menu_download_close_button, "field 'close_label'", ImageButton.class);
    target.download_linear_layout = Utils.findRequiredViewAsType(source, R.id.home_with_menu_download_layout, "field 'download_linear_layout'", LinearLayout.class);
    target.copywrite_linear_layout = Utils.findRequiredViewAsType(source, R.id.copywrite_linearlayout, "field 'copywrite_linear_layout'", LinearLayout.class);
    target.speechTrigger = Utils.findRequiredViewAsType(source, R.id.speech_recognition_trigger, "field 'speechTrigger'", ImageView.class);
    target.speechCoachmarkPointer = Utils.findRequiredViewAsType(source, R.id.coachmark_speech_pointer, "field 'speechCoachmarkPointer'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeWithMenuActivity target = this.target;
    // Reads the field into a local first, so it can still clear the activity's fields after
    // nulling this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to every bound view, in the same order the constructor
    // assigned them.
    target.coachmarkSpeech = null;
    target.coachmarkCME = null;
    target.drawerLayout = null;
    target.drawerLeft = null;
    target.altPending = null;
    target.uptodateLogo = null;
    target.historyAndBookmark = null;
    target.stubView = null;
    target.textWK = null;
    target.promotionalBannerArea = null;
    target.options_panel = null;
    target.copyright_label = null;
    target.download_label = null;
    target.close_label = null;
    target.download_linear_layout = null;
    target.copywrite_linear_layout = null;
    target.speechTrigger = null;
    target.speechCoachmarkPointer = null;
  }
}
