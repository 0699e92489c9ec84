/*
 * Builds the home screen's navigation drawer menu and routes its taps. onCreateView inflates the
 * layout and binds the button views. onStart shows or hides each entry from the client's feature
 * checks and attaches one shared click listener. onResume clears the shared table-of-contents
 * scroll map and dims the entry that matches the current host activity. The listener maps the
 * tapped view id to an Intent or a direct action, closes the drawer, and starts the Intent unless
 * that activity is already on screen. Views must be bound in onCreateView before onStart or
 * onResume use them.
 */
package com.renmevan.android.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.UtdFragmentBase;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.cme.CMEActivity;
import com.renmevan.android.cme.CmeHelper;
import com.renmevan.android.content.ViewTableOfContentsActivity;
import com.renmevan.android.expertclinician.ExpertAILauncher;
import com.renmevan.android.login.LogoutHandler;
import com.renmevan.android.provider.ScrollPositionProvider;
import com.renmevan.android.search.AsyncTaskFindAndReturnPracticeChangingUpdatesId;
import com.renmevan.android.search.SearchActivity;
import com.renmevan.android.settings.SettingsPreferenceActivity;
import com.renmevan.android.sync.DownloadOptionsActivity;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.ui.DrugInteractionsUtil;
import com.renmevan.android.ui.RenalDosingUtilKt;
import com.renmevan.android.ui.RxTransitionsUtil;
import com.renmevan.android.useractivity.UserBookmarksAndHistoryActivity;
import com.renmevan.android.util.EventUtil;
import com.renmevan.android.util.OSSupportUtil;
import com.renmevan.app.client.services.EventService;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.content.TocInfo;

import java.util.HashMap;

/**
 * Drawer menu fragment; each protected View field below is filled by ButterKnife.bind in
 * onCreateView from the id in its annotation, so every one of them is null until then.
 */
public class FragmentHomeMenu extends UtdFragmentBase {

    @BindView(R.id.contentButton)
    protected View       buttonContent;
    @BindView(R.id.imageButtonCalculator)
    protected View       buttonCalculator;
    @BindView(R.id.imageDrugInterations)
    protected View       buttonDrugInteractions;
    @BindView(R.id.imagePathways)
    protected View       buttonPathways;
    @BindView(R.id.patient_education)
    protected View       buttonPatient;
    @BindView(R.id.imageButtonWhatsNew)
    protected View       buttonWhatsNew;
    @BindView(R.id.imageBookmarksAndHistory)
    protected View       buttonBookmarksAndHistory;
    /**
     * Second bookmarks and history view; the listener sends both this id and
     * imageBookmarksAndHistory to the same activity, and the dimming logic treats them separately.
     */
    @BindView(R.id.bookmarks_and_history)
    protected View       buttonBookmarksAndHistoryNew;
    @BindView(R.id.practiceChangingUpdates)
    protected View       buttonPracticeChangingUpdates;
    @BindView(R.id.imageButtonMobileComplete)
    protected View       buttonMobileComplete;
    @BindView(R.id.cmeButton)
    protected View       buttonCME;
    @BindView(R.id.imageRxTransitions)
    protected View       buttonRxTransitions;
    @BindView(R.id.imageRenalDosing)
    protected View       buttonRenalDosing;
    /**
     * Container for the expert clinician entry, shown only when the device info reports the
     * EXPERT_CLINICIAN feature code.
     */
    @BindView(R.id.expert_clinician_container)
    protected View       buttonUpToDateAI;
    @BindView(R.id.imageButtonSettings)
    protected View       buttonSettings;
    /**
     * Shown beside the offline content entry when nothing has been downloaded; onStart changes it
     * only while that entry is visible.
     */
    @BindView(R.id.setup_indicator)
    protected View       setupIndicator;
    @BindView(R.id.homeButton)
    protected View       buttonHome;
    /**
     * Help and logout may be absent from the layout, which is why onStart checks both for null
     * before attaching the listener.
     */
    @BindView(R.id.helpButton)
    protected View       buttonHelp;
    @BindView(R.id.logoutButton)
    protected View       buttonLogout;

    /**
     * Fetched in onCreateView and used by the listener to build the CME and renal dosing log
     * events, so clicks depend on onCreateView having run.
     */
    EventService eventService;


    /**
     * Taken from ScrollPositionProvider.getInstance() once, when the fragment is constructed;
     * onResume clears it each time the fragment resumes.
     */
    private final HashMap<String, Integer> mapTOCScroll = ScrollPositionProvider.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The event service is read once per view creation and kept for click logging.
        eventService = this.utdClient.getEventService();
        View view = inflater.inflate(R.layout.fragment_home_page_menu, container, false);
        // Binds every @BindView field to the inflated view; nothing in onStart or onResume can run
        // before this without hitting null fields.
        ButterKnife.bind(this , view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the remembered scroll positions and then re-dims the entry for the current
        // screen, because the host activity may have changed since the last resume.
        mapTOCScroll.clear();
        adjustColorOfSelectedMenuItem();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if Mobile Content is enabled.
        if(buttonMobileComplete != null) {
            // Offline content is offered only to users who can sync and are not UCC users; a null
            // client or either failed check hides it.
            if(utdClient != null && utdClient.isUserAbleToSync() && !utdClient.isUCCUser()) {
                buttonMobileComplete.setVisibility(View.VISIBLE);
            } else {
                buttonMobileComplete.setVisibility(View.GONE);
            }
        }

        // Check if Drug Interactions are enabled.
        if(utdClient != null && allowDrugInteractions()) {
            buttonDrugInteractions.setVisibility(View.VISIBLE);
        } else {
            buttonDrugInteractions.setVisibility(View.GONE);
        }

        // Check if Pathways are allowed for this user
        if(utdClient != null && utdClient.isAnyPathwaysEnabled()) {
            buttonPathways.setVisibility(View.VISIBLE);
        } else {
            buttonPathways.setVisibility(View.GONE);
        }

        // Check if Rx Transitions are enabled
        if(utdClient != null && utdClient.isRxTransitionsEnabled()) {
            buttonRxTransitions.setVisibility(View.VISIBLE);
        } else {
            buttonRxTransitions.setVisibility(View.GONE);
        }

        // Check if CME menu is enabled
        if(utdClient != null && utdClient.isCMEAvailable()) {
            buttonCME.setVisibility(View.VISIBLE);
        } else {
            buttonCME.setVisibility(View.GONE);
        }

        // Unlike the neighbouring checks, this entry depends on a device feature code rather than
        // a client method; it is hidden when the client is null or the code is absent.
        if(utdClient != null && utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.EXPERT_CLINICIAN)) {
            buttonUpToDateAI.setVisibility(View.VISIBLE);
        } else {
            buttonUpToDateAI.setVisibility(View.GONE);
        }

        // Check if Renal Dosing is enabled.
        if (utdClient != null && utdClient.isRenalDosingEnabled()) {
            buttonRenalDosing.setVisibility(View.VISIBLE);
        } else {
            buttonRenalDosing.setVisibility(View.GONE);
        }

        // These four settings ignore the user: content is set visible, and practice changing
        // updates, patient education and what's new are set gone, although their listeners are
        // still attached below.
        buttonContent.setVisibility(View.VISIBLE);
        buttonPracticeChangingUpdates.setVisibility(View.GONE);
        buttonPatient.setVisibility(View.GONE);
        buttonWhatsNew.setVisibility(View.GONE);

        // A single listener serves every entry and dispatches on view id, so a new entry needs
        // both a binding here and a case in onClick.
        buttonHome.setOnClickListener(buttonListener);
        buttonDrugInteractions.setOnClickListener(buttonListener);
        buttonPathways.setOnClickListener(buttonListener);
        buttonRxTransitions.setOnClickListener(buttonListener);
        buttonRenalDosing.setOnClickListener(buttonListener);
        buttonContent.setOnClickListener(buttonListener);
        buttonPatient.setOnClickListener(buttonListener);
        buttonBookmarksAndHistory.setOnClickListener(buttonListener);
        buttonBookmarksAndHistoryNew.setOnClickListener(buttonListener);
        buttonCalculator.setOnClickListener(buttonListener);
        buttonSettings.setOnClickListener(buttonListener);
        buttonWhatsNew.setOnClickListener(buttonListener);
        buttonPracticeChangingUpdates.setOnClickListener(buttonListener);
        buttonMobileComplete.setOnClickListener(buttonListener);
        buttonCME.setOnClickListener(buttonListener);
        buttonUpToDateAI.setOnClickListener(buttonListener);
        if (buttonHelp != null) {
            buttonHelp.setOnClickListener(buttonListener);
        }
        if (buttonLogout != null) {
            buttonLogout.setOnClickListener(buttonListener);
        }
        // Check if Mobile is set up
        boolean isSetup = utdClient.hasDownloadedContent();

        // The indicator is updated only when the offline entry is visible; otherwise it keeps
        // whatever visibility it already had. Example: a syncing user with no downloaded content
        // sees it, and after a download it is hidden.
        if (buttonMobileComplete.getVisibility() == View.VISIBLE) {
            if(isSetup ) {
                setupIndicator.setVisibility(View.GONE);
            } else {
                setupIndicator.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the visibility pass, so the CME label is refreshed even when the button is
        // hidden.
        updateCMEText();
    }

    /**
     * Public hook that refreshes only the CME label, without repeating onStart's visibility and
     * listener setup.
     */
    public void update() {
        updateCMEText();
    }

    /**
     * Gated by a device feature code; callers check utdClient for null first because this method
     * dereferences it.
     */
    private boolean allowDrugInteractions () {
        return utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.RESPONSIVE_APP_DRUG_INTERACTION_APP);
    }

    /**
     * Builds the CME label from the helper's ticker name and appends the moc_state string when MOC
     * is available. Example: ticker name T with MOC available gives T followed by that string. The
     * cast requires the bound cmeButton view to be a TextView.
     */
    private void updateCMEText (){

        String tickerString = CmeHelper.getTickerName(getActivity());
        if (utdClient != null && utdClient.isMOCAvailable()) {
            tickerString = tickerString + getString(R.string.moc_state);
        }
        ((TextView) buttonCME).setText(tickerString);
    }

    /*
     * Change the color of the disabled menu item to gray to indicate to the user that it has been selected.
     * If dark mode is enable, do not set background and text to alpha because it looks gray.
     */
    public void adjustColorOfSelectedMenuItem() {

        // Returns early when the fragment is detached or when the host layout has no
        // my_uptodate_text view; that lookup stands in as a check that the drawer views exist
        // before the casts below.
        if(getActivity() == null) {
            return;
        }
        TextView textMyUpToDate = (TextView) getActivity().findViewById(R.id.my_uptodate_text);
        if(textMyUpToDate == null) {
            return;
        }

        // Every rule below matches the host's simple class name by substring, so any class whose
        // name contains the checked text also matches.
        String activityName = currentActivityName();
        TextView textHome= (TextView) buttonHome;

        // Each entry is first reset to full opacity and enabled, then dimmed to 0.4 and disabled
        // only when it matches the current screen. Without the reset, a state dimmed on an earlier
        // resume would persist.
        textHome.setAlpha(1.0f);
        textHome.setEnabled(true);
        boolean darkModeEnabled = OSSupportUtil.isDarkModeEnabled(getResources());

        // Home is matched through the class's own simple name, while the later checks use literal
        // names that do not follow a class rename.
        if (activityName.contains(HomeWithMenuActivity.class.getSimpleName())) {
            textHome.setEnabled(false);
            if(!darkModeEnabled) {
                textHome.setAlpha((float) .4);
            }
            textHome.setEnabled(false);
        }

        // Bookmarks entry: the container is looked up from the activity and disabled, while its
        // label and the my_uptodate label are dimmed together.
        LinearLayout imageBookMarksHistory = (LinearLayout) getActivity().findViewById(R.id.imageBookmarksAndHistory);
        TextView textBookmarksAndHistory = (TextView) getActivity().findViewById(R.id.bookmarks_and_history_text);

        textMyUpToDate.setAlpha(1.0f);
        textBookmarksAndHistory.setAlpha(1.0f);
        imageBookMarksHistory.setEnabled(true);

        if (activityName.contains("UserBookmarksAndHistoryActivity")) {
            if(!darkModeEnabled) {
                textMyUpToDate.setAlpha((float) .4);
                textBookmarksAndHistory.setAlpha((float) .4);
            }
            imageBookMarksHistory.setEnabled(false);
        }

        // The second bookmarks view follows the same rule and is dimmed and disabled on the
        // bookmarks and history screen.
        TextView textBookmarksAndHistoryNew = (TextView) this.buttonBookmarksAndHistoryNew;

        textBookmarksAndHistoryNew.setAlpha(1.0f);
        textBookmarksAndHistoryNew.setEnabled(true);

        if (activityName.contains("UserBookmarksAndHistoryActivity")) {
            if(!darkModeEnabled) {
                textBookmarksAndHistoryNew.setAlpha((float) .4);
            }
            textBookmarksAndHistoryNew.setEnabled(false);
        }

        TextView textContent = (TextView) this.buttonContent;

        textContent.setAlpha(1.0f);
        textContent.setEnabled(true);

        // Content is dimmed only on the top-level table of contents; on a nested TOC it stays
        // enabled, and tapping it there relaunches the TOC through the listener.
        if(activityName.contains("ViewTableOfContentsActivity")) {
            // this is the toplevel toc
            if(((ViewTableOfContentsActivity) getActivity()).isTopLevelTOC()) {
                if(!darkModeEnabled) {
                    textContent.setAlpha((float) .4);
                }
                textContent.setEnabled(false);
            }
        }

        TextView textCalculator = (TextView) this.buttonCalculator;

        textCalculator.setAlpha(1.0f);
        textCalculator.setEnabled(true);

        // The calculator entry dims only when the TOC screen reports it is a calculator TOC; the
        // cast runs only after the name check has matched.
        if(activityName.contains("ViewTableOfContentsActivity")) {
            if(((ViewTableOfContentsActivity) getActivity()).isCalculatorToc()) {
                if(!darkModeEnabled) {
                    textCalculator.setAlpha((float) .4);
                }
                textCalculator.setEnabled(false);
            }
        }

        TextView textDrugInteractions = (TextView) this.buttonDrugInteractions;

        textDrugInteractions.setAlpha(1.0f);
        textDrugInteractions.setEnabled(true);

        if (activityName.contains("DrugInteractionViewActivity")) {
            if(!darkModeEnabled) {
                textDrugInteractions.setAlpha((float) .4);
            }
            textDrugInteractions.setEnabled(false);
        }

        // pathways can be accessed via a PathwaysViewActivity or a pathways TOC
        TextView textPathawys = (TextView) this.buttonPathways;

        textPathawys.setAlpha(1.0f);
        textPathawys.setEnabled(true);

        // && binds tighter than ||, so this reads: a pathways view activity, or a TOC screen that
        // is a pathway TOC. The cast is evaluated only when the TOC name check has matched.
        if(activityName.contains("PathwaysViewActivity") ||
            activityName.contains("ViewTableOfContentsActivity") && ((ViewTableOfContentsActivity) getActivity()).isPathwayToc()) {
            if(!darkModeEnabled) {
                textPathawys.setAlpha((float) .4);
            }
            textPathawys.setEnabled(false);
        }

        TextView textSettings = (TextView) this.buttonSettings;

        textSettings.setAlpha(1.0f);
        textSettings.setEnabled(true);

        if(activityName.contains("SettingsPreferenceActivity")) {
            if(!darkModeEnabled) {
                textSettings.setAlpha((float) .4);
            }
            textSettings.setEnabled(false);
        }

        // The offline label and button are looked up from the activity rather than taken from the
        // bound fields; both are disabled together on the download options screen.
        TextView offlineContentLabel = (TextView) getActivity().findViewById(R.id.offline_content_label);
        View imageButtonMobileComplete = getActivity().findViewById(R.id.imageButtonMobileComplete);

        offlineContentLabel.setAlpha(1.0f);
        imageButtonMobileComplete.setEnabled(true);
        offlineContentLabel.setEnabled(true);

        if(activityName.contains("DownloadOptionsActivity")) {
            if(!darkModeEnabled) {
                offlineContentLabel.setAlpha((float) .4);
            }
            offlineContentLabel.setEnabled(false);
            imageButtonMobileComplete.setEnabled(false);
        }

        // This local variable shadows the bound field of the same name and takes whatever view the
        // activity holds under setup_indicator.
        TextView setupIndicator = (TextView) getActivity().findViewById(R.id.setup_indicator);
        setupIndicator.setAlpha(1.0f);
        setupIndicator.setEnabled(true);

        if(activityName.contains("DownloadOptionsActivity")) {
            if(!darkModeEnabled) {
                setupIndicator.setAlpha((float) .4);
            }
            setupIndicator.setEnabled(false);
        }
    }

    /**
     * Simple name of the host activity, used by every substring and equality check; it requires
     * the fragment to be attached.
     */
    String currentActivityName() {
        return getActivity().getClass().getSimpleName();
    }

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        // Acts only when the host layout has both the drawer and its container; screens without a
        // drawer are left alone.
        private void closeDrawerIfOpen() {
            DrawerLayout mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            View mNavigationDrawerContainer = getActivity().findViewById(R.id.left_drawer);
            if (mDrawerLayout != null && mNavigationDrawerContainer != null) {
                DrawerTools.closeDrawerIfOpen(mDrawerLayout, mNavigationDrawerContainer);
            }
        }

        @Override
        public void onClick(View view) {
            // Each case either fills intent for the shared launch step at the end or acts directly
            // and leaves it null; an early return skips that step entirely.
            String activityName = currentActivityName();
            Intent intent = null;
            switch (view.getId()) {
                case R.id.homeButton:
                    intent = new Intent(getActivity(), HomeWithMenuActivity.class);
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "Home");
                    break;

                case R.id.patient_education:
                    intent = new Intent(getActivity(), ViewTableOfContentsActivity.class);
                    intent.putExtra("toc_id", "table_of_contents");
                    intent.putExtra("toc_special", TocInfo.SpecialTagType.PATIENT_ED.toString());
                    intent.putExtra("toc_type", TocInfo.TocInfoType.TOP_LEVEL_TOC.toString());
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "TOC Patient Education");
                    break;

                case R.id.practiceChangingUpdates:
                    // Casts to the home activity to borrow its message processor for the async
                    // lookup. On success the found id is passed to search as show_pcu; on failure
                    // nothing happens.
                    HomeWithMenuActivity currentActivity = (HomeWithMenuActivity) getActivity();
                    AsyncTaskFindAndReturnPracticeChangingUpdatesId asyncTaskFindAndReturnIdOnly = new AsyncTaskFindAndReturnPracticeChangingUpdatesId(getActivity());
                    asyncTaskFindAndReturnIdOnly.setMessageProcessor(currentActivity.getMessageProcessor());
                    asyncTaskFindAndReturnIdOnly.addCallBack(new AsyncMessageTaskCallBack() {

                        @Override
                        public void didShowProgress(AsyncMessageTaskEvent asyncMessageTaskEvent) {}

                        @Override
                        public void didStart(AsyncMessageTaskEvent task) {}

                        @Override
                        public void didFinishSuccess(AsyncMessageTaskEvent task) {
                            String result = (String) task.getResult();

                            Intent intent = new Intent(getActivity(), SearchActivity.class);
                            intent.putExtra("show_pcu", result);
                            startActivity(intent);
                        }

                        @Override
                        public void didFinishFailure(AsyncMessageTaskEvent task) {
                            // do nothing
                        }
                    });
                    // The analytics event is sent right after the task starts, before its result
                    // arrives.
                    asyncTaskFindAndReturnIdOnly.execute();
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "TOC PCU");
                    break;

                // Table of Contents
                case R.id.contentButton:
                    // Uses equality here rather than contains. On the top-level TOC the tap only
                    // closes the drawer and returns; on a nested TOC it falls through and
                    // relaunches the TOC.
                    if(activityName.equals(ViewTableOfContentsActivity.class.getSimpleName())) {
                        ViewTableOfContentsActivity current = (ViewTableOfContentsActivity) getActivity();
                        // Close the drawer in this one
                        closeDrawerIfOpen();
                        if(current.isTopLevelTOC()) { // this is the toplevel toc
                            closeDrawerIfOpen();
                            return; // do nothing;
                        }
                    }

                    intent = new Intent(getActivity(), ViewTableOfContentsActivity.class);
                    // CLEAR_TOP returns to an existing TOC instance in the task and drops the
                    // activities above it. Because the launch step never skips the TOC class, this
                    // also runs from a TOC screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("showTOC", true);
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "TOC");
                    break;

                // whats new
                case R.id.imageButtonWhatsNew:
                    intent = new Intent(getActivity(), ViewTableOfContentsActivity.class);
                    intent.putExtra("toc_id", "table_of_contents");
                    intent.putExtra("toc_special", TocInfo.SpecialTagType.WHATS_NEW.toString());
                    intent.putExtra("toc_type", TocInfo.TocInfoType.TOP_LEVEL_TOC.toString());
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "TOC What's New");
                    break;

                // Calculators
                case R.id.imageButtonCalculator:
                    // Unlike patient education and what's new, this case adds no toc_type extra;
                    // neither does pathways.
                    intent = new Intent(getActivity(), ViewTableOfContentsActivity.class);
                    intent.putExtra("toc_id", "table_of_contents");
                    intent.putExtra("toc_special", TocInfo.SpecialTagType.CALCULATORS.toString());
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "Calculators");
                    break;

                // Drug Interactions
                case R.id.imageDrugInterations:
                    // Drug interactions, expert clinician, Rx transitions and renal dosing are
                    // opened through helpers and leave intent null, so the launch step is skipped
                    // for them.
                    closeDrawerIfOpen();
                    DrugInteractionsUtil.displayDrugInteractions(getActivity(), utdClient);
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "Drug Interactions");
                    break;

                case R.id.expert_clinician_container:
                    ExpertAILauncher.launch(getActivity());
                    break;

                // Pathways
                case R.id.imagePathways:
                    closeDrawerIfOpen();
                    // Checks the flag again at tap time; when pathways are off, nothing is
                    // launched but the drawer has already been closed.
                    if(utdClient.isAnyPathwaysEnabled()) {
                        intent = new Intent(getActivity(), ViewTableOfContentsActivity.class);
                        intent.putExtra("toc_id", "table_of_contents");
                        intent.putExtra("toc_special", TocInfo.SpecialTagType.PATHWAYS.toString());
                        FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "Pathways_Taskflow");
                    }
                    break;

                // Offline Content
                case R.id.imageButtonMobileComplete:
                    intent = new Intent(getActivity(), DownloadOptionsActivity.class);
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "Offline Content");
                    break;

                case R.id.cmeButton:
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "CME");

                    // if CME is already showing, recreate it instead of starting it again
                    Intent shim = new Intent(getActivity(), CMEActivity.class);
                    // Example: tapping CME while CMEActivity is showing calls recreate and leaves
                    // intent null; from any other screen the prebuilt shim becomes the intent. The
                    // log event below is sent in both cases.
                    if(activityName.contains(CMEActivity.class.getSimpleName())) {
                        getActivity().recreate();
                    } else {
                        intent = shim;
                    }

                    // The event carries FLEX_FLD2 set to CME and the referrer set to Menu, and is
                    // logged through EventUtil.
                    Event event = eventService.newEvent(EventType.LOCAL_APP_INFO);
                    event.addEventField(EventField.FLEX_FLD2, "CME");
                    event.addEventField(EventField.CUSTOMER_REFERED_BY, "Menu");

                    EventUtil.Companion.logEvent(event);
                    break;

                case R.id.imageRxTransitions:
                    if(utdClient.isRxTransitionsEnabled()) {
                        closeDrawerIfOpen();
                        RxTransitionsUtil.displayRxTransitionsApp(getActivity(), utdClient, "Menu");
                    }
                    break;
                case R.id.imageRenalDosing:
                    // The click event with the kidney dosing URL is logged only when the feature
                    // is enabled and the helper has been called.
                    if(utdClient.isRenalDosingEnabled()) {
                        closeDrawerIfOpen();
                        RenalDosingUtilKt.displayRenalDosingApp(getActivity(), utdClient);
                        Event renalEvenEvent = eventService.newEvent(EventType.UI_CLICK_EVENT);
                        renalEvenEvent.addEventField(EventField.CUSTOMER_REFERED_BY, "navbarKidneyDosing");
                        renalEvenEvent.addEventField(EventField.URL, RenalDosingUtilKt.getUrl(utdClient));
                        EventUtil.Companion.logEvent(renalEvenEvent);
                    }
                    break;

                // Settings
                case R.id.imageButtonSettings:
                    // Settings is the one intent case here that reports no analytics event.
                    intent = new Intent(getActivity(), SettingsPreferenceActivity.class);
                    break;

                case R.id.bookmarks_and_history:
                case R.id.imageBookmarksAndHistory:
                    intent = new Intent(getActivity(), UserBookmarksAndHistoryActivity.class);
                    FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "MyUpToDate");
                    break;
                case R.id.logoutButton:
                    // Starts logout with false; the cast requires the host activity to be a
                    // UtdActivityBase.
                    new LogoutHandler(getMessageProcessor(), (UtdActivityBase)getActivity()).logoutUser(false);
                    break;
                case R.id.helpButton:
                    // Help first asks in a yes/no dialog. Only the positive button opens the
                    // browser, and the dialog is dismissed and the event reported for either
                    // choice.
                    DialogInterface.OnClickListener helpListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == DialogInterface.BUTTON_POSITIVE) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.help-desk.example/home/help"));
                                startActivity(browserIntent);
                            }
                            DialogFactory.dismissDialog(getActivity(), dialog);
                            FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "HELP", "");
                        }
                    };
                    final Dialog dialog = DialogFactory.createYesNoDialog(getActivity(), R.string.external_link, R.string.external_link_open, helpListener);
                    // The button colors are set in onShow because AlertDialog.getButton returns
                    // its buttons only once the dialog has been shown.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.green_header_color));
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.green_header_color));
                        }
                    });
                    DialogFactory.showDialog(getActivity(), dialog);
                    break;
            }

            if(null != intent) {
                // Compares full class names: when the host already is the target, it is not
                // restarted, except for the TOC, which is always relaunched because TOC screens
                // differ by their extras. Example: tapping Settings on the settings screen closes
                // the drawer and does nothing else.
                String  intentString = intent.getComponent().getClassName();
                closeDrawerIfOpen();
                if (getActivity().getClass().getName().equals(intentString) && !intentString.equals(ViewTableOfContentsActivity.class.getName())) {
                    // already showing this activity; do not reload
                } else {
                    getActivity().startActivity(intent);
                }
            }
        }
    };
}
