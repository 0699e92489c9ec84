/*
 * Builds and shows the app's AlertDialogs. Most overloads only resolve string resource ids through
 * the context's Resources and hand off to a few String-based builders (the five-argument
 * createOkDialog and the two String createYesNoDialog variants), which create the dialog, set
 * title and message, make it non-cancelable, attach the buttons and apply the slide animation
 * style. showDialog and dismissDialog wrap show and dismiss with checks for a finishing activity
 * and a try block, so a failed window call is logged instead of thrown. The machine-translation
 * dialogs fill a caller-supplied view from the bundle's label and warning maps, load HTML into its
 * WebViews, show the dialog and log events.
 */
package com.renmevan.android.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevan.android.R;
import com.renmevan.android.content.ViewTopicActivity;
import com.renmevan.android.util.EventUtil;
import com.renmevan.android.util.HtmlUtil;
import com.renmevan.web.api.content.MachineTranslationBundle;

import java.util.Map;

/**
 * Has only static methods and no fields, so no state carries over between calls.
 */
public class DialogFactory {

    /**
     * List dialog with no buttons; tapping a row calls the listener with the row's index as which.
     * Unlike the OK and yes/no builders it leaves the dialog cancelable.
     */
    public static Dialog createArrayDialog(Context acti, String title, String[] names,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(acti);
        builder.setTitle(title);
        builder.setItems(names, listener);
        AlertDialog dialog = builder.create();
        // Set the animations to use on showing and hiding the dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationSlide;
        return dialog;
    }

    public static int getIndexForNoButton() {
        return AlertDialog.BUTTON_NEGATIVE;
    }

    /**
     * OK dialogs put their single button in the neutral slot (see the five-argument
     * createOkDialog), so listeners compare which against this value, not the positive one.
     */
    public static int getIndexForOkButton() {
        return AlertDialog.BUTTON_NEUTRAL;
    }

    public static int getIndexForYesButton() {
        return AlertDialog.BUTTON_POSITIVE;
    }

    /**
     * Resolves only the title here; the String overload adds the standard OK label and a listener
     * that just dismisses.
     */
    public static Dialog createOkDialog(Context acti, int titleResId, String message) {
        return createOkDialog(acti, acti.getResources().getString(titleResId), message);
    }

    /**
     * Both buttons share one listener, which tells Yes from No by comparing which with
     * getIndexForYesButton or getIndexForNoButton.
     */
    public static Dialog createYesNoDialog(Context acti, int titleResId, int messageResId,
            DialogInterface.OnClickListener listener) {
        Resources res = acti.getResources();
        String yesLabel = res.getString(R.string.yes);
        String noLabel = res.getString(R.string.no);
        return createYesNoDialog(acti, res.getString(titleResId), res.getString(messageResId),
                yesLabel, noLabel, listener);
    }

    /**
     * The default listener dismisses the dialog; because the dialog is non-cancelable, this button
     * is the user's only way to close it.
     */
    public static Dialog createOkDialog(Context acti, String title, String message) {
        return createOkDialog(acti, title, message, acti.getResources().getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    public static Dialog createArrayDialog(Context acti, int titleResId, String[] names,
            DialogInterface.OnClickListener listener) {
        return createArrayDialog(acti, acti.getResources().getString(titleResId), names, listener);
    }

    /**
     * listener1 is attached to the Yes (positive) button and listener2 to the No (negative)
     * button.
     */
    public static Dialog createYesNoDialog(Context acti, int titleResId, int messageResId,
            DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        Resources res = acti.getResources();
        String okLabel, noLabel;
        okLabel = res.getString(R.string.yes);
        noLabel = res.getString(R.string.no);
        return createYesNoDialog(acti, res.getString(titleResId), res.getString(messageResId),
                okLabel, noLabel, listener1, listener2);
    }

    /**
     * Passes a null title, so only the message and the OK button are set.
     */
    public static Dialog createOkDialog(Context acti, int messageResId) {
        return createOkDialog(acti, null, acti.getResources().getString(messageResId));
    }

    /**
     * Skips showing when the context is an Activity that is finishing; any other Context goes
     * straight to the show step. A BadTokenException, thrown when the window's token is no longer
     * valid, is logged separately from other failures.
     */
    public static void showDialog(Context act, Dialog dialog) {
        try {
            if (act != null && act instanceof Activity) {
                if (((Activity)act).isFinishing()) {
                    return;
                }
            }
            // The isShowing check makes repeated calls harmless: a dialog that is already up is
            // not shown again.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException bte) {
            Log.e(DialogFactory.class.getSimpleName(), "Show Dialog Bad Token exception", bte);
        } catch (Exception e) {
            // catching all exceptions at this level to prevent crash
            Log.e(DialogFactory.class.getSimpleName(), "Show dialog threw exception", e);
        }
    }

    /**
     * shows the dialog
     */
    public static void showDialog(Dialog dialog) {
        // Same as the two-argument showDialog but without the finishing-activity check, so it
        // depends on the caller knowing the activity is still alive.
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException bte) {
            Log.e(DialogFactory.class.getSimpleName(), "Bad Token exception", bte);
        } catch (Exception e) {
            // catching all exceptions at this level to prevent crash
            Log.e(DialogFactory.class.getSimpleName(), "Dismiss dialog threw exception", e);
        }
    }

    /**
     * Resolves the message and then goes through the int-title overload, which resolves the title
     * and reaches the String builder.
     */
    public static Dialog createOkDialog(Context acti, int titleResId, int messageResId) {
        return createOkDialog(acti, titleResId, acti.getResources().getString(messageResId));
    }

    /**
     * Like the other single-listener yes/no overload, but the button labels also come from
     * resource ids, so callers can supply wording such as their own positive and negative actions.
     */
    public static Dialog createYesNoDialog(Context acti, int titleResId, int messageResId,
            int posID, int negID, DialogInterface.OnClickListener listener) {
        Resources res = acti.getResources();
        String posLbl, negLbl;
        posLbl = res.getString(posID);
        negLbl = res.getString(negID);
        return createYesNoDialog(acti, res.getString(titleResId), res.getString(messageResId),
                posLbl, negLbl, listener);
    }

    /**
     * The button goes in the neutral slot, which matches getIndexForOkButton. setCancelable(false)
     * keeps Back and outside taps from closing the dialog, so the listener must dismiss it.
     */
    public static Dialog createOkDialog(Context acti, String title, String message, String okPrompt,
            DialogInterface.OnClickListener listener) {

        AlertDialog dialog = (new AlertDialog.Builder(acti)).create();

        dialog.setTitle(title);

        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, okPrompt, listener);
        dialog.setCancelable(false);

        // Set the animations to use on showing and hiding the dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationSlide;

        return dialog;
    }

    /**
     * This is our generic yes/no dialog.
     * Caller will provide listener to handle events.
     *
     * @param acti     Calling activity
     * @param title    The title
     * @param message  The message
     * @param yesLabel Label used for Posivive(yes) answer.
     * @param noLabel  Label used for Negative(No) answer.
     * @param listener calling activity's listener that handles option clicks
     */
    public static Dialog createYesNoDialog(Context acti, String title, String message, String yesLabel, String noLabel,
            DialogInterface.OnClickListener listener) {
        // Title and message are set on the created dialog directly, not through the Builder; the
        // button slots are then filled only for non-null labels.
        AlertDialog dialog = (new AlertDialog.Builder(acti)).create();

        dialog.setTitle(title);

        dialog.setMessage(message);

        dialog.setCancelable(false);
        // A null label leaves that button out, so passing a null noLabel gives a dialog with only
        // a positive button. Both buttons report to the same listener.
        if (yesLabel != null) {
            Message yesMsg = new Message();
            yesMsg.obj = yesLabel;
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, yesLabel, listener);
        }
        if (noLabel != null) {
            Message noMsg = new Message();
            noMsg.obj = noLabel;
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, noLabel, listener);
        }

        // Set the animations to use on showing and hiding the dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationSlide;
        return dialog;
    }

    /**
     * Resolves all three strings, title, message and OK label, from resource ids before
     * delegating.
     */
    public static Dialog createOkDialog(Context acti, int titleResId, int messageResId, int okPromptResId,
            DialogInterface.OnClickListener listener) {
        Resources res = acti.getResources();
        String okPrompt = res.getString(okPromptResId);
        return createOkDialog(acti, res.getString(titleResId), res.getString(messageResId), okPrompt, listener);
    }

    /**
     * Same as the five-argument builder with the standard OK label; the caller's listener must
     * dismiss the dialog, since it cannot be cancelled.
     */
    public static Dialog createOkDialog(Context acti, String title, String message,
            DialogInterface.OnClickListener listener) {
        return createOkDialog(acti, title, message, acti.getResources().getString(R.string.ok), listener);
    }

    /**
     * Message-only variant: the title is null and the label is the standard OK string.
     */
    public static Dialog createOkDialog(Context acti, String message, DialogInterface.OnClickListener listener) {
        return createOkDialog(acti, null, message, acti.getResources().getString(R.string.ok), listener);
    }

    /**
     * Two-listener form: listener1 handles the positive button and listener2 the negative one, so
     * neither needs to check which.
     */
    public static Dialog createYesNoDialog(Context acti, String title, String message, String yesLabel, String noLabel,
            DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        AlertDialog dialog = (new AlertDialog.Builder(acti)).create();

        dialog.setTitle(title);

        dialog.setMessage(message);

        dialog.setCancelable(false);
        // As in the single-listener builder, a null label omits that button together with its
        // listener.
        if (yesLabel != null) {
            Message yesMsg = new Message();
            yesMsg.obj = yesLabel;
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, yesLabel, listener1);
        }
        if (noLabel != null) {
            Message noMsg = new Message();
            noMsg.obj = noLabel;
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, noLabel, listener2);
        }

        // Set the animations to use on showing and hiding the dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationSlide;
        return dialog;
    }

    /**
     * Yes runs the caller's listener; No only dismisses, so the caller handles only the confirm
     * case.
     */
    public static Dialog createOpenExternalLinkDialog(Context acti, DialogInterface.OnClickListener listener) {
        Resources res = acti.getResources();
        String yesLabel = res.getString(R.string.yes);
        String noLabel = res.getString(R.string.no);
        return DialogFactory.createYesNoDialog(acti, res.getString(R.string.external_link),
                res.getString(R.string.external_link_open), yesLabel, noLabel, listener,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shown before a link inside an Expert AI topic sheet leaves it for other content. OK runs the
     * caller's listener (the navigation); Cancel only dismisses. The dialog is shown and returned.
     */
    public static Dialog aiModal(Activity act, DialogInterface.OnClickListener listener) {
        // OK and Cancel labels take the place of Yes and No; Cancel gets a dismiss-only listener.
        Resources res = act.getResources();
        Dialog dialog = createYesNoDialog(act, res.getString(R.string.ai_modal_title),
                res.getString(R.string.ai_modal_message), res.getString(R.string.ok),
                res.getString(R.string.cancel), listener, (d, which) -> d.dismiss());
        // When the activity is finishing, showDialog does nothing, but the unshown dialog is still
        // returned.
        showDialog(act, dialog);
        return dialog;
    }

    /**
     * Both controls in the view just dismiss. The view must contain confirm_button and
     * cancel_warning, because the listeners are set without null checks.
     */
    public static Dialog createTranslationFeedbackDialog(Context acti, View view) {
        AlertDialog dialog = (new AlertDialog.Builder(acti)).create();
        dialog.setView(view);
        TextView confirmButton = view.findViewById(R.id.confirm_button);
        ImageView cancelButton = view.findViewById(R.id.cancel_warning);
        confirmButton.setOnClickListener(v -> dialog.dismiss());
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Shows the disclaimer for one warning type, in the target language only. warningType is the
     * key into both the labels map and the warnings map, so each must have an entry for it.
     */
    public static void createTranslationLearnMoreDialog(ViewTopicActivity activity,
            View view, MachineTranslationBundle bundle, String warningType) {

        String targetLanguage = bundle.getMachineTranslationLanguage().getCommonName();

        Map<String, Map<String, String>> labelMap = bundle.getMachineTranslationLabels();
        Map<String, Map<String, Map<String, String>>> warningsMap = bundle.getMachineTranslationWarnings();

        Map<String, String> nativelabels = labelMap.get(warningType);
        TranslationLabelGroup labels = MachineTranslationBundleDataObjectKt.mapLabels(nativelabels);
        Map<String, Map<String, String>> disclaimerMap = warningsMap.get(warningType);

        // The warnings are mapped with the target language's common name, the same name the
        // two-language warning dialog uses as a map key.
        TranslatedWarningsGroup translatedWarnings = MachineTranslationBundleDataObjectKt.mapWarnings(targetLanguage, disclaimerMap);

        TextView warningHeading = view.findViewById(R.id.warning_heading);
        TextView title = view.findViewById(R.id.machine_translation_title);
        Button okButton = view.findViewById(R.id.confirm_button);
        ImageView cancelButton = view.findViewById(R.id.cancel_warning);

        okButton.setText(labels.getCloseLabel());
        String translatedDisclaimer = labels.getDisclaimerTitle();
        title.setText(translatedDisclaimer);
        // One translated disclaimer title fills both the heading and the title view.
        warningHeading.setText(translatedDisclaimer);

        WebView warningContent = view.findViewById(R.id.translation_content);
        loadWebViewContent(warningContent, activity, translatedWarnings.getTranslationDisclaimerHtml());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Built through the Builder and shown at once, without the slide animation the other
        // builders set.
        dialog.show();

        // Logged after show, using the topic info from the activity's topic bundle.
        EventUtil.Companion.logMachineTranslationLearMoreEvent(warningType, activity.getTopicBundle().getTopicInfo());

        // Listeners are attached after show; this works because clicks are handled later, on the
        // main thread.
        okButton.setOnClickListener(v -> dialog.dismiss());
        cancelButton.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Shows the disclaimer in two languages: the target language (the views named with Jp) and the
     * fixed "en-US" entry. Accepting, declining and closing are reported back to the activity.
     */
    public static void createTranslationWarningDialog(ViewTopicActivity acti,
            View view, MachineTranslationBundle bundle) {

        String targetLanguage = bundle.getMachineTranslationLanguage().getCommonName();

        TextView warningHeading = view.findViewById(R.id.warning_heading);
        final TextView titleEn = view.findViewById(R.id.machine_translation_title_english);
        final TextView titleJp = view.findViewById(R.id.machine_translation_title_japanese);

        WebView warningContentJp = view.findViewById(R.id.translation_content_japanese);
        WebView warningContentEn = view.findViewById(R.id.translation_content_english);

        Button okButton = view.findViewById(R.id.confirm_button);
        Button notTranslateButton = view.findViewById(R.id.do_not_translate);
        ImageView cancelButton = view.findViewById(R.id.cancel_warning);

        AlertDialog.Builder builder = new AlertDialog.Builder(acti);

        Map<String, Map<String, String>> labelMap = bundle.getMachineTranslationLabels();
        Map<String, Map<String, Map<String, String>>> warningsMap = bundle.getMachineTranslationWarnings();

        // "en-US" is a fixed key, while the other side is looked up under the target language's
        // common name, so both must be present in the labels and warnings maps.
        Map<String, String> enLabels = labelMap.get("en-US");
        TranslationLabelGroup jpLabels = MachineTranslationBundleDataObjectKt.mapLabels(labelMap.get(targetLanguage));
        TranslationLabelGroup enLabelGroup = MachineTranslationBundleDataObjectKt.mapLabels(enLabels);
        TranslatedWarningsGroup enWarnings = MachineTranslationBundleDataObjectKt.mapWarnings(targetLanguage, warningsMap.get("en-US"));
        TranslatedWarningsGroup jpWarnings = MachineTranslationBundleDataObjectKt.mapWarnings(targetLanguage, warningsMap.get(targetLanguage));

        String jpTitle = jpLabels.getDisclaimerTitle();
        String enTitle = enLabelGroup.getDisclaimerTitle();
        titleJp.setText(jpTitle);
        titleEn.setText(enTitle);

        // Stacks the two titles on separate lines, target language first and English second.
        warningHeading.setText(String.format("%s\n%s", jpTitle, enTitle));

        // Each button label likewise shows the target-language text above the English text.
        String acknowledgeBoth = jpLabels.getAcknowledgement() + "\n" + enLabelGroup.getAcknowledgement();
        String dontTranslateBoth = jpLabels.getDoNotTranslate() + "\n" + enLabelGroup.getDoNotTranslate();

        okButton.setText(acknowledgeBoth);
        notTranslateButton.setText(dontTranslateBoth);

        // Each disclaimer is its translation disclaimer HTML, then three newlines, then its legal
        // warning.
        String japaneseDisclaimer = jpWarnings.getTranslationDisclaimerHtml() + "\n\n\n" + jpWarnings.getLegalWarning();
        String englishDisclaimer = enWarnings.getTranslationDisclaimerHtml() + "\n\n\n" + enWarnings.getLegalWarning();

        loadWebViewContent(warningContentJp, acti, japaneseDisclaimer);
        loadWebViewContent(warningContentEn, acti, englishDisclaimer);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // The modal-shown event is logged only after show returns.
        dialog.show();
        EventUtil.Companion.logShowTranslationModalEvent();
        // OK does not dismiss here; the dialog is handed to acknowledgeTranslationWarning along
        // with the click.
        okButton.setOnClickListener(v -> {
            acti.acknowledgeTranslationWarning(dialog);
            EventUtil.Companion.logMachineTranslationModalAccepted();
        });

        // Runs on every dismissal, so the close icon and do-not-translate both end in
        // rejectTranslationWarning.
        dialog.setOnDismissListener(dialog1 -> acti.rejectTranslationWarning(dialog));

        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Dismisses first, so rejectTranslationWarning runs through the dismiss listener, then
        // logs the denial.
        notTranslateButton.setOnClickListener(v -> {
            dialog.dismiss();
            EventUtil.Companion.logMachineTranslationModalDenied();
        });
    }

    /**
     * Loads the HTML with a null base URL as UTF-8 text/html, after HtmlUtil injects the
     * translation-alert assets into it.
     */
    private static void loadWebViewContent(WebView jpWebView, Activity acti, String content) {
        jpWebView.loadDataWithBaseURL(null, new HtmlUtil().injectTranslationAlertAssets(acti, content),
                "text/html", "UTF-8", null);
    }

    /**
     * Two-listener yes/no dialog with "update now" and "later" labels: listener1 for update,
     * listener2 for later.
     */
    public static Dialog createUpdateDialog(Context acti, int titleResId, int messageResId,
            DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        Resources res = acti.getResources();
        String yesLabel = res.getString(R.string.update_now);
        String noLabel = res.getString(R.string.later);
        return DialogFactory.createYesNoDialog(acti, res.getString(titleResId), res.getString(messageResId),
                yesLabel, noLabel, listener1, listener2);
    }

    /**
     * Has a single Close button in the negative slot; it is neither shown nor given the slide
     * animation here, and it stays cancelable.
     */
    public static AlertDialog deviceIsRootedDialog(Activity act, DialogInterface.OnClickListener listener) {
        Resources res = act.getResources();
        AlertDialog alertDialog = (new AlertDialog.Builder(act)).create();
        alertDialog.setTitle(R.string.device_non_compliant);
        alertDialog.setMessage(res.getString(R.string.device_rooted_message));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, res.getString(R.string.close), listener);
        return alertDialog;
    }

    /**
     * Does nothing when the activity is finishing. A Dialog is dismissed only while showing; any
     * other DialogInterface is dismissed unconditionally.
     */
    public static void dismissDialog(Activity act, DialogInterface dialog) {
        try {
            if (act != null && act.isFinishing()) {
                return;
            }
            if (dialog != null) {
                if (dialog instanceof Dialog) {
                    Dialog thisDialog = (Dialog)dialog;
                    if (thisDialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        } catch (IllegalArgumentException iae) {
            // catching Illegal Argument Exception at this level to prevent crash
            Log.e(DialogFactory.class.getSimpleName(), "Dismiss dialog threw illegal argument exception", iae);
        } catch (Exception e) {
            // catching all exceptions at this level to prevent crash
            Log.e(DialogFactory.class.getSimpleName(), "Dismiss dialog threw exception", e);
        }
    }

    /**
     * Asks before opening url outside the app: the positive button fires an ACTION_VIEW intent for
     * it, and every button then goes through dismissDialog.
     */
    public static void externalLinkDialogOpenDialog(Activity act, String url) {
        DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {

            @Override public void onClick(final DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    act.startActivity(intent);
                }
                dismissDialog(act, dialog);
            }
        };

        // Both buttons share one color, chosen by whether the url contains the partner-site host.
        int buttonColor = url.contains("www.partner-site.example") ? R.color.ai_text_blue : R.color.green_header_color;
        final Dialog dialog = DialogFactory
                .createYesNoDialog(act, R.string.external_link, R.string.external_link_open, o);
        // The color is applied in onShow because an AlertDialog's buttons can only be fetched once
        // the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogIface) {
                ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(act.getResources().getColor(buttonColor));
                ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(act.getResources().getColor(buttonColor));
            }
        });
        dialog.show();
        // Once the show above has succeeded, this call does nothing, since showDialog skips
        // dialogs that are already showing.
        showDialog(act, dialog);
    }

    /**
     * The child view holds the input field; defValue is shown as the message and the only button
     * is positive, labelled okPrompt.
     */
    public static Dialog requestFieldInput(Context acti, View child,int titleId, String okPrompt, String defValue, DialogInterface.OnClickListener listener) {

        AlertDialog dialog = (new AlertDialog.Builder(acti)).create();
        dialog.setView(child);
        dialog.setTitle(titleId);
        dialog.setMessage(defValue);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, okPrompt, listener);

        // Set the animations to use on showing and hiding the dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimationSlide;
        return dialog;
    }
}
