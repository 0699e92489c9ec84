/*
 * Builds the home-screen search widget. onUpdate first makes sure the client singleton exists,
 * creating it from the application context if needed, then reads the user id from the device info.
 * With a user id, the search and calculator icons open their screens and up to two rows show the
 * most frequently used topics. Those topics come from FrequentlyUsedTracker and are matched
 * against the client's history by id and language. Without one, every tap target opens the login
 * screen. The finished RemoteViews is applied to every instance of this provider at once.
 */
package com.renmevan.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.ViewTableOfContentsActivity;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.login.NewLoginActivity;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.tools.FrequentlyUsedTracker;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.content.TocInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchWidgetProvider extends AppWidgetProvider {

    /**
     * Recreated on each onUpdate; stays null if the tracker could not be built.
     */
    private FrequentlyUsedTracker frequentlyUsedTopics;


    /**
     * Returns at most two entries, most used first, and never null: a missing tracker or a JSON
     * error gives an empty list.
     */
    private List<String> getFrequentlyUsedIds() {
        List<String> recentHistory = null;
        try {
            if (this.frequentlyUsedTopics != null) {
                recentHistory = this.frequentlyUsedTopics.getFrequentlyUsedDesc(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (recentHistory == null) {
            recentHistory = new ArrayList<String>(0);
        }
        return recentHistory;
    }

    private void notSignedIN(Context context, RemoteViews remoteViews) {

        // All four tap targets share this single login PendingIntent.
        PendingIntent pendingSigninIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, NewLoginActivity.class), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setTextViewText(R.id.row_one, context.getResources().getString(R.string.signin_widget_required));
        remoteViews.setTextColor(R.id.row_one, context.getResources().getColor(R.color.red_danger));
        remoteViews.setOnClickPendingIntent(R.id.row_one, pendingSigninIntent);
        // Row two is blanked so only the sign-in prompt shows.
        remoteViews.setTextViewText(R.id.row_two, "");
        remoteViews.setOnClickPendingIntent(R.id.row_two, pendingSigninIntent);
        remoteViews.setOnClickPendingIntent(R.id.search_icon, pendingSigninIntent);
        remoteViews.setOnClickPendingIntent(R.id.calculators_icon, pendingSigninIntent);
    }

    private void setUpCalculatorAndSearchShortcuts(Context context, RemoteViews remoteViews) {

        UtdClientAndroidProvider.getInstance();

        Intent searchintent= new Intent(context, HomeWithMenuActivity.class);
        Bundle bundle = HomeWithMenuActivity.createBundle(true);
        searchintent.putExtras(bundle);
        PendingIntent pendingSearchIntent = PendingIntent.getActivity(context, 0,
                searchintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent calcintent= new Intent(context, ViewTableOfContentsActivity.class);
        // Opens the table of contents at its calculators section.
        calcintent.putExtra("toc_id", "table_of_contents");
        calcintent.putExtra("toc_special", TocInfo.SpecialTagType.CALCULATORS.toString());
        // Uses request code 0 like the search intent, but targets a different activity, so the two
        // PendingIntents stay distinct.
        PendingIntent calculatorPendingintent = PendingIntent.getActivity(context, 0,
                calcintent,  PendingIntent.FLAG_IMMUTABLE);

        remoteViews.setOnClickPendingIntent(R.id.search_icon, pendingSearchIntent);
        remoteViews.setOnClickPendingIntent(R.id.calculators_icon, calculatorPendingintent);
    }

    private void updateFreqUsedRow(int requestCode, Context context, LocalItemInfo d, RemoteViews remoteViews, int rowId) {

        UtdClientAndroidProvider.getInstance();
        Intent detailsIntent =
                new Intent(context, HomeWithMenuActivity.class);
        detailsIntent.setAction(Intent.ACTION_MAIN);
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The item id travels under the "history_type" key.
        detailsIntent.putExtra("history_type",
                d.getId());
        detailsIntent.putExtra("languageCode", d.getLanguageCode());
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        context, requestCode, detailsIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        // Set after the caller's color, so for row one this gray_level_4 replaces the gray_level_5
        // set just before the call.
        remoteViews.setTextColor(rowId, context.getResources().getColor(R.color.gray_level_4));
        remoteViews.setTextViewText(rowId, d.getTitleForHistory() );
        remoteViews.setOnClickPendingIntent(rowId, pendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        UtdClientAndroid utdClientAndroid  = UtdClientAndroidProvider.getInstance();
        // If the app has not created the client yet, the client is built from the UtdApplication
        // reached through the context. If the context leads to no UtdApplication, onUpdate returns
        // without updating the widget.
        if (utdClientAndroid == null){
            //APP might not be launched.
            UtdApplication application = null;
            if (context instanceof Activity) {
                application = (UtdApplication) ((Activity)context).getApplication();
            }
            else{
                Context appContext = context.getApplicationContext();
                if (!(appContext instanceof UtdApplication)) {
                    return;
                }
                application = (UtdApplication)appContext;
            }
            if (application == null){
                return;
            }
            UtdClientAndroidProvider.setApplication(application);
            utdClientAndroid  = UtdClientAndroidProvider.getInstance();
        }

        // -1 means not signed in; it stays -1 when device info is null or reading it throws.
        int userId = -1;

        try {
            DeviceInfo deviceInfo = utdClientAndroid.getDeviceInfo();

            if (deviceInfo != null){
                userId = deviceInfo.getUtdId();
            }
        }
        catch (Exception ex){
            //We will use the default
        }

        try{
            // Keyed by "topics" and the user id as text, so with no user the key is "-1".
            this.frequentlyUsedTopics = new FrequentlyUsedTracker(context, "topics", String.valueOf(userId));
        }
        catch (JSONException  ex){
            Log.e(getClass().getSimpleName(), "Failed to create topics frequency tracker", ex);
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_search_layout);

        if(userId != -1) {


            List<String> recentHistory = getFrequentlyUsedIds();
            setUpCalculatorAndSearchShortcuts(context, remoteViews);

            // With no frequent topics, row one shows a hint and both rows lose their tap actions.
            if (recentHistory.size() == 0) {
                remoteViews.setTextViewText(R.id.row_one, context.getResources().getString(R.string.frequently_viewed_shown));
                remoteViews.setTextColor(R.id.row_one, context.getResources().getColor(R.color.gray_level_10));
                remoteViews.setOnClickPendingIntent(R.id.row_one, null);
                remoteViews.setTextViewText(R.id.row_two, "");
                remoteViews.setOnClickPendingIntent(R.id.row_two, null);
            }

            List<LocalItemInfo> dataList = utdClientAndroid.getHistory();

            if (dataList.size() > 0 && recentHistory.size() > 0) {
                String lastTopic = recentHistory.get(0);

                // Each tracker entry holds both a topic id and a language code, which are split
                // apart here.
                String firstId = FrequentlyUsedTracker.getTopicId(lastTopic);
                String firstlangCode = FrequentlyUsedTracker.getLangCode(lastTopic);

                // "NA" placeholders apply when only one entry exists; the row-two branch is also
                // guarded by the size check.
                String bId = "NA";
                String blangCode = "NA";

                if (recentHistory.size() > 1) {
                    String recentHistoryLine = recentHistory.get(1);
                    bId = FrequentlyUsedTracker.getTopicId(recentHistoryLine);
                    blangCode = FrequentlyUsedTracker.getLangCode(recentHistoryLine);
                }

                // Each history item is checked against the first entry before the second, so an
                // item matching both fills only row one. When several items match, the last one
                // written to a row wins.
                for (LocalItemInfo d : dataList) {
                    // a missing language code is treated as en-US
                    String langCode = d.getLanguageCode();
                    // History items without a language code are compared as "en-US".
                    String languageCode = langCode != null ? langCode : "en-US";
                    if ((d.getId().equalsIgnoreCase(firstId) && languageCode.equalsIgnoreCase(firstlangCode))) {

                        remoteViews.setTextColor(R.id.row_one, context.getResources().getColor(R.color.gray_level_5));
                        updateFreqUsedRow(R.id.row_one, context, d, remoteViews, R.id.row_one);


                    } else if (recentHistory.size() > 1 &&
                            (d.getId().equalsIgnoreCase(bId))
                            && languageCode.equalsIgnoreCase(blangCode)) {

                        updateFreqUsedRow(R.id.row_two, context, d, remoteViews, R.id.row_two);
                    }
                }
            }
        }
        else{
            //Not logged in
            notSignedIN(context, remoteViews);
        }

        // Targeting the provider's ComponentName updates every instance of this widget, not only
        // the ids passed in.
        appWidgetManager.updateAppWidget(
                new ComponentName(context, SearchWidgetProvider.class), remoteViews);
    }

}
