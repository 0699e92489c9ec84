/*
 * Opens a pathway topic inside InternalLinkActivity. Optional ranking, search and source values
 * become a query string, which is joined with the relative "pathway/" path into a full URI through
 * the client's REST client. If the client's network state is offline, an OK dialog is shown
 * instead and nothing is launched.
 */
package com.renmevan.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.InternalLinkActivity;
import com.renmevan.android.tools.DialogFactory;

import java.net.URISyntaxException;

import org.apache.commons.lang3.StringUtils;

public class PathwaysInteractionsUtil {

    public final static String PATHWAY_TASK_FLOW = "pathway/";


    /**
     * Null or empty values add nothing, and "&" goes only between entries. For example, rank "3",
     * search "" and source "web" give "rank=3&source=web".
     */
    private static void appendArg(StringBuilder args, String argTemplate, String argVal) {
        if (StringUtils.isEmpty(argVal)) return;
        String arg = String.format(argTemplate, argVal);
        if (args.length() > 0) args.append("&");
        args.append(arg);
    }

    public static void displayPathwaysTopic(Activity activity, UtdClientAndroid client, String nodeUri,
            String requestRank, String search, String pageSource, String displayRank) {
        Intent intent;
        StringBuilder args = new StringBuilder();

        // A null node returns at once, before any dialog or intent.
        if (nodeUri == null) {
            return;
        }

        String pathwayUri = PATHWAY_TASK_FLOW + nodeUri;
        appendArg(args, "rank=%s", requestRank);
        appendArg(args, "search=%s", search);
        appendArg(args, "source=%s", pageSource);
        appendArg(args, "display_rank=%s", displayRank);
        // StringUtils.contains is false for a null source, so usage_type is added only when
        // pageSource holds "NLP".
        if (StringUtils.contains(pageSource, "NLP")) appendArg(args, "usage_type=%s", "NLP");

        // When no argument was appended, null is passed instead of an empty string.
        String searchArgs = StringUtils.isNotEmpty(args) ? args.toString() : null;
        if (!client.getNetworkState().isOnline()) {
            DialogFactory.showDialog(activity,
                    DialogFactory.createOkDialog(activity, R.string.network_unavailable,
                            R.string.network_connection_required));
        } else {
            try {
                intent = new Intent(activity, InternalLinkActivity.class);
                String pathwaysStr = activity.getResources().getString(R.string.pathways);

                intent.putExtra("title", pathwaysStr);
                intent.putExtra("type", InternalLinkActivity.Type.PATHWAYS);

                intent.putExtra("resource", client.getUtdRestClient().getFullUriFromRelativeUri(false, pathwayUri,
                        searchArgs, null).toString());
                activity.startActivity(intent);

            } catch (URISyntaxException e) {
                // A malformed URI is only logged under the activity's class name, and no activity
                // starts.
                String tag = activity.getClass().getSimpleName();
                Log.e(tag, "Error starting pathways Interactions", e);
            }

        }
    }
}
