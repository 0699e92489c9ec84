/*
 * Shows a feedback form for one topic and sends the typed comment as a letter to the editor, using
 * extras from the launching intent for the topic type, id, title and table-of-contents info. The
 * send menu item calls sendEmail, which checks the comment, builds the subject and body, and runs
 * SubmitTask in the background. SubmitTask hands the subject back in a SendFeedbackSuccessEvent,
 * and submitTaskCallBack uses it to pick a thank-you dialog that finishes the activity.
 * ButterKnife fills the view fields in onCreate, and onResume and the menu handlers rely on them
 * being bound.
 */
package com.renmevan.android.content;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.web.api.feedback.LetterToEditor;

public class ContentFeedbackActivity extends UtdActivityBase {

    public static final String SUBJECT_CRITICISM = "Criticism";

    /**
     * Compared against the subject returned by SubmitTask to choose between the two success
     * dialogs.
     */
    private static final String SUBJECT_COMPLIMENT = "Compliment";

    @BindView(R.id.text_field)
    EditText textField;

    @BindView(R.id.topic_info)
    EditText topicInfoField;


      /*These Two views are required for the drawer function to work. Both are bound using butterknife*/
    @BindView(R.id.left_drawer)
    protected View drawerLeft;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    private Resources resources;

    /**
     * Created with no arguments while the activity is constructed, so posted runnables run on the
     * main thread; used for the delayed drawer close and focus request.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_feedback);

        // Must follow setContentView so the annotated fields resolve against the inflated layout;
        // every later use of the fields depends on this binding.
        ButterKnife.bind(this);
        resources = getResources();
        // Keeps the keyboard shown when the window gets focus, alongside the delayed focus request
        // in onResume.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(R.string.content_feedback);

        // Phones are locked to portrait; tablets follow the device sensor.
        if (!GenericUIMethods.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        /**
         * install navigation drawer menu fragment
         */
        DrawerTools.installMenuFragment(this);

        // Posted rather than called directly, so the drawers close on a later pass of the main
        // loop, after onCreate has returned and the menu fragment is installed.
        handler.postDelayed(new Runnable() {
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 50);
    }

    /**
     * Receives the SubmitTask result; the start, progress and failure hooks do nothing, so only a
     * successful send shows a dialog.
     */
    private AsyncMessageTaskCallBack submitTaskCallBack = new AsyncMessageTaskCallBack() {

        @Override
        public void didStart(AsyncMessageTaskEvent event) {
        }

        @Override
        public void didFinishFailure(AsyncMessageTaskEvent event) {

        }

        @Override
        public void didFinishSuccess(AsyncMessageTaskEvent event) {
            SendFeedbackSuccessEvent successEvent = (SendFeedbackSuccessEvent) event.getResult();
            boolean isCompliment = SUBJECT_COMPLIMENT.equals(successEvent.subject);
            // The result can arrive after the user has left the screen; no dialog is shown then.
            if (isFinishing())
                return;

            Dialog dialog;
            // The rate-us yes/no dialog is used only when the subject equals the compliment
            // constant and utdClient.isUCCUser() is false; every other success gets the plain OK
            // dialog.
            if (isCompliment && !utdClient.isUCCUser()) {

                dialog = DialogFactory.createYesNoDialog(ContentFeedbackActivity.this, R.string.feedback_sent_short, R.string.feedback_sent_compliment, R.string.rate_us, R.string.no_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the yes button opens a chooser for the app download URL, but any
                        // button then finishes the activity.
                        if (which == DialogFactory.getIndexForYesButton()) {
                            Uri uri = Uri.parse(utdClient.getApplicationDownloadUrl());
                            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), resources.getString(R.string.rate_us));
                            startActivity(intent);
                        }
                        finish();
                    }

                });

            } else {

                dialog = DialogFactory.createOkDialog(ContentFeedbackActivity.this, R.string.feedback_sent_short, R.string.feedback_sent, R.string.thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
            }

            // Both dialogs finish the activity from their click listeners, so the form stays open
            // until the user answers.
            DialogFactory.showDialog(ContentFeedbackActivity.this, dialog);
        }

        @Override
        public void didShowProgress(AsyncMessageTaskEvent event) {
        }
    };

    /**
     * Sends one feedback letter off the main thread; subject and text are fixed at construction,
     * and the result carries only the subject back to the callback.
     */
    private class SubmitTask extends AsyncMessageTask2<Void, SendFeedbackSuccessEvent> {

        private String text;

        private String subject;

        public SubmitTask(Context context, String subject, String text) {
            super(context, R.string.please_wait);
            this.subject = subject;
            this.text = text;
        }

        @Override
        protected SendFeedbackSuccessEvent exec(Void... params) {
            // Timestamped with the current wall-clock time in milliseconds; the three null
            // arguments are passed as they are.
            LetterToEditor letterToEditor = new LetterToEditor(System.currentTimeMillis(), null, null, null, subject, text);
            utdClient.getFeedbackService().sendLte(letterToEditor);
            SendFeedbackSuccessEvent submitSuccessEvent = new SendFeedbackSuccessEvent();
            submitSuccessEvent.subject = subject;
            return submitSuccessEvent;
        }

        @Override
        protected void onSuccess(SendFeedbackSuccessEvent result) {
            super.onSuccess(result);
        }

    }

    /**
     * Holds only the subject; the outer class reads its private field directly, which Java allows
     * between nested and enclosing classes.
     */
    class SendFeedbackSuccessEvent {
        private String subject;

    }

    private void sendEmail() {

        // Only a zero-length comment is rejected; text made only of spaces passes and is sent.
        if (textField.getEditableText().toString().length() == 0) {
            // Empty feedback comment so notify user to enter a comment 
            ToastUtility.showShortCenterToast(this, R.string.please_enter_feedback_comment);
            return;
        }

        // A missing extra comes back as null, and string concatenation then writes the word null
        // into the subject and body.
        String type = getIntent().getStringExtra("topicType");
        String id = getIntent().getStringExtra("topicId");
        String info = getIntent().getStringExtra("tocInfo");
        String subject = type + ": " + info;
        // Example: topicId A1, tocInfo Dosing and comment Typo give Asset Id(s):A1, newline,
        // Dosing, newline, Typo.
        String text = "Asset Id(s):" + id + "\n" + info + "\n" + textField.getEditableText().toString();
        SubmitTask submitTask = new SubmitTask(this, subject, text);
        // The processor and callback are attached before execute so the success result reaches
        // submitTaskCallBack.
        submitTask.setMessageProcessor(getMessageProcessor());
        submitTask.addCallBack(submitTaskCallBack);
        submitTask.execute();
        // Logged as soon as the task starts, whether or not the send later succeeds.
        FirebaseAnalyticEvents.reportGenericEvent("TOPIC", "CONTENT FEEDBACK", "");
    }

    @Override
    public void onResume() {

        super.onResume();
        // Rebuilt on every resume from the title and tocInfo extras, so any edit to the topic
        // field is replaced when the screen returns.
        String topic = getIntent().getStringExtra("title");
        String tocInfo = getIntent().getStringExtra("tocInfo");

        String mInfo = topic + ": " + tocInfo;

        topicInfoField.setText(mInfo);
        // Each resume posts a new focus request to the comment field, delayed by one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textField.requestFocus();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback_menu_newui, menu);
        return true;
    }

    /**
     * Disables and re-enables each field, keeping its text; this runs before any menu command
     * other than send is handled.
     */
    private void cancelCutAndPasteOperations() {
        //resetting content field
        textField.setEnabled(false);
        textField.setEnabled(true);

        topicInfoField.setEnabled(false);
        topicInfoField.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The send item is consumed here after the keyboard and any open drawer are closed; every
        // other item goes to the shared drawer handler, whose result is returned.
        if (itemId == R.id.send_feedback) {
            DrawerTools.closeKeyboard(this);
            DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
            sendEmail();
            return true;
        } else {
            DrawerTools.closeKeyboard(this);
            cancelCutAndPasteOperations();
            return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
        }
    }

}
