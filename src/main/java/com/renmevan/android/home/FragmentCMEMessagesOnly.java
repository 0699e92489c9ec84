/*
 * Shows pending CME notices and the active info messages on the home screen, including a locally
 * built expired or stale notice. onCreateView binds the views, and onStart builds the OS staleness
 * checker that getExpiredOrStaleIfNeeded consults. showAnyErrorMessages must be called after both:
 * it resets the labels, fills the pending text and passes the collected messages to
 * displayAllMessageOnScreen. A host can redirect the pending text to its own view through
 * setPendingAlt. The Boolean result tells the caller whether any message is on screen.
 */
package com.renmevan.android.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdFragmentBase;
import com.renmevan.android.tools.AppOsStaleChecker;
import com.renmevan.app.client.MessageBundleLocal;
import com.renmevan.vo.AppType;
import com.renmevan.web.api.InfoMessage;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.cme.CmeTicker;
import com.renmevan.web.api.content.ApplicationInfo;

import java.util.List;
import java.util.Locale;

public class FragmentCMEMessagesOnly extends UtdFragmentBase {

  @BindView(R.id.cme_pending_label)
  protected TextView cmePendingLabel;

  @BindView(R.id.icon_message_alert)
  protected ImageView iconForMessages;

  @BindView(R.id.single_line_message_area)
  protected TextView messagePreview;

  /**
   * Once set, cmePendingAlt receives the pending or not-available text in place of
   * cmePendingLabel. checker is null until onStart runs with a client.
   */
  private TextView cmePendingAlt;
  private AppOsStaleChecker checker;

  private void displayAllMessageOnScreen(List<InfoMessage> infoMessages) {
    StringBuilder messageBuilder = new StringBuilder();
    // Messages with no bundle are skipped. An untranslated bundle is rebuilt as a
    // MessageBundleLocal from its status, with its arguments when there are any. If the status
    // maps to null, the original bundle is kept.
    for (InfoMessage message : infoMessages) {
      MessageBundle messageBundle = message.getMessageBundle();
      if (messageBundle == null) { continue; }
      if (!messageBundle.isTranslated()) {
        LocalAppMessage bundleMessage = LocalAppMessage.valueOf(messageBundle.getUtdStatus());
        if (bundleMessage != null) {
          String[] messageArguments = messageBundle.getMessageArguments();
          if (messageArguments != null && messageArguments.length > 0) {
            messageBundle = new MessageBundleLocal(bundleMessage, messageArguments);
          }
          else {
            messageBundle = new MessageBundleLocal(bundleMessage);
          }
        }
      }

      // Each message becomes its title, a newline, its body and a blank line, so two messages read
      // as two separated blocks.
      messageBuilder.append(messageBundle.getTitle());
      messageBuilder.append("\n");
      messageBuilder.append(messageBundle.getMessage());
      messageBuilder.append(" \n\n");
    }
    // Both views are made visible even when every message was skipped; in that case the preview
    // text is empty.
    iconForMessages.setVisibility(View.VISIBLE);
    messagePreview.setVisibility(View.VISIBLE);
    messagePreview.setText(messageBuilder);
  }

  private MessageBundle getExpiredOrStaleIfNeeded(final ApplicationInfo applicationInfo) {
    if (applicationInfo == null) return null;
    MessageBundle bundle = null;
    // Only EXPIRED and STALE produce a bundle, and not while the OS version is deprecated; every
    // other status, and a null info, yields null. checker must already exist from onStart.
    switch (applicationInfo.getApplicationStatus()) {
      case EXPIRED:
        // No message when the OS version is deprecated
        if (!checker.isOSVersionDeprecated()) {
          bundle = new MessageBundleLocal(LocalAppMessage.APP_EXPIRED);
        }
        break;
      case STALE:
        if (!checker.isOSVersionDeprecated()) {
          bundle = new MessageBundleLocal(LocalAppMessage.APP_STALE);
        }
        break;
      default:
        //Purposefully do nothing.
    }
    return bundle;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View cv = inflater.inflate(R.layout.fragment_cme_display_messages, container, false);
    ButterKnife.bind(this, cv);
    return cv;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (utdClient != null) {
      // The checker is rebuilt on each start, and only when a client exists; without a client,
      // checker keeps its previous value.
      checker = new AppOsStaleChecker(getActivity(), utdClient);
      setup();
    }
  }

  public void setPendingAlt(TextView altPendingView) {
    this.cmePendingAlt = altPendingView;
  }

  protected Boolean showAnyErrorMessages() {
    // Returns FALSE without touching any view when the client or its content info is missing.
    if ((utdClient == null) || (utdClient.getContentService().getClientContentInfo() == null) )  return Boolean.FALSE;
    // Both pending views are hidden first, so text from an earlier call disappears when no case
    // below applies.
    cmePendingLabel.setVisibility(View.GONE);
    if (cmePendingAlt != null) {
      cmePendingAlt.setVisibility(View.GONE);
    }

    if (utdClient.getDevicePermission().isCmeEnabled()) {
      //Determine if we have a cme and show pending
      final CmeTicker cmeLabelInfo = utdClient.getCmeTicker();
      if (cmeLabelInfo != null && cmeLabelInfo.getName() != null &&
          cmeLabelInfo.getDateMs() > 0) {
        String creditString = cmeLabelInfo.getCredits();
        // Credits that are null or contain "-1" show the not-available message; only other credit
        // text goes on to the pending check.
        if (creditString == null || creditString.contains("-1")) {
          String cmeLabelString = getResources().getString(R.string.cme_na_message);
          if (cmePendingAlt != null) {
            cmePendingAlt.setText(cmeLabelString);
            cmePendingAlt.setVisibility(View.VISIBLE);
          }
          else {
            cmePendingLabel.setText(cmeLabelString);
            cmePendingLabel.setVisibility(View.VISIBLE);
          }
        }
        else {
          //Determine if we have pending cme
          if (utdClient.getCmeLogService().isUpdatesPending()) {
            String formatText = getResources().getString(R.string.cme_pending_label);
            // The label's format placeholders are filled with the ticker name, in the device
            // locale.
            final String formatString = String.format(Locale.getDefault(), formatText, cmeLabelInfo.getName());
            if (cmePendingAlt != null) {
              cmePendingAlt.setText(formatString);
              cmePendingAlt.setVisibility(View.VISIBLE);
            }
            else {
              cmePendingLabel.setText(formatString);
              cmePendingLabel.setVisibility(View.VISIBLE);
            }
          }
        }
      }
    }

    //Maybe application expired?
    iconForMessages.setVisibility(View.GONE);
    messagePreview.setVisibility(View.GONE);
    // The returned list is extended in place by the add below, so it must accept additions.
    final ApplicationInfo applicationInfo = utdClient.getApplicationInfo();
    final List<InfoMessage> allActiveInfoMessage = utdClient.getAllActiveInfoMessage();
    final MessageBundle messageBundle = getExpiredOrStaleIfNeeded(applicationInfo);
    if (messageBundle != null) {
      // The local notice gets a window from five minutes before now to five minutes after (5 * 60
      // * 1000 = 300,000 ms each way).
      allActiveInfoMessage.add(new InfoMessage(AppType.ANDROID_APP,
          System.currentTimeMillis() - 5 * 60 * 1000, System.currentTimeMillis() + 5 * 60 * 1000,
          messageBundle, InfoMessage.InfoMessageType.EXPIRED));
    }
    // Returns TRUE only when at least one message, the local notice included, was handed to the
    // display; an empty list leaves the message views hidden.
    if (allActiveInfoMessage.size() > 0) {
      displayAllMessageOnScreen(allActiveInfoMessage);
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  private void setup() {
    //No set up required.
  }

}
