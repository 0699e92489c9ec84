/*
 * Lets the user email a topic or a set of graphics to recipients through the content-share
 * service. onCreate reads the topic JSON, graphic ids, language code and title from the launching
 * intent, fills the sender fields from saved settings and device info, and wires up the To field,
 * the checkboxes and the links. The To field is free text split on commas or semicolons: a text
 * watcher passes it to the suggestion adapter and re-evaluates the guest-pass checkbox on every
 * change. Sending validates the form, builds a ContentShareRequest and runs SubmitContentShare,
 * whose callback shows a dialog or toast and finishes the activity.
 */
package com.renmevan.android.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.client.ContentSharePostRequest;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.app.client.vo.EmailEntry;
import com.renmevan.app.client.vo.Person;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.UtdRestResponse;
import com.renmevan.web.api.content.ContentShareOfRecipientWithDetails;
import com.renmevan.web.api.content.ContentShareRequest;
import com.renmevan.web.api.content.ContentShareResponse;
import com.renmevan.web.api.content.TopicInfo;
import com.renmevan.web.api.incidental.IncidentalPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class EmailActivity extends UtdActivityBase {

    /**
     * Settings key looked up in onCreate for a previously used sender address; when present it
     * takes precedence over the device info email.
     */
    private static final String SAVED_FROM_EMAIL_SETTINGS_KEY = "email";
    /**
     * Request code matched in onActivityResult to recognise a contact-picker result.
     */
    private static final int PICK_CONTACT_REQUEST_KEY = 1001;
    private static final String TAG = "EmailActivity";
    private static final String SPLIT_PATTERN = "[;,]";
    private Resources resources;
    @BindView(R.id.drawer_layout) protected DrawerLayout drawerLayout;
    @BindView(R.id.left_drawer) protected View drawerLeft;
    @BindView(R.id.topic_title) TextView viewTopicTitle;
    @BindView(R.id.share_privacy) TextView viewPrivacy;
    @BindView(R.id.share_learn_more) TextView viewLearnMore;
    @BindView(R.id.share_to_help) TextView viewShareToHelp;
    @BindView(R.id.to_address_field) EditText toAddressField;
    @BindView(R.id.from_email_field) EditText fromEmailField;
    @BindView(R.id.from_email_privacy_label) TextView fromEmailPrivacyLabel;
    @BindView(R.id.from_name_field) EditText fromNameField;
    @BindView(R.id.message_field) EditText messageField;
    @BindView(R.id.share_complimentary_pass) CheckBox ccGuestPass;
    @BindView(R.id.cc_to_me) CheckBox ccMeToggleButton;
    @BindView(R.id.share_divider3) View dividerGuestPass;

    /**
     * Topic being shared, parsed from the "tocInfo" extra; stays null when the intent carries no
     * such extra.
     */
    private TopicInfo topicInfo;
    /**
     * Ids from the "graphicIds" extra; when non-null they take precedence over topicInfo in event
     * logging, request building and analytics.
     */
    private String[] graphicIdList;
    /**
     * Set only when graphicIdList is present and the "languageCode" extra is non-empty.
     */
    private LanguageCode graphicLanguageCode;
    /**
     * Address-book people with at least one email, filled by readAddressbook and searched by the
     * suggestion adapter.
     */
    private List<Person> persons;
    private LayoutInflater layoutInflater;
    private AddressSuggestionAdapter adapter;
    /**
     * Title from the "title" extra; when set, it is shown in the header in preference to the topic
     * title.
     */
    String titlePasseed = null;

    /**
     * Created with the activity and used in onCreate to close the drawers after a short delay.
     */
    Handler handler = new Handler();

    /**
     * Add the contact's email to the list of to addresses
     *
     * @param name the contact's display name, may be null
     * @param emailAddress the contact's email address
     */
    private void addEmailToToField(String name, String emailAddress) {
        String email = name + " <" + emailAddress + ">";
            /*
             * Without a name only the plain address is used
             */
        if (name == null) {
            email = emailAddress;
        }

        String[] addrs = toAddressField.getText().toString().split(SPLIT_PATTERN);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addrs.length; i++) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            if (i == addrs.length - 1) {
                sb.append(email);
                // The trailing ", " starts a fresh token, so the next characters typed are matched
                // by the suggestion adapter as a new recipient.
                sb.append(", ");
            } else {
                sb.append(addrs[i]);
            }
        }
        toAddressField.setText(sb.toString());
        // Moves the caret to the end; the text watcher refreshes suggestions only when the
        // selection end equals the text length.
        Selection.setSelection(toAddressField.getText(), sb.length());
    }

    /**
     * Logs one LOCAL_APP_INFO event when the screen is created. FLEX_FLD3 holds the graphic ids
     * joined with "~" (for example {"g1","g2"} gives "g1~g2") or, without graphics, the topic id.
     */
    private void buildAndSendLocalAppInfo() {
        Event event = utdClient.getEventService().newEvent(EventType.LOCAL_APP_INFO);
        event.addEventField(EventField.FLEX_FLD2, "ContentShareClick");
        if (graphicIdList != null) {
            String ids = "";
            for (int i = 0; i < graphicIdList.length; i++) {
                // A separator is placed before every id except the first.
                if (i > 0 && i < graphicIdList.length) {
                    ids = ids + "~";
                }
                ids = ids + graphicIdList[i];
            }
            event.addEventField(EventField.FLEX_FLD3, ids);
        } else {
            event.addEventField(EventField.FLEX_FLD3, topicInfo.getId());
        }
        EventUtil.Companion.logEvent(event);
    }

    /**
     * Disables and then re-enables each editable field, so all four fields end up enabled. It is
     * called before a menu item is handed to the drawer menu handling.
     */
    private void cancelCutPastOperations() {
        fromNameField.setEnabled(false);
        fromNameField.setEnabled(true);
        toAddressField.setEnabled(false);
        toAddressField.setEnabled(true);
        fromEmailField.setEnabled(false);
        fromEmailField.setEnabled(true);
        messageField.setEnabled(false);
        messageField.setEnabled(true);
    }

    private static EmailParticipant getEmailParticipant(String s) {
        EmailParticipant result = null;
        if (!StringTool.isEmpty(s)) {
            int idxStart = s.indexOf("<");
            int idxEnd = s.indexOf(">");
            // Both brackets must be present with "<" before ">"; a token such as "a>b<" falls
            // through to the bare-address case.
            if (idxStart > -1 && idxEnd > -1 && idxStart < idxEnd) {
                String name = s.substring(0, idxStart);
                String email = s.substring(idxStart + 1, idxEnd);
                result = new EmailParticipant(name.trim(), email.trim());
            } else {
                result = new EmailParticipant(s.trim());
            }
        }
        return result;
    }

    private List<String> getToEmailAddresses() {
        String[] addrs = toAddressField.getText().toString().split(SPLIT_PATTERN);
        List<String> emailsToAdd = new ArrayList<>();
        for (String addr : addrs) {
            EmailParticipant emailParticipant = getEmailParticipant(addr);
            if (emailParticipant != null) {
                if (EmailEntry.isValidEmail(emailParticipant.getEmail())) {
                    String lowerCaseEmail = emailParticipant.getEmail().toLowerCase(Locale.US);
                    if (!emailsToAdd.contains(lowerCaseEmail)) {
                        emailsToAdd.add(lowerCaseEmail);
                    }
                }
            }
        }
        return emailsToAdd;
    }

    /**
     * Used by setGuestPassBasedOnPermisssions as a sign that the field holds more than one
     * recipient.
     */
    private boolean hasCommaInToField() {
        String toAddresses = toAddressField.getText().toString();
        return toAddresses.contains(",");
    }

    private boolean hasGuestPass() {
        return utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.ISSUE_GUEST_PASS);
    }


    /**
     * Companion to hasCommaInToField for the other separator that SPLIT_PATTERN accepts.
     */
    private boolean hasSemiColon() {
        String toAddresses = toAddressField.getText().toString();
        return toAddresses.contains(";");
    }

    /**
     * Uses the To field's window token; the form's fields share one window, so this hides the
     * keyboard whichever field has focus.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toAddressField.getWindowToken(), 0);
    }

    /**
     * Loads each contact that has at least one email into persons. For every contact row, a second
     * query reads that contact's email rows. Repeated addresses within one contact are skipped,
     * and the type label is resolved through Email.getTypeLabel, which uses the custom label for
     * custom types.
     */
    private void readAddressbook() {
        // The Cursor that contains the Contact ID and the Contact
        // display name
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            String displayName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
            // Duplicate checking is per contact, so an address stored under two contacts appears
            // under both.
            Set<String> added = new HashSet<String>();
            List<EmailEntry> emails = new ArrayList<EmailEntry>();
            /*
             * Gather all email addresses
             */
            String where = Email.CONTACT_ID + " = " + id;
            Cursor cursorEmail = cr.query(Email.CONTENT_URI, null, where, null, null);
            while (cursorEmail.moveToNext()) {
                String emailAddress = cursorEmail.getString(cursorEmail.getColumnIndex(Email.DATA));
                if (!added.contains(emailAddress)) {
                    int type = cursorEmail.getInt(cursorEmail.getColumnIndex(Email.TYPE));
                    String label = cursorEmail.getString(cursorEmail
                            .getColumnIndex(Email.LABEL));
                    CharSequence typeStr = Email.getTypeLabel(resources, type, label);
                    EmailEntry e = new EmailEntry(typeStr.toString(), emailAddress);
                    emails.add(e);
                    added.add(emailAddress);
                }
            }
            cursorEmail.close();
            // Contacts without any email are not added, so they never appear as suggestions.
            if (emails.size() > 0) {
                Person p = new Person(null, displayName, null, emails);
                persons.add(p);
            }
        }
        cursor.close();
    }

    /**
     * Focuses the To field immediately, then waits `wait` milliseconds on a background thread
     * before asking the input method to show the keyboard. Because of the background thread, the
     * UI thread is not blocked during the wait.
     */
    private void setToAddressFieldFocusWithKeyboardShown(final long wait) {
        toAddressField.requestFocus();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException ie) {
                }
                // showSoftInput touches views, so the call is posted back to the UI thread.
                runOnUiThread(new Runnable() {

                    public void run() {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(toAddressField, InputMethodManager.SHOW_FORCED);
                    }
                });
            }
        };
        (new Thread(r)).start();


    }

    /**
     * Resets the To field to an empty multi-line email input and shows the help text and both
     * checkboxes unchecked. In onCreate, setGuestPassBasedOnPermisssions later overrides the
     * guest-pass visibility.
     */
    private void setupForEmail() {
        toAddressField.setHint(R.string.email_to_hint);
        toAddressField.setText("");
        toAddressField.setInputType(
                InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        viewShareToHelp.setVisibility(View.VISIBLE);
        ccGuestPass.setChecked(false);
        ccGuestPass.setVisibility(View.VISIBLE);
        ccMeToggleButton.setChecked(false);
        ccMeToggleButton.setVisibility(View.VISIBLE);
    }

    /**
     * The sender email is shown when either checkbox is checked or the content-share feature is
     * absent. When it is hidden, validateForm skips the sender-email checks and sendContentShare
     * leaves fromEmail unset.
     */
    private void showFromEmailIfRequired() {
        if (ccGuestPass.isChecked() || ccMeToggleButton.isChecked() || !hasContentShare()) {
            fromEmailField.setVisibility(View.VISIBLE);
            fromEmailPrivacyLabel.setVisibility(View.VISIBLE);
        } else {
            fromEmailField.setVisibility(View.GONE);
            fromEmailPrivacyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Collects every problem into one message instead of stopping at the first. If there are any
     * errors, it shows a single OK dialog, titled share or email according to the content-share
     * feature, and returns false.
     */
    private boolean validateForm() {
        StringBuilder sb = new StringBuilder();
        String[] addrs = toAddressField.getText().toString().split(SPLIT_PATTERN);
        Set<String> emailsToAdd = new HashSet<>();
        List<EmailParticipant> emailParticipants = new ArrayList<>();
        String toAddresses = toAddressField.getText().toString();
        if (toAddresses.contains(";") || toAddresses.contains("|")) {
            sb.append(resources.getString(R.string.share_validate_to_separators));
        }
        for (String addr : addrs) {
            EmailParticipant emailParticipant = getEmailParticipant(addr);
            if (emailParticipant != null) {
                if (EmailEntry.isValidEmail(emailParticipant.getEmail())) {
                    if (!emailsToAdd.contains(addr)) {
                        emailParticipants.add(emailParticipant);
                        emailsToAdd.add(emailParticipant.getEmail().toLowerCase(Locale.US));
                    }
                } else {
                    if (!StringTool.isEmpty(addr)) {
                        // The "%s" in the template is replaced by the raw token, including any
                        // leading space left by the split.
                        sb.append(getString(R.string.email_error_not_valid).replace("%s", addr));
                    }
                }
                // With a guest pass requested, each recipient whose email equals the sender field,
                // ignoring case, adds the self-send error. This check also runs for tokens that
                // failed validation.
                if (ccGuestPass.isChecked()) {
                    String sendToEmail = emailParticipant.getEmail();
                    String fromEmail = fromEmailField.getText().toString();
                    if (sendToEmail.equalsIgnoreCase(fromEmail)) {
                        sb.append(resources.getString(R.string.share_validation_self));
                    }
                }
            }
        }
        // The missing-recipient error is added only when no earlier error was recorded; for
        // example, a separator error suppresses it.
        if (sb.length() == 0 && emailsToAdd.size() == 0) {
            sb.append(resources.getString(R.string.email_error_no_email));
        }
        if (fromNameField.getText().toString().trim().length() == 0) {
            sb.append(resources.getString(R.string.email_error_no_from_name));
        }
        String fromEmail = fromEmailField.getText().toString().trim();
        // Sender checks apply only while the field is not GONE, which matches the visibility rule
        // in showFromEmailIfRequired.
        if (fromEmailField.getVisibility() != View.GONE) {
            if (fromEmail.length() == 0) {
                sb.append(resources.getString(R.string.email_error_no_from_email));
            } else if (!EmailEntry.isValidEmail(fromEmail)) {
                sb.append(resources.getString(R.string.email_error_invalid_from_email));
            }
        }
        if (sb.length() > 0) {
            // All collected errors are inserted together into the "%s" of the email_errors
            // template.
            String errorMsg = resources.getString(R.string.email_errors).replace("%s", sb.toString());
            if (hasContentShare()) {
                Dialog dialog = DialogFactory.createOkDialog(this, R.string.share, errorMsg);
                DialogFactory.showDialog(this, dialog);
            } else {
                Dialog dialog = DialogFactory.createOkDialog(this, R.string.email, errorMsg);
                DialogFactory.showDialog(this, dialog);
            }
            return false;
        }
        return true;
    }

    /**
     * This feature flag decides the screen title and dialog titles, whether send does anything,
     * and whether the sender email is optional.
     */
    protected boolean hasContentShare() {
        return utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.CONTENT_SHARE);
    }

    /**
     * Handles the contact-picker result. It reads the chosen contact's id and display name,
     * queries that contact's email rows and appends only the first one to the To field. If the
     * contact has no email, a dialog names the contact, using "Unknown" when the name is null. Any
     * exception while reading is logged and swallowed, leaving the field unchanged.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST_KEY):
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri contactData = data.getData();
                        Cursor c = this.getContentResolver().query(contactData, null, null, null, null);
                        c.moveToFirst();
                        boolean found = false;
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String email = null;
                        Cursor emails = getContentResolver().
                                                                    query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                                                            null,
                                                                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id,
                                                                            null,
                                                                            null);
                        // Only the first email row is used, even when the contact has several.
                        if (emails.moveToNext()) {
                            email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            addEmailToToField(name, email);
                            found = true;
                        }
                        emails.close();
                        c.close();
                        if (!found) {
                            String message = resources.getString(R.string.email_contact_has_no_email);
                            if (name == null) {
                                name = "Unknown";
                            }
                            message = message.replace("%s", name);
                            Dialog dialog = DialogFactory.createOkDialog(this, R.string.email, message);
                            DialogFactory.showDialog(this, dialog);
                        }
                    } catch (Exception e) {
                        Log.e(EmailActivity.class.getName(), "Exception on receive result:" + e.getMessage(),
                                e.getCause());
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Rotation is locked before super.onCreate, so the screen keeps one orientation for its
        // whole life.
        GenericUIMethods
                .lockRotationUponEnteringTheScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_topic);
        resources = getResources();
        // Binding must follow setContentView so that the @BindView fields resolve; every later
        // step uses those views.
        ButterKnife.bind(this);
        layoutInflater = LayoutInflater.from(this);
        // persons and adapter are created before the text watcher is attached, so the watcher
        // never sees them null.
        persons = new ArrayList<>();
        adapter = new AddressSuggestionAdapter(this);
        setupForEmail();

        String tocJson = getIntent().getStringExtra("tocInfo");
        if (tocJson != null) {
            topicInfo = JsonTool.fromJson(tocJson, TopicInfo.class);
        }
        graphicIdList = getIntent().getStringArrayExtra("graphicIds");
        if (graphicIdList != null) {
            String lc = getIntent().getStringExtra("languageCode");
            if (!StringTool.isEmpty(lc)) {
                graphicLanguageCode = LanguageCode.getLanguageCode(lc);
            }
        }

        titlePasseed = getIntent().getStringExtra("title");

        /*
         * Wire up listeners
         */
        toAddressField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Suggestions are refreshed only when the caret is at the end, that is, while the last
            // token is being typed. Guest-pass state is re-evaluated on every change, so typing a
            // separator disables the checkbox at once.
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if (Selection.getSelectionEnd(s) == s.length()) {
                    adapter.setData(s.toString());
                    adapter.getCount();
                }
                setGuestPassBasedOnPermisssions();
            }

        });
        // A saved sender address wins; otherwise the device info email is used.
        String fromEmail = Settings.getInstance().getString(SAVED_FROM_EMAIL_SETTINGS_KEY);
        if (StringTool.isEmpty(fromEmail)) {
            fromEmail = utdClient.getDeviceInfo().getEmail();
        }
        fromEmailField.setText(fromEmail);
        fromNameField.setText(utdClient.getDeviceInfo().getName());
        // Gives the keyboard a 500 ms delay before it is shown.
        setToAddressFieldFocusWithKeyboardShown(500);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayUseLogoEnabled(false);
            if (hasContentShare()) {
                ab.setTitle(R.string.share);
            } else {
                ab.setTitle(R.string.email);
            }
        }

        viewPrivacy.setPaintFlags(viewPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewPrivacy.setOnClickListener(new View.OnClickListener() {

            // If device info supplies a privacy page with a non-empty URL, that URL is opened
            // through the external-link dialog and nothing else happens. Otherwise the page is
            // shown in ViewResourceActivity, using the page's title and asset id when a page
            // exists, or the default title and the bundled "privacy-policy.html" when none does.
            public void onClick(View v) {
                hideSoftKeyboard();
                DeviceInfo deviceInfo = utdClient.getDeviceInfo();
                String title = resources.getString(R.string.privacy_policy);
                String asset = "privacy-policy.html";
                IncidentalPage incPage = deviceInfo.getPrivacyPolicyIncidentalPage();
                if (incPage != null) {
                    title = incPage.getTitle();
                    asset = incPage.getAssetKey().getAssetId();
                    String incPageUrl = incPage.getIncidentalPageUrl();
                    if (!StringTool.isEmpty(incPageUrl)) {
                        DialogFactory.externalLinkDialogOpenDialog(EmailActivity.this, incPageUrl);
                        return;
                    }
                }
                Intent intent = new Intent(EmailActivity.this, ViewResourceActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("resource", asset);
                startActivity(intent);
            }

        });
        viewLearnMore.setPaintFlags(viewPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewLearnMore.setOnClickListener(new View.OnClickListener() {
            // Asks for a yes/no confirmation before opening the help page in a browser; the dialog
            // is dismissed either way. Nothing is shown once the activity is finishing.
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                              Uri.parse("http://www.medref.example/home/help-faq"));
                            startActivity(intent);
                        }
                        DialogFactory.dismissDialog(EmailActivity.this, dialog);
                    }
                };
                Dialog dialog = DialogFactory.createYesNoDialog(EmailActivity.this, R.string.external_link,
                        R.string.external_link_open, handler);
                DialogFactory.showDialog(EmailActivity.this, dialog);
            }
        });
        // The header is the "share your message" string followed by the quoted title in italics,
        // rendered as HTML. A passed title beats the topic title, and the header is hidden when
        // neither is set.
        if (titlePasseed != null) {
            viewTopicTitle.setVisibility(View.VISIBLE);
            String title = resources.getString(R.string.share_your_message) + "<br/><i>\"" + titlePasseed + "\"</i>";
            viewTopicTitle.setText(Html.fromHtml(title));
        } else if (topicInfo != null) {
            viewTopicTitle.setVisibility(View.VISIBLE);
            String title = resources.getString(R.string.share_your_message) + "<br/><i>\""
                                   + topicInfo.getTitle() + "\"</i>";
            viewTopicTitle.setText(Html.fromHtml(title));
        } else {
            viewTopicTitle.setVisibility(View.GONE);
        }
        // Both checkboxes are cleared before the visibility rules run, so with content share
        // enabled the sender email starts hidden.
        ccMeToggleButton.setChecked(false);
        ccGuestPass.setChecked(false);
        setGuestPassBasedOnPermisssions();
        showFromEmailIfRequired();
        // Each checkbox click recomputes the sender-field visibility from the current checkbox
        // states.
        ccGuestPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFromEmailIfRequired();
            }
        });
        ccMeToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFromEmailIfRequired();
            }
        });
        DrawerTools.installMenuFragment(this);
        // The drawers are closed 50 ms after creation, after DrawerTools has installed the menu
        // fragment.
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    drawerLayout.closeDrawers();
                                }
                            },
                50);
        buildAndSendLocalAppInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.email_menu_newui, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        hideSoftKeyboard();
        if (menuItem.getItemId() == R.id.send_email) {
            DrawerTools.closeKeyboard(EmailActivity.this);
            DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
            send();
            return true;
        }
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        cancelCutPastOperations();
        DrawerTools.closeKeyboard(EmailActivity.this);
        // Remaining items are handled by the drawer menu
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this,
                menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true whatever the superclass returns, so the menu is always shown.
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops.
        hideSoftKeyboard();
    }

    /**
     * Sending happens only when the content-share feature is on; otherwise the send item does
     * nothing.
     */
    public void send() {

        if (hasContentShare()) {
            sendContentShare();
        }
    }

    /**
     * On validation failure the error dialog has already been shown, so it simply returns.
     * Otherwise it builds the request from the form and starts SubmitContentShare with
     * submitContentShareCallBack attached.
     */
    public void sendContentShare() {

        hideSoftKeyboard();

        if (!validateForm()) {
            return;
        }
        ContentShareRequest ri = new ContentShareRequest();
        ri.setRequestType(ContentShareRequest.RequestType.EMAIL);
        List<String> toAddresses = getToEmailAddresses();
        ri.setRecipients(toAddresses);
        // Graphics send their image ids and the graphic language code; a topic sends its id and
        // its own language. With neither, no content id is set.
        if (graphicIdList != null) {
            ri.setImageIds(Arrays.asList(graphicIdList));
            ri.setLanguageCode(graphicLanguageCode.getCommonName());
        } else if (topicInfo != null) {
            ri.setTopicId(topicInfo.getId());
            ri.setLanguageCode(LanguageCode.getLanguageCode(topicInfo.getLanguageCode()).getCommonName());
        }
        // The sender email is sent only while visible, which matches the check in validateForm.
        if (fromEmailField.getVisibility() == View.VISIBLE) {
            ri.setFromEmail(fromEmailField.getText().toString().trim());
        }
        ri.setFromName(fromNameField.getText().toString().trim());

        // The two checkboxes map to the guest-pass flag and the confirmation-copy flag.
        ri.setIncludeGuestPass(ccGuestPass.isChecked());
        ri.setSendConfirmCopy(ccMeToggleButton.isChecked());
        ri.setMessage(messageField.getText().toString().trim());
        SubmitContentShare scs = new SubmitContentShare(EmailActivity.this, ri);
        scs.setMessageProcessor(getMessageProcessor());
        scs.addCallBack(submitContentShareCallBack);
        scs.execute();
    }

    /**
     * One suggestion row: a contact's display name together with one of its addresses and that
     * address's type label.
     */
    private class MatchingEmailAddressEntry {
        private final String displayName;
        private final String email;
        private final String emailType;

        public MatchingEmailAddressEntry(String displayName, String email, String emailType) {
            this.displayName = displayName;
            this.email = email;
            this.emailType = emailType;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getEmail() {
            return email;
        }

        public String getEmailType() {
            return emailType;
        }

    }

    private class SuccessEmailEvent {
    }

    private class FailureEmailEvent {

    }

    /**
     * Success payload: the first recipient's URL and the parsed response, whose response field the
     * callback reads directly.
     */
    private class SuccessShareEvent {

        String url;
        ContentShareResponse response;

        public SuccessShareEvent(String url, ContentShareResponse response) {
            super();
            this.url = url;
            this.response = response;
        }

        public String getUrl() {
            return url;
        }

    }

    private class FailureShareEvent {

    }

    /**
     * Keeps matches in its own list; getCount, getItem and getView all read that list, and setData
     * rebuilds it.
     */
    private class AddressSuggestionAdapter extends ArrayAdapter<MatchingEmailAddressEntry> {

        private final List<MatchingEmailAddressEntry> matchingAddresses = new ArrayList<>();

        public AddressSuggestionAdapter(Context context) {
            super(context, R.layout.suggestion_row);
        }

        @Override
        public void clear() {
            super.clear();
            matchingAddresses.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return matchingAddresses.size();
        }

        @Override
        public MatchingEmailAddressEntry getItem(int position) {
            return matchingAddresses.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise it inflates contributor_row
            // without a parent.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.contributor_row, null);
            }
            MatchingEmailAddressEntry entry = matchingAddresses.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.name_text);
            TextView detail = (TextView) convertView.findViewById(R.id.detail_text);
            name.setText(entry.getDisplayName());
            detail.setText(entry.getEmailType() + " : " + entry.getEmail());
            return convertView;
        }

        public void setData(String s) {
            matchingAddresses.clear();
            String[] addrs = s.split(SPLIT_PATTERN);
            if (addrs.length > 0) {
                String lastToken = addrs[addrs.length - 1];
                lastToken = lastToken.toLowerCase(Locale.US).trim();
                if (lastToken.length() > 1) {
                    // Iterates over a copy of persons, not the live list.
                    List<Person> persons = new ArrayList<Person>(EmailActivity.this.persons);
                    for (Person p : persons) {
                        boolean matchingName = p.getFullName().toLowerCase(Locale.US)
                                                       .contains(lastToken);
                        for (EmailEntry emailEntry : p.getEmailAddresses()) {
                            if (matchingName
                                        || emailEntry.getEmailAddress().toLowerCase(Locale.US)
                                                   .contains(lastToken)) {
                                MatchingEmailAddressEntry entry = new MatchingEmailAddressEntry(
                                        p
                                                .getFullName(), emailEntry.getEmailAddress(),
                                        emailEntry.getEmailType());
                                matchingAddresses.add(entry);
                            }
                        }
                    }
                }
            }
            // Notifies even when the list was only cleared, so stale suggestions disappear.
            notifyDataSetChanged();
        }

    }

    /**
     * exec performs the REST call and keeps the raw response in restResponse, returning nothing.
     * onSuccess then decodes that response and passes a SuccessShareEvent up through
     * super.onSuccess to the registered callback.
     */
    private class SubmitContentShare extends AsyncMessageTask2<Void, SuccessShareEvent> {

        private final ContentShareRequest userRequestData;
        UtdRestResponse restResponse = null;

        public SubmitContentShare(Context context, ContentShareRequest userRequestData) {
            super(context, R.string.share_sending);
            this.userRequestData = userRequestData;
        }

        @Override
        protected SuccessShareEvent exec(final Void... params) {
            ContentSharePostRequest contentSharePostRequest = new ContentSharePostRequest(userRequestData);
            restResponse = utdClient.getUtdRestClient().performRequest(contentSharePostRequest);
            return null;
        }

        @Override
        protected void onError(Throwable throwable) {
            super.onError(throwable);
        }

        @Override
        protected void onSuccess(SuccessShareEvent successShareEvent) {

            // The analytics label follows the same precedence as the request: graphics first, then
            // topic, and no event when neither is set.
            if (graphicIdList != null) {
                FirebaseAnalyticEvents.reportGenericEvent("TOPIC", "IMAGE EMAIL", "Share");
            } else if (topicInfo != null) {
                FirebaseAnalyticEvents.reportGenericEvent("TOPIC", "TOPIC EMAIL", "Share");
            }

            // The response asset is decoded using device info and then parsed from JSON. The URL
            // is taken from the first recipient result, or left "" when there are none.
            String vo = AssetTool.decodeString(restResponse.getAsset(AssetKey.CONTENT_SHARE_RESPONSE),
                    utdClient.getDeviceInfo());
            ContentShareResponse response = JsonTool.fromJson(vo, ContentShareResponse.class);
            List<ContentShareOfRecipientWithDetails> results = response.getContentShareResults();
            String url = "";
            if (results.size() > 0) {
                url = results.get(0).getUrl();
            }
            super.onSuccess(new SuccessShareEvent(url, response));
        }

    }

    /**
     * On failure it shows an error dialog and leaves the activity open, so the form can be sent
     * again. On success with a guest pass checked, it shows a dialog matched to the guest-pass
     * state and finishes when that dialog is dismissed. Without a guest pass, it shows a toast and
     * finishes immediately.
     */
    private AsyncMessageTaskCallBack submitContentShareCallBack = new AsyncMessageTaskCallBack() {

        @Override
        public void didFinishFailure(AsyncMessageTaskEvent ame) {
            Dialog dialog = DialogFactory.createOkDialog(EmailActivity.this,
                    R.string.share_error_title, R.string.share_error_message);
            DialogFactory.showDialog(EmailActivity.this, dialog);
        }

        @Override
        public void didFinishSuccess(AsyncMessageTaskEvent ame) {
            SuccessShareEvent shareEvent = (SuccessShareEvent) ame.getResult();
            ContentShareResponse csResponse = shareEvent.response;
            // The checkbox is read when the task completes, not when the request was built.
            if (ccGuestPass.isChecked()) {
                ContentShareResponse.GuestPassCreationState gpCreationState = csResponse.getGuestPassCreationState();
                switch (gpCreationState) {
                    case SUCCESS:
                        Dialog dialog1 = DialogFactory.createOkDialog(EmailActivity.this, R.string.share, R.string.share_success_guest_pass);
                        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog1.show();
                        break;
                    case DENIED:
                        Dialog dialog2 = DialogFactory.createOkDialog(EmailActivity.this, R.string.share, R.string.share_success_guest_pass_denied);
                        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog2.show();
                        break;
                    case DENIED_ALREADY_RECEIVED:
                        Dialog dialog3 = DialogFactory.createOkDialog(EmailActivity.this, R.string.share, R.string.share_success_guest_pass_denied_twice);
                        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog3.show();
                        break;
                    // Any other guest-pass state shows the generic guest-pass error text, still
                    // titled share, and the activity still finishes on dismiss.
                    default:
                        Dialog dialog4 = DialogFactory.createOkDialog(EmailActivity.this, R.string.share, R.string.share_sucess_guest_pass_error);
                        dialog4.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog4.show();
                }
            } else // no guest pass
            {
                ToastUtility.showLongCenterToast(EmailActivity.this, R.string.share_success);
                finish();
            }

        }

        @Override
        public void didShowProgress(AsyncMessageTaskEvent ame) {
        }

        @Override
        public void didStart(AsyncMessageTaskEvent ame) {
        }

    };

    /**
     * The guest-pass checkbox, learn-more link and divider are shown only when both the guest-pass
     * and content-share features are present. A comma or semicolon in the To field swaps the
     * checkbox text for the one-recipient note, disables it and unchecks it. Because
     * addEmailToToField appends ", ", even a single picked contact disables the guest pass.
     */
    public void setGuestPassBasedOnPermisssions() {
        if (hasGuestPass() && hasContentShare()) {
            ccGuestPass.setVisibility(View.VISIBLE);
            viewLearnMore.setVisibility(View.VISIBLE);
            dividerGuestPass.setVisibility(View.VISIBLE);
        } else {
            ccGuestPass.setVisibility(View.GONE);
            dividerGuestPass.setVisibility(View.GONE);
            viewLearnMore.setVisibility(View.GONE);
        }
        if (hasCommaInToField() || hasSemiColon()) {
            ccGuestPass.setText(R.string.share_guestpass_only_one);
            ccGuestPass.setEnabled(false);
            ccGuestPass.setChecked(false);
        } else {
            ccGuestPass.setText(R.string.share_complimentary);
            ccGuestPass.setEnabled(true);
        }
    }

}
