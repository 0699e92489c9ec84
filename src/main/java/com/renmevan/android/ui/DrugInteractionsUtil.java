/*
 * Builds a query string for the drug-interactions page and opens it in
 * DrugInteractionViewActivity, or shows a network-required dialog when the client reports being
 * offline. The no-argument, topic/search and auto-suggest entry points each start from the fixed
 * default arguments, append their own parameters and pass the result to the three-argument
 * overload. That overload resolves the relative path into a full URI through the REST client and
 * hands it, with a localized title, to the activity as intent extras.
 */
package com.renmevan.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.DrugInteractionViewActivity;
import com.renmevan.android.tools.DialogFactory;

import java.net.URISyntaxException;

public class DrugInteractionsUtil {

    /**
     * Relative path that the REST client resolves into the full page address.
     */
    private static final String  DRUG_INTERACTION_URL = "drug-interactions";
    /**
     * Default query that every entry point starts from.
     */
    private static final String  DRUG_INTERACTION_ARGS = "raAccess=true&disableNavBar=true&ignoreip=true&source=mobile_app";


    public static void displayDrugInteractions(Activity parent, UtdClientAndroid utdClientAndroid){
        displayDrugInteractions(parent, utdClientAndroid, DRUG_INTERACTION_ARGS);
    }

    public static void displayDrugInteractions(Activity parent, UtdClientAndroid utdClientAndroid, String topicId, String search){
         String args = DRUG_INTERACTION_ARGS;
         // Null parameters are skipped and values are appended exactly as given; topicId "abc"
         // with search "x" adds "&topicId=abc&search=x".
         if (topicId != null) {
             args = args + "&topicId=" + topicId;
         }
         if (search != null) {
             args = args + "&search=" + search;
         }
         displayDrugInteractions(parent, utdClientAndroid, args);
    }

    public static void displayDrugInteractions (Activity parent, UtdClientAndroid utdClientAndroid, String args){

        // When offline, no activity is started and only the OK dialog is shown.
        if (utdClientAndroid.getNetworkState().isOnline()) {
            try {
                Intent intent = new Intent(parent, DrugInteractionViewActivity.class);
                intent.putExtra("title", parent.getResources().getString(R.string.drug_interactions));
                // The viewer reads the page address from the "resource" extra; a
                // URISyntaxException from the resolution is logged and the activity is not
                // started.
                intent.putExtra("resource", utdClientAndroid.getUtdRestClient().getFullUriFromRelativeUri(false, DRUG_INTERACTION_URL, args, null).toString());
                parent.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e(parent.getClass().getSimpleName(), "Error starting drug Interactions", e);
            }
        } else {
            DialogFactory.showDialog(parent, DialogFactory.createOkDialog(parent, R.string.network_unavailable,
                    R.string.network_connection_required));
        }
    }

    public static void displayDrugInteractionsAutoSuggest(Activity parent, UtdClientAndroid utdClientAndroid, String d1, String d2, String search, String title) {
            // Only the source value changes, so the other default flags still reach the page.
            String args = DRUG_INTERACTION_ARGS.replace("source=mobile_app", "source=auto_suggest");
            // The three values are joined with "---"; d1 "A", d2 "B" and title "T" give
            // "selectedTitle=A---B---T", and a null value appears as the text "null".
            args = args + "&selectedTitle="+ d1 + "---" + d2 + "---" + title;
            if (search != null) {
                args = args + "&search=" + search;
            }
            displayDrugInteractions(parent, utdClientAndroid, args);
    }

}
