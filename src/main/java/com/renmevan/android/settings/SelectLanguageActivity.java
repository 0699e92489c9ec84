/*
 * Shows the available search languages in a list and applies the one the user picks. A tap or a
 * selection goes to selectLanguage, which either applies the language at once through setResult or
 * starts an async load through startSyncIfUserAgrees and doStartSync. The load happens only when
 * downloaded content exists and the language's Unidex asset needs downloading or updating. The
 * load reports back to onSuccessLoadLang or onFailedLoadLang, which apply the language or show an
 * error dialog with a retry, and release the keep-screen-on flag set for the load. When the
 * launching intent sets screenLocked, Back and the base options menu are withheld until a language
 * is chosen.
 */
package com.renmevan.android.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.client.BookmarkAndHistoryEventProcessingJob;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.NetworkState;
import com.renmevan.app.client.SyncContext;
import com.renmevan.app.client.services.UnidexService;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.exceptions.UtdCommunicationException;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity allows a user to change the search language.
 */
public class SelectLanguageActivity extends UtdActivityBase {
    private static String TAG = "SelectLanguageActivity";
    /**
     * Cached in onCreate; displayErrorMessage reads its default dialog title and message from it.
     */
    Resources resources;
    /**
     * Main-thread handler created with the activity; closeDrawer posts its delayed drawer close
     * through it.
     */
    Handler handler = new Handler();

    @BindView(R.id.left_drawer) protected View drawerLeft;
    @BindView(R.id.drawer_layout) protected DrawerLayout drawerLayout;

    /**
     * Read once in onCreate from the "screenLocked" extra, defaulting to false; while true, Back
     * shows a toast instead of leaving and the base options menu is not built.
     */
    private boolean isScreenLockedUntilComplete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = this.getResources();

        setContentView(R.layout.select_language);
        ButterKnife.bind(this);

        // The adapter's overridden clear() loads the available languages into its own list, so
        // calling it right after setAdapter is what fills the rows.
        adapter = new LanguageAdapter(this);
        list.setAdapter(adapter);
        adapter.clear();

        // A tap passes the tapped row's language to selectLanguage; the position indexes mData
        // directly, which matches row order because getItem and getView read the same list.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectLanguage((LocalAppLanguage) adapter.mData.get(position));
                } catch (UtdCommunicationException e) {
                    Log.d(TAG, "Language selection failed:" + e.toString());
                }
            }
        });

        // A selection, such as by keyboard or D-pad focus, applies the language exactly as a tap
        // does.
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectLanguage((LocalAppLanguage) adapter.mData.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.search_language);
        }

        isScreenLockedUntilComplete = getIntent().getBooleanExtra("screenLocked", false);

        // Installs the drawer menu, then schedules a delayed close so the screen opens with its
        // drawers shut.
        DrawerTools.installMenuFragment(this);
        closeDrawer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any error dialog so it does not outlive the paused window, and releases the
        // keep-screen-on flag while the activity stays alive, so a paused load no longer holds the
        // display on.
        DialogFactory.dismissDialog(this, alertDialog);

        if (!isFinishing()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without calling the base class shows an empty menu, so the base menu
        // items are unavailable while the screen is locked.
        if (!isScreenLockedUntilComplete) {
            return super.onCreateOptionsMenu(menu);
        } else {
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it is blocked as well while the screen is
        // locked; other items go to the drawer command handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
        }
    }

    /**
     * Keeps its rows in its own mData list of LocalAppLanguage objects rather than in the
     * ArrayAdapter's storage; getCount, getItem and getView all read mData, so the base adapter's
     * contents are never used.
     */
    public class LanguageAdapter extends ArrayAdapter<String> {
        private final List<LocalAppLanguage> mData = new ArrayList<LocalAppLanguage>();
        /**
         * Holder for the row most recently bound in getView; each row view also keeps its own
         * holder in its tag.
         */
        private LanguageAdapterHolder holder;

        public LanguageAdapter(Context context) {
            super(context, R.layout.suggestion_row);
        }

        @Override
        public void clear() {
            super.clear();
            mData.addAll(utdClient.getContentService().getAvailableLanguages());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.mData.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the language's name as the row's String item.
            return this.mData.get(position).getName();
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            // Inflates a new row only when no recycled view is passed in; the padding, in pixels,
            // is set once at inflation.
            if (itemView == null) {
                LayoutInflater inflater = (LayoutInflater) (SelectLanguageActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                itemView = inflater.inflate(R.layout.list_row_with_checkmark, null);
                itemView.setPadding(15, 10, 15, 10);
            }

            // Reuses the holder stored in the view's tag, so findViewById runs once per row view.
            holder = (LanguageAdapterHolder) itemView.getTag();

            if (holder == null) {
                itemView.setTag(holder = new LanguageAdapterHolder(itemView));
            }

            LocalAppLanguage journalData = mData.get(position);
            // match is true when this row is the current search language, compared by code.
            boolean match = journalData.getCode().equals(utdClient.getContentService().getCurrentSearchLanguage().getCode());

            // The check mark appears only on the current language's row, and only if there is no
            // downloaded content or that language's pack exists; for example, with downloaded
            // content but no pack for the current code, no row is checked.
            if ((!utdClient.hasDownloadedContent()) || (utdClient.getUnidexService().isLanguagePackExist(journalData.getCode()))) {
                holder.checkMarkView.setVisibility(match ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.checkMarkView.setVisibility(View.INVISIBLE);
            }

            // The native name is the main line and getName is the subtitle.
            holder.text.setText(journalData.getNativeName());
            holder.subtext.setText(journalData.getName());
            return itemView;
        }
    }

    /**
     * Caches the three views of a row, found once per inflated row.
     */
    public class LanguageAdapterHolder {
        final View checkMarkView;
        final TextView text;
        final TextView subtext;

        public LanguageAdapterHolder(View holderView) {
            this.checkMarkView = holderView.findViewById(R.id.checkmark);
            this.text = (TextView) holderView.findViewById(R.id.text);
            this.subtext = (TextView) holderView.findViewById(R.id.text_subtitle);
        }
    }

    /**
     * The last error dialog built by displayErrorMessage, kept so that onPause can dismiss it.
     */
    private Dialog alertDialog;
    private LanguageAdapter adapter;
    @BindView(R.id.select_language_list)
    ListView list;

    // Keeps the screen on while the language pack is loaded.
    private void doStartSync(final LocalAppLanguage language) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The task loads the language's Unidex asset key, using the base activity's message
        // processor. Failure events are cast to SelectLanguageFailureEvent and success results to
        // SelectLanguageLoadEvent, so the task has to produce those types.
        AsyncTaskLoadSearchLanguage lookup = new AsyncTaskLoadSearchLanguage(this, language.getUnidexAssetKey(), language);
        lookup.setMessageProcessor(this.getMessageProcessor());
        lookup.addCallBack(new AsyncMessageTaskCallBack() {
            @Override
            public void didStart(AsyncMessageTaskEvent result) {
            }

            @Override
            public void didFinishFailure(AsyncMessageTaskEvent result) {
                onFailedLoadLang((SelectLanguageFailureEvent) result);
            }

            @Override
            public void didFinishSuccess(AsyncMessageTaskEvent result) {
                // update database with result.
                onSuccessLoadLang((SelectLanguageLoadEvent) result.getResult());
            }

            @Override
            public void didShowProgress(AsyncMessageTaskEvent result) {
            }
        });

        lookup.execute();
    }

    private void displayErrorMessage(final LocalAppLanguage language, Throwable error) {
        // Communication errors get a retry dialog; its yes button dismisses the dialog and reruns
        // selectLanguage, which decides again whether a download is needed.
        if (error instanceof UtdCommunicationException) {
            alertDialog = DialogFactory.createYesNoDialog(this,
                    R.string.download_language_pack_failed,
                    R.string.please_try_good_network,
                    R.string.retry, R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogFactory.getIndexForYesButton()) {
                                DialogFactory.dismissDialog(SelectLanguageActivity.this, dialog);
                                selectLanguage(language);
                            }
                        }
                    });
        } else {
            // Other errors get an OK dialog; a UtdRuntimeException that carries a message bundle
            // replaces the default title and message with the bundle's.
            String title = resources.getString(R.string.download_language_pack_failed);
            String message = resources.getString(R.string.please_try_later);

            if (error instanceof UtdRuntimeException) {
                MessageBundle bundle = ((UtdRuntimeException) error).getMessageBundle();
                if (bundle != null) {
                    title = bundle.getTitle();
                    message = bundle.getMessage();
                }
            }
            alertDialog = DialogFactory.createOkDialog(this, title, message, null);
        }

        // Showing can throw when the activity is no longer in front; in that case the failure is
        // only logged.
        try {
            DialogFactory.showDialog(this, alertDialog);
        } catch (Exception e) {
            Log.w(TAG, "Target activity is out of focus", e);
        }
    }

    public void onFailedLoadLang(final SelectLanguageFailureEvent event) {
        // If the language pack is already on the device, a failed load still applies the language
        // and closes the screen as on success; otherwise the error dialog is shown and the screen
        // stays open.
        if (!utdClient.getUnidexService().isLanguagePackExist(event.language.getCode())) {
            displayErrorMessage(event.language, event.error);
        } else {
            setResult(event.language);
            finish();
        }

        // Releases the keep-screen-on flag set by doStartSync whenever the activity stays open,
        // for example behind the error dialog.
        if (!isFinishing()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void onSuccessLoadLang(SelectLanguageLoadEvent event) {

        // Records the loaded asset key in storage before the language is applied.
        utdClient.getStorageService().saveAsset(new Asset(event.key, "STUB"));
        setResult(event.language);

        finish();
        AnimationMethods.slideAnimationToTheRightFromTheLeft(this);

        if (!isFinishing()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Sends the chosen code back to the caller under the "language" extra, logs the change, makes
     * it the current search language and reinitialises the Unidex service.
     */
    private void setResult(LocalAppLanguage language) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("language", language.getCode());
        setResult(Activity.RESULT_OK, resultIntent);

        Event event = utdClient.getEventService().newEvent(EventType.LANGUAGE_SELECTION_CLICK_EVENT);
        event.addEventField(EventField.CLIENT_LANGUAGE, language.getCode());
        // The previous language is read before setCurrentSearchLanguage runs below, so the event
        // records both the old and the new code; moving that call above this point would log the
        // new code twice.
        LocalAppLanguage currentLanguage = utdClient.getContentService().getCurrentSearchLanguage();
        if (currentLanguage != null) {
            event.addEventField(EventField.OBSOLETE, currentLanguage.getCode());
        }
        event.addEventField(EventField.CUSTOMER_REFERED_BY, "SEARCH_BOX");
        EventUtil.Companion.logEvent(event);

        FirebaseAnalyticEvents.reportGenericEvent("SEARCH", "LANGUAGE SELECTED",
                " number:" + language.getCode() + ":" + language.getName());

        // Switches the search language first, then calls init on the Unidex service after the
        // switch.
        utdClient.getContentService().setCurrentSearchLanguage(language.getCode());
        utdClient.getUnidexService().init();

        // Removes the BookmarkAndHistoryEventProcessingJob sync-state key and the
        // last_updated_frequently_used entry from the UpToDate preferences; commit writes them
        // synchronously before the activity finishes.
        SharedPreferences.Editor editor = getSharedPreferences("UpToDate", Context.MODE_PRIVATE).edit();
        editor.remove(BookmarkAndHistoryEventProcessingJob.getPrefSyncStateKey());
        editor.remove("last_updated_frequently_used");
        editor.commit();

        finish();
    }

    private void selectLanguage(final LocalAppLanguage language) {
        if (language == null) {
            Log.e(TAG, "Language in select language is null");
        }

        utdClient.hasDownloadedContent();
        // A download is needed when the Unidex service says the asset must be fetched, or, on
        // Wi-Fi only, when a newer Unidex version exists; on any other network a newer version
        // alone does not trigger a download.
        boolean unidexDownloadNeeded = utdClient.getUnidexService().shouldDownloadUnidexAsset(language);

        if (!unidexDownloadNeeded) {
            final UnidexService unidexService = utdClient.getUnidexService();
            final NetworkState networkState = utdClient.getNetworkState();

            if (networkState == NetworkState.WIFI) {
                if ((unidexService != null) && (unidexService.isThereNewUnidexVersion(language))) {
                    unidexDownloadNeeded = true;
                }
            }
        }

        // A download happens only when the device has downloaded content; for example, with no
        // downloaded content the language is applied immediately even if unidexDownloadNeeded is
        // true.
        if (utdClient.hasDownloadedContent() && unidexDownloadNeeded) {
            startSyncIfUserAgrees(language);
        } else {
            setResult(language);
            finish();
            AnimationMethods.slideAnimationToTheRightFromTheLeft(this);
        }
    }

    private void startSyncIfUserAgrees(final LocalAppLanguage language) {
        // A null result is treated as no sync in progress.
        SyncContext syncData = SyncContext.deserializeFromSettings();

        // Ask the user first when a content sync is running or paused.
        if ((syncData != null) && (syncData.isRunning() || syncData.isPaused())) {

            Dialog about = DialogFactory.createYesNoDialog(this,
                    R.string.content_download,
                    R.string.language_download_running_sync,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button starts the load; any other choice leaves
                            // the user on the list.
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                doStartSync(language);
                            }
                        }
                    });
            about.show();
        } else {
            doStartSync(language);
        }
    }

    @Override
    public void onBackPressed() {
        // While the screen is locked, Back only shows a toast, so the user must pick a language to
        // leave.
        if (isScreenLockedUntilComplete) {
            ToastUtility.showShortCenterToast(this, R.string.please_select_language_first);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Leaving this activity open so, we should close drawer upon rotation.
        closeDrawer();
    }

    /**
     * Closes every drawer 150 ms later through the main-thread handler rather than immediately.
     */
    private void closeDrawer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 150);
    }
}
