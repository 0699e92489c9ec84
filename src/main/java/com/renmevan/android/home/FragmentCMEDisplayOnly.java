/*
 * Shows the licensee name and CME credit summary on the home screen, and makes the credit area
 * open a further screen. ButterKnife fills the view fields in onCreateView. onStart then calls
 * setup, which sets the licensee text and, through permissonChecks, attaches the click handler and
 * hides the credit labels when the device permission disables CME. setCMEAndMessageBundles reads
 * the client's CME ticker to fill the total and label text. It uses the bound views, so
 * onCreateView must have run first.
 */
package com.renmevan.android.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdFragmentBase;
import com.renmevan.android.cme.CMEActivity;
import com.renmevan.android.cme.CmeHelper;
import com.renmevan.android.settings.AccountSettingsActivity;
import com.renmevan.android.settings.ContentVersionActivity;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.android.util.EventUtil;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.cme.CmeTicker;

public class FragmentCMEDisplayOnly extends UtdFragmentBase {
  @BindView(R.id.cme_credit_fields)
  protected RelativeLayout layoutCME;

  @BindView(R.id.licensed_to_label)
  protected TextView textLicensedTo;

  @BindView(R.id.you_have_label)
  protected TextView textCMECredit;

  @BindView(R.id.cme_total_label)
  protected TextView textTotalLabel;

  /**
   * Time of the previous tap in milliseconds, and the running count of taps that each came within
   * TAP_DELTA_DURATION of the one before; both persist across clicks.
   */
  private long lastTap = 0;
  private long numTaps = 0;
  private final static long TAP_DELTA_DURATION = 300; //300 ms

  // Opens the content version screen after three quick taps
  private final View.OnClickListener tapTapClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      // A tap within 300 ms of the previous one extends the run, and any slower tap starts a new
      // run of one. Taps at 0, 200 and 450 ms give counts 1, 2 and 3, so the third tap opens the
      // screen. The count is not reset afterwards, so a fourth quick tap opens it again.
      if (lastTap > System.currentTimeMillis() - TAP_DELTA_DURATION) {
        numTaps++;
      }
      else {
        numTaps = 1;
      }
      lastTap = System.currentTimeMillis();
      if (numTaps > 2) {
        Intent intent = new Intent(getActivity(), ContentVersionActivity.class);
        getActivity().startActivity(intent);
      }
    }
  };

  private void permissonChecks() {
    View.OnClickListener listener = new View.OnClickListener() {
      public void onClick(View v) {
        Intent targetActivity = new Intent(getActivity(), AccountSettingsActivity.class);
        String originLabel = "ACCOUNT ORIGIN";
        // Defaults to account settings and switches to the CME screen only when the client reports
        // CME available; the origin label sent to analytics follows the same choice.
        if (utdClient.isCMEAvailable()) {
          targetActivity = new Intent(getActivity(), CMEActivity.class);
          originLabel = "CME INFO";
        }
        FirebaseAnalyticEvents
            .reportGenericEvent("SETTINGS",
                originLabel, "Home");
        Event event = utdClient.getEventService().newEvent(EventType.LOCAL_APP_INFO);
        event.addEventField(EventField.FLEX_FLD2, "CME");
        event.addEventField(EventField.CUSTOMER_REFERED_BY, "Ticker");
        EventUtil.Companion.logEvent(event);
        getActivity().startActivity(targetActivity);
      }
    };
    layoutCME.setOnClickListener(listener);
    // This runs on every onStart, so the listener is reattached each time and the visibility check
    // reflects the current permission.
    if (!utdClient.getDevicePermission().isCmeEnabled()) {
      textCMECredit.setVisibility(View.GONE);
      textTotalLabel.setVisibility(View.GONE);
    }
  }

  private void setup() {
    textLicensedTo.setText(utdClient.getDeviceInfo().getName());
    permissonChecks();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The bind call fills the @BindView fields through the matching binding class; every method
    // that touches those fields depends on this having run.
    View cv = inflater.inflate(R.layout.fragment_cme_display_newui, container, false);
    ButterKnife.bind(this, cv);

    return cv;
  }

  @Override
  public void onStart() {
    super.onStart();
    // setup runs on each start rather than once at creation, so the licensee text and label
    // visibility are refreshed whenever the fragment starts again.
    setup();
  }

  protected void setCMEAndMessageBundles() {
    // Returns before touching any view when the client or its content info is missing, leaving the
    // labels as they were.
    if ((utdClient == null) || (utdClient.getContentService().getClientContentInfo() == null)) return;
    // Cleared before the permission check, so a device without CME permission ends with an empty
    // total rather than earlier text.
    textTotalLabel.setText("");

    if (!utdClient.getDevicePermission().isCmeEnabled()) {
      return;
    }
    final CmeTicker cmeLabelInfo = utdClient.getCmeTicker();

    // A ticker without a name, or with a date of zero or less, counts as unavailable and only a
    // toast is shown; the labels keep their cleared or layout text.
    if (cmeLabelInfo == null || cmeLabelInfo.getName() == null ||
        cmeLabelInfo.getDateMs() <= 0) {
      ToastUtility.showShortCenterToast(context, R.string.cme_na_message);
    }
    else {
      String creditString = cmeLabelInfo.getCredits();
      // This is a substring test: any credit text containing "-1", such as "-1" or "-12", is
      // replaced by the not-available string before formatting.
      if (creditString == null || creditString.contains("-1")) {
        creditString = getResources().getString(R.string.not_available);
      }
      String formatCredits = CmeHelper.formatDisplayValue(creditString);
      textTotalLabel.setText(formatCredits);

      String cmeLabelString = cmeLabelInfo.getName();
      // When the ticker name differs from "CME" ignoring case, every case-sensitive "CME" in the
      // you-have copy is swapped for the name; a name "CE" makes each "CME" read "CE". Otherwise
      // the label keeps its layout text.
      if (!"CME".equalsIgnoreCase(cmeLabelString)) {
        String currentCopy = context.getString(R.string.you_have_colon);
        String replaceCMEWith = currentCopy.replace("CME", cmeLabelString);
        textCMECredit.setText(replaceCMEWith);
      }
    }
  }
}
