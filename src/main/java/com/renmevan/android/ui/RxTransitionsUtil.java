/*
 * Launches the RxTransitions web app in InternalLinkActivity. This happens only when the client
 * has the feature enabled and is online; when offline, it shows the network dialog instead.
 */
package com.renmevan.android.ui;

import android.app.Activity;
import android.content.Intent;

import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.InternalLinkActivity;
import com.renmevan.android.tools.DialogFactory;

public class RxTransitionsUtil {

    /**
     * Displays the RxTransitions web app
     * @param activity  activity that starts the web view
     * @param client    client providing the network state and host name
     * @param sourceId  click source stats
     */
    public static void displayRxTransitionsApp(final Activity activity, final UtdClientAndroid client,
                                               String sourceId) {
        Intent intent;

        // When the feature is disabled, it returns silently with no dialog.
        if (!client.isRxTransitionsEnabled()) {return;}

        if (!client.getNetworkState().isOnline()) {
            DialogFactory.showDialog(activity,
                    DialogFactory.createOkDialog(activity, R.string.network_unavailable,
                            R.string.network_connection_required));

        } else {

            intent = new Intent(activity, InternalLinkActivity.class);
            final String windowTitle = activity.getResources().getString(R.string.rx_transitions);

            intent.putExtra("title", windowTitle);
            String path = client.getHostname() + "/rxtransitions" + "?source=" + sourceId;
            String resource = "https://" + path;
            intent.putExtra("resource", resource);

            intent.putExtra("type", InternalLinkActivity.Type.RX_TRANSITIONS);
            activity.startActivity(intent);
        }

    }

}
