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
import com.renmevan.web.api.InfoMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.cme.CmeTicker;

import java.util.List;
import java.util.Locale;

/**
 * The CME panel of the older home screen (Home, layout fragment_cme_display): the licensee name
 * and CME credits of FragmentCMEDisplayOnly, plus the pending-CME notice and a one-line preview of
 * the active info messages (what FragmentCMEMessagesOnly shows on the newer home screen).
 */
public class FragmentCMEDisplay extends FragmentCMEDisplayOnly {
  @BindView(R.id.icon_for_uptodate)
  protected ImageView uptodateLogo;

  @BindView(R.id.welcome_label)
  protected TextView welcomeLabel;

  @BindView(R.id.cme_pending_label)
  protected TextView cmePendingLabel;

  @BindView(R.id.icon_message_alert)
  protected ImageView iconForMessages;

  @BindView(R.id.single_line_message_area)
  protected TextView messagePreview;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View cv = inflater.inflate(R.layout.fragment_cme_display, container, false);
    ButterKnife.bind(this, cv);
    return cv;
  }

  @Override
  protected void setCMEAndMessageBundles() {
    super.setCMEAndMessageBundles();
    if ((utdClient == null) || (utdClient.getContentService().getClientContentInfo() == null)) return;

    cmePendingLabel.setVisibility(View.GONE);
    if (utdClient.getDevicePermission().isCmeEnabled()) {
      final CmeTicker cmeLabelInfo = utdClient.getCmeTicker();
      if (cmeLabelInfo != null && cmeLabelInfo.getName() != null && cmeLabelInfo.getDateMs() > 0
          && utdClient.getCmeLogService().isUpdatesPending()) {
        cmePendingLabel.setText(String.format(Locale.getDefault(),
            getResources().getString(R.string.cme_pending_label), cmeLabelInfo.getName()));
        cmePendingLabel.setVisibility(View.VISIBLE);
      }
    }

    // The first active message with a bundle is previewed on one line.
    iconForMessages.setVisibility(View.GONE);
    messagePreview.setVisibility(View.GONE);
    final List<InfoMessage> infoMessages = utdClient.getAllActiveInfoMessage();
    if (infoMessages != null) {
      for (InfoMessage message : infoMessages) {
        MessageBundle messageBundle = message.getMessageBundle();
        if (messageBundle != null) {
          messagePreview.setText(messageBundle.getTitle());
          messagePreview.setVisibility(View.VISIBLE);
          iconForMessages.setVisibility(View.VISIBLE);
          break;
        }
      }
    }
  }
}
