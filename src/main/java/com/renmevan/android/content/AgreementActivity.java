/*
 * Shows the licence agreement as HTML and records whether the user accepts it. onCreate binds the
 * views and tints the title bar for dark mode. It then either hides both buttons for read-only
 * viewing, or clears the agreed flag and wires up accept and cancel. loadData starts LoadTask,
 * which fetches the agreement text, trims it to the body content and passes it to loadHtml.
 * Accepting sets the flag, logs an AGREEMENT event and finishes; cancelling, or pressing back
 * while the buttons show, runs CancelTask to detach the device and then opens the login screen.
 */
package com.renmevan.android.content;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.login.NewLoginActivity;
import com.renmevan.android.tools.AndroidResourceLoader;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.util.EventUtil;
import com.renmevan.android.util.OSSupportUtil;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.incidental.IncidentalPage;
import com.renmevan.web.exceptions.UtdRuntimeException;

public class AgreementActivity extends ViewHtmlAssetActivity {
    /**
     * Intent extra read in onCreate and onBackPressed; true opens the agreement for reading only,
     * and a missing extra counts as false, so the user must choose.
     */
    public static final String INTENT_KEY_HIDE_AGREE_BUTTONS = "hideAgreeButtons";

    @BindView(R.id.accept_button)
    public View viewAccept;

    @BindView(R.id.cancel_button)
    public View viewCancel;

    @BindView(R.id.titlebar)
    public View titleBar;

    /**
     * Asset id used when device info names no agreement page, and the bundled resource read when
     * fetching the text throws.
     */
    public static final String defaultResourceId = "uptodate-sla.html";

    /**
     * The agreement layout: the licence text with its accept and cancel buttons and title bar.
     */
    @Override
    protected int getContentView() {
        return R.layout.agreement;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevan.android.content.ViewHtmlAssetActivity#loadData()
     */
    @Override
    protected void loadData()
    {
        // LoadTask's constructor shows its progress dialog at once, before execute runs.
        new LoadTask(this).execute();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setTheme(R.style.UpToDateAppThemeNew);

        // Gray title bar in dark mode, menu blue otherwise.
        if(OSSupportUtil.isDarkModeEnabled(resources)) {
            titleBar.setBackgroundResource(R.color.gray_level_2);
        } else {
            titleBar.setBackgroundResource(R.color.wk_menu_blue);
        }

        // The same extra decides both the button setup here and how back behaves.
        boolean hideForReadOnly = getIntent().getBooleanExtra(INTENT_KEY_HIDE_AGREE_BUTTONS, false);

        if (hideForReadOnly) {

            viewAccept.setVisibility(View.GONE);
            viewCancel.setVisibility(View.GONE);

        } else {

            // Clears any earlier agreement, so the flag becomes true again only through the accept
            // button.
            utdClient.setHasAgreedToUTDLicense(false);

            viewAccept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    markAgreedAndExitActivity();
                }
            });

            viewCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelSignout();
                }
            });

            // With the buttons shown, the action bar and its up arrow are turned off, leaving
            // accept, cancel and back as the ways out.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.hide();
            }
        }

        // The drawer is locked in both modes, read-only included.
        drawerLayout = findViewById(R.id.drawer_layout);
        DrawerTools.lockDrawer(drawerLayout);
    }

    private String getResourceAssetId() {

        // Each link of the chain may be null; any missing link, or a null asset id, yields
        // defaultResourceId.
        IncidentalPage agreementPage = utdClient.getDeviceInfo().getLicenseAgreementIncidentalPage();
        AssetKey assetKey = agreementPage == null ? null : agreementPage.getAssetKey();
        String path = assetKey == null ? null : assetKey.getAssetId();
        if(path == null) {
            return defaultResourceId;
        } else {
            return path;
        }
    }

    private void markAgreedAndExitActivity()
    {
        // Disabling first stops a second tap from running accept or cancel again while this one
        // completes.
        disableButtons();
        utdClient.setHasAgreedToUTDLicense(true);

        // The event records which agreement page was accepted, the same id LoadTask fetched.
        Event event = utdClient.getEventService().newEvent(EventType.AGREEMENT);
        event.addEventField(EventField.PAGE, getResourceAssetId());
        EventUtil.Companion.logEvent(event);

        FirebaseAnalyticEvents.reportGenericEvent("AGREEMENT", "ACCEPTED", "");

        finish();
        AnimationMethods.slideAnimationToTheLeftFromTheRight(this);
    }

    private void cancelSignout()
    {
        // The buttons stay disabled after cancel: success opens the login screen, and the empty
        // failure callback does not re-enable them.
        disableButtons();
        CancelTask cancelTask = new CancelTask(this);

        AsyncMessageTaskCallBack cancelTaskCallback = new AsyncMessageTaskCallBack()
        {

            @Override
            public void didShowProgress(AsyncMessageTaskEvent ev)
            {

            }

            @Override
            public void didStart(AsyncMessageTaskEvent ev)
            {

            }

            @Override
            public void didFinishSuccess(AsyncMessageTaskEvent ev)
            {

                Intent startIntent = new Intent(AgreementActivity.this, NewLoginActivity.class);

                // CLEAR_TOP closes the activities above a login activity already in the task
                // instead of stacking a new one on top.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(startIntent);
                AnimationMethods.slideAnimationToTheRightFromTheLeft(AgreementActivity.this);
            }

            @Override
            public void didFinishFailure(AsyncMessageTaskEvent ev)
            {

            }

        };

        // The processor and callback are attached before execute so the task reports through them
        // from the start.
        cancelTask.setMessageProcessor(getMessageProcessor());
        cancelTask.addCallBack(cancelTaskCallback);
        cancelTask.execute();
    }

    private class CancelAgreementEvent
    {
    }

    private class CancelTask extends AsyncMessageTask2<Void, CancelAgreementEvent>
    {

        public CancelTask(Context context)
        {
            super(context, R.string.logging_out);
        }

        @Override
        public CancelAgreementEvent exec(Void... param)
        {
            // Detaching the device is the sign-out itself; the empty event only carries success on
            // to didFinishSuccess.
            utdClient.detachDevice();
            return new CancelAgreementEvent();
        }

        @Override
        public void onSuccess(CancelAgreementEvent event)
        {
            super.onSuccess(event);
        }
    }

    /**
     *
     * Button enablement
     */

    private void disableButtons()
    {
        viewAccept.setEnabled(false);
        viewCancel.setEnabled(false);
    }

    /**
     * This one fetches the text resource.
     */
    class LoadTask extends AsyncMessageTask2<Void, String>
    {
        ProgressDialog progress = null;

        public LoadTask(Context context)
        {
            super(context, R.string.loading);

            // The dialog is shown from the constructor and cannot be cancelled by the user;
            // onSuccess and onError both dismiss it.
            progress = new ProgressDialog(AgreementActivity.this);
            progress.setMessage(resources.getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        public String exec(Void... param)
        {
            String textAsset = null;
            try {
                // Fetches the text for the configured id; if that throws UtdRuntimeException, the
                // bundled copy of defaultResourceId is read instead, not the configured id.
                textAsset = utdClient.getTextResource(getResourceAssetId());
            } catch (UtdRuntimeException ex) {
                textAsset = new AndroidResourceLoader(AgreementActivity.this).getResource(defaultResourceId);
            }
            return textAsset;
        }

        @Override
        public void onSuccess(String askedInfo)
        {
            super.onSuccess(askedInfo);
            progress.dismiss();

            // Trimming happens only when the templated body tag is found and a closing body tag
            // follows it; otherwise the whole text is loaded unchanged.
            int startIdx = askedInfo.indexOf("<body class=\"$darkModeClass$\">");
            if(startIdx != -1) {
                int endIdx = askedInfo.indexOf("</body>");
                if(endIdx > startIdx) {
                    askedInfo = askedInfo.substring(startIdx + 6, endIdx);
                }
            }

            loadHtml(askedInfo);
        }

        @Override
        protected void onError(Throwable error)
        {
            super.onError(error);
            progress.dismiss();
        }

    }

    @Override
    public void onBackPressed() {

        // In read-only mode back works normally; otherwise back counts as declining the agreement
        // and signs out.
        boolean hideForReadOnly = getIntent().getBooleanExtra(INTENT_KEY_HIDE_AGREE_BUTTONS, false);

        if (hideForReadOnly) {
            super.onBackPressed();
            return;
        }

        cancelSignout();
    }

}
