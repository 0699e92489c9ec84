/*
 * Registers, by fully qualified name, which classes have injectable fields, which field names each
 * one carries, and which types may be bound, so an injector can read this data from plain
 * collections. Each fill method takes a collection that the caller owns and adds entries to it;
 * none of them returns a value or keeps any state of its own. The field method fills a two-level
 * map, from annotation name to class name to a set of field names, in two passes: one under the
 * view-injection annotation and one under the Guice injection annotation. The class-set method
 * lists exactly the classes that appear as keys in either pass, so the two have to change
 * together. The constructor and method fill methods add nothing.
 */
package com.renmevan.android.annotation;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Extends the Guice AnnotationDatabase and overrides its fill methods with fixed string data, so
 * every call adds the same entries whatever the caller passes.
 */
public class AnnotationDatabaseImpl extends com.google.inject.AnnotationDatabase {

	/**
	 * Leaves the constructor map as the caller supplied it, so no class gains a constructor entry
	 * from here.
	 */
	@SuppressWarnings("all")
	@Override
	public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
	
	}
	
	/**
	 * Writes field names in two passes, first under "roboguice.inject.InjectView" and then under
	 * "com.google.inject.Inject". Each pass finds or creates the inner map for its annotation and
	 * then puts one set per class. Field names are plain member names, not qualified ones, so they
	 * only mean something together with the class key they sit under.
	 */
	@SuppressWarnings("all")
	@Override
	public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
		// Reuses any inner map already in the caller's map for this annotation, so entries for
		// classes not named below survive the call.
		Map<String, Set<String>> viewFields = mapAnnotationToMapClassWithInjectionNameToFieldSet.get("roboguice.inject.InjectView");
		// A missing annotation key gives null here, so the inner map is created and registered
		// before anything is put into it; without this, the first put would throw a
		// NullPointerException.
		if (viewFields == null) {
			viewFields = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToFieldSet.put("roboguice.inject.InjectView", viewFields);
		}
		// Each class gets its own new HashSet. Reusing one set object for several classes would
		// make all of them show every field name added to it.
		Set<String> fields = new HashSet<String>();
		fields.add("topicsSelection");
		fields.add("viewPrompt");
		fields.add("noOfflineContent");
		fields.add("viewLastUpdated");
		fields.add("viewEnableDisableAutomatic");
		fields.add("topicsAndGraphicsSelection");
		// put replaces any set that is already stored for this class under the same annotation
		// rather than merging with it. If the caller had earlier registered {"foo"} for
		// DownloadOptionsActivity, that set is dropped and only these six names remain.
		viewFields.put("com.renmevan.android.sync.DownloadOptionsActivity", fields);
		// The variable is pointed at a fresh set before the next class's names are added, because
		// the set just stored is still live inside the map and would otherwise grow with the next
		// class's entries.
		fields = new HashSet<String>();
		fields.add("signOutDeviceLimitHint");
		fields.add("buttonSignOut");
		viewFields.put("com.renmevan.android.settings.AccountSettingsActivity", fields);
		fields = new HashSet<String>();
		fields.add("unidexUpdatedLabel");
		fields.add("deleteRestorePointButton");
		fields.add("viewAssetsButton");
		fields.add("buttonAlarmRemove");
		fields.add("resetLastLaunchedVersionButton");
		fields.add("tabAssets");
		fields.add("buttonAlarmStart");
		fields.add("setClientContentInfoButton");
		fields.add("deviceInfoLabel");
		fields.add("numberOfStaleAssetLabel");
		fields.add("resetView");
		fields.add("backupView");
		fields.add("resetFrequentlyUsed");
		fields.add("resetStaleAssetThresholdButton");
		fields.add("assettsView");
		fields.add("forceHandshakeButton");
		fields.add("showDeltaUpdatesButton");
		fields.add("fingerprintLabel");
		fields.add("tabMisc");
		fields.add("httpIpAddressHeaderLabel");
		fields.add("httpTimeoutDurationLabel");
		fields.add("tabReset");
		fields.add("tabBackup");
		fields.add("viewInfoMessagesButton");
		fields.add("miscView");
		fields.add("setHttpIpAddressHeaderButton");
		fields.add("backupCurrentSettingsButton");
		fields.add("resetAgreedLicenseButton");
		fields.add("crashAppButton");
		fields.add("historyandBookmarksVersion1");
		fields.add("restoreCurrentSettingsButton");
		fields.add("resetViewedDownloadDisclaimerButton");
		fields.add("inAppFeedbackInfoButton");
		// The largest view set belongs to DevelopersActivity. That class has no entry in the
		// Inject pass below, but it still appears in the class set at the end because of this
		// entry.
		viewFields.put("com.renmevan.android.settings.DevelopersActivity", fields);
		fields = new HashSet<String>();
		fields.add("textField");
		fields.add("topicInfoField");
		viewFields.put("com.renmevan.android.content.ContentFeedbackActivity", fields);
		fields = new HashSet<String>();
		fields.add("fromNameField");
		fields.add("toAddressField");
		fields.add("fromEmailField");
		fields.add("messageField");
		fields.add("ccMeToggleButton");
		viewFields.put("com.renmevan.android.content.EmailActivity", fields);
		fields = new HashSet<String>();
		fields.add("listView");
		fields.add("filterInputBox");
		fields.add("viewTrashCan");
		fields.add("filterParentView");
		fields.add("viewEmpty");
		fields.add("doneButton");
		viewFields.put("com.renmevan.android.useractivity.FragmentBookmarks", fields);
		fields = new HashSet<String>();
		fields.add("buttonReset");
		fields.add("viewConfigInfo");
		fields.add("buttonBar");
		fields.add("scrollArea");
		viewFields.put("com.renmevan.android.settings.ContactUsActivity", fields);
		fields = new HashSet<String>();
		// "textField" is also listed for ContentFeedbackActivity above. Because the sets are
		// separate, the same field name under two classes causes no clash; lookups always go
		// through the class key first.
		fields.add("textField");
		viewFields.put("com.renmevan.android.home.FeedbackActivity", fields);
		fields = new HashSet<String>();
		fields.add("noOfflineTranslationView");
		fields.add("viewSuggestionRow");
		fields.add("viewSuggestionsBar");
		fields.add("suggestionList");
		viewFields.put("com.renmevan.android.search.FragmentSearchSuggestions", fields);
		fields = new HashSet<String>();
		fields.add("titleArea");
		fields.add("detailView");
		fields.add("staleMessageContainer");
		viewFields.put("com.renmevan.android.content.ViewCalculatorActivity", fields);
		fields = new HashSet<String>();
		fields.add("getMobileCompleteReminderSize");
		fields.add("buttonSettings");
		fields.add("buttonPracticeChangingUpdates");
		fields.add("buttonBookmarksAndHistory");
		fields.add("buttonCalculator");
		fields.add("buttonWhatsNew");
		fields.add("mobileCompleteReminderDismiss");
		fields.add("setupIndicator");
		fields.add("mobileCompleteReminderText");
		fields.add("buttonMobileComplete");
		fields.add("mobileCompleteReminderMessage");
		viewFields.put("com.renmevan.android.home.FragmentHomeMenu", fields);
		fields = new HashSet<String>();
		fields.add("listSearchResults");
		fields.add("segmentPediatrics");
		fields.add("translationFeedbackBar");
		fields.add("segmentPatient");
		fields.add("segmentAll");
		fields.add("segmentAdult");
		viewFields.put("com.renmevan.android.search.FragmentSearchResults", fields);
		fields = new HashSet<String>();
		fields.add("findInTopicToggle");
		fields.add("helpOverlay");
		// "detailView" and "staleMessageContainer" also appear for ViewCalculatorActivity; each
		// class still needs its own listing, because the map is keyed by the exact class name.
		fields.add("detailView");
		fields.add("staleMessageContainer");
		fields.add("outlineTopicToggle");
		fields.add("topicNavBar");
		fields.add("sendContentFeedback");
		fields.add("findInTopicInput");
		fields.add("findInTopicTopBar");
		fields.add("focusableContainer");
		viewFields.put("com.renmevan.android.content.ViewTopicActivity", fields);
		fields = new HashSet<String>();
		fields.add("frequentlyUsedList");
		fields.add("viewSuggestionRow");
		viewFields.put("com.renmevan.android.search.FragmentFrequentlyUsedList", fields);
		fields = new HashSet<String>();
		fields.add("textLicensedTo");
		fields.add("messagePreview");
		fields.add("uptodateLogo");
		fields.add("layoutCME");
		fields.add("textTotalLabel");
		fields.add("iconForMessages");
		fields.add("textCMECredit");
		fields.add("welcomeLabel");
		fields.add("cmePendingLabel");
		viewFields.put("com.renmevan.android.home.FragmentCMEDisplay", fields);
		fields = new HashSet<String>();
		fields.add("listView");
		fields.add("viewEmpty");
		viewFields.put("com.renmevan.android.history.HistoryActivity", fields);
		fields = new HashSet<String>();
		fields.add("filterInputBox");
		fields.add("listInUse");
		fields.add("filterParentView");
		fields.add("doneButton");
		viewFields.put("com.renmevan.android.SavedPageListActivity", fields);
		fields = new HashSet<String>();
		fields.add("viewCancel");
		fields.add("viewTitleBar");
		fields.add("viewAccept");
		viewFields.put("com.renmevan.android.content.AgreementActivity", fields);
		fields = new HashSet<String>();
		fields.add("list");
		viewFields.put("com.renmevan.android.settings.SelectLanguageActivity", fields);
		fields = new HashSet<String>();
		fields.add("textWK");
		fields.add("helpButton");
		fields.add("passwordField");
		fields.add("enterpriseLoginContainer");
		fields.add("userNameField");
		fields.add("loginButton");
		viewFields.put("com.renmevan.android.login.LoginActivity", fields);
		fields = new HashSet<String>();
		fields.add("listView");
		fields.add("viewTrashCan");
		fields.add("viewEmpty");
		viewFields.put("com.renmevan.android.bookmarks.BookmarksV2Activity", fields);
		fields = new HashSet<String>();
		fields.add("filterInputBox");
		fields.add("filterParentView");
		fields.add("doneButton");
		// The three names here are repeated in the SavedPageListActivity and FragmentHistory sets.
		// Each class key carries its own complete list rather than pointing to this one.
		viewFields.put("com.renmevan.android.MultiSectionedListActivityBase", fields);
		fields = new HashSet<String>();
		fields.add("listView");
		fields.add("filterInputBox");
		fields.add("filterParentView");
		fields.add("viewEmpty");
		fields.add("doneButton");
		viewFields.put("com.renmevan.android.useractivity.FragmentHistory", fields);
		fields = new HashSet<String>();
		fields.add("fromLanguageText");
		fields.add("toLanguageText");
		fields.add("fromLanguageLabel");
		fields.add("translationProviderImageView");
		fields.add("toLanguageLabel");
		fields.add("provideNewTranslationButton");
		viewFields.put("com.renmevan.android.search.TranslationFeedbackActivity", fields);
		fields = new HashSet<String>();
		fields.add("textWK");
		fields.add("coverLayer");
		fields.add("feedbackLink");
		viewFields.put("com.renmevan.android.home.Home", fields);
		fields = new HashSet<String>();
		fields.add("textBuildVersion");
		viewFields.put("com.renmevan.android.ui.FragmentVersionBuildTag", fields);

		// The second pass works the same way as the first: it reuses or creates the inner map for
		// "com.google.inject.Inject", so view entries and Guice entries stay in separate inner
		// maps even when the class name is the same.
		Map<String, Set<String>> nameFields = mapAnnotationToMapClassWithInjectionNameToFieldSet.get("com.google.inject.Inject");
		if (nameFields == null) {
			nameFields = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToFieldSet.put("com.google.inject.Inject", nameFields);
		}
		
		// The set left in the variable belongs to FragmentVersionBuildTag under the view
		// annotation, so a new set is made before writing the Inject entries; adding to the old
		// one would change that stored view entry.
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("powerManager");
		// DownloadOptionsActivity gets one set here and one in the view pass. The two sets live
		// under different annotation keys, so neither put overwrites the other.
		nameFields.put("com.renmevan.android.sync.DownloadOptionsActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		// UtdContentActivityBase appears only in this pass and has no view entry. It is still a
		// key in the union that the class set must match.
		nameFields.put("com.renmevan.android.content.UtdContentActivityBase", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.settings.AccountSettingsActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.content.EmailActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.content.ContentFeedbackActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("bus");
		fields.add("utdClient");
		fields.add("stack");
		nameFields.put("com.renmevan.android.useractivity.FragmentBookmarks", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.home.FeedbackActivity", fields);
		fields = new HashSet<String>();
		fields.add("busOtto");
		fields.add("alarmManager");
		fields.add("resources");
		fields.add("utdClient");
		fields.add("powerManager");
		// SyncIntentService has only Inject fields and no view fields. Classes outside the view
		// pass are registered through this map alone.
		nameFields.put("com.renmevan.android.sync.SyncIntentService", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.settings.ContactUsActivity", fields);
		fields = new HashSet<String>();
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.settings.FragmentUserPreferences", fields);
		fields = new HashSet<String>();
		fields.add("bus");
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.search.FragmentSearchSuggestions", fields);
		fields = new HashSet<String>();
		fields.add("stackTopic");
		nameFields.put("com.renmevan.android.content.ViewCalculatorActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.content.DisclosuresListActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("bus");
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.home.FragmentHomeMenu", fields);
		fields = new HashSet<String>();
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.settings.AsyncTaskSendDiagnosticData", fields);
		fields = new HashSet<String>();
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.LaunchActivity", fields);
		fields = new HashSet<String>();
		fields.add("stackTopic");
		fields.add("resources");
		nameFields.put("com.renmevan.android.search.WhatsNewActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("bus");
		fields.add("stack");
		nameFields.put("com.renmevan.android.useractivity.UserBookmarksAndHistoryActivity", fields);
		fields = new HashSet<String>();
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.sync.MobileCompleteDialog", fields);
		fields = new HashSet<String>();
		fields.add("bus");
		fields.add("utdClient");
		fields.add("stack");
		nameFields.put("com.renmevan.android.search.FragmentSearchResults", fields);
		fields = new HashSet<String>();
		fields.add("stackTopic");
		fields.add("resources");
		nameFields.put("com.renmevan.android.content.ViewTopicActivity", fields);
		fields = new HashSet<String>();
		fields.add("utdClient");
		fields.add("stack");
		nameFields.put("com.renmevan.android.search.FragmentFrequentlyUsedList", fields);
		fields = new HashSet<String>();
		fields.add("bus");
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.UtdListActivityBase", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.home.FragmentCMEDisplay", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("stack");
		nameFields.put("com.renmevan.android.history.HistoryActivity", fields);
		fields = new HashSet<String>();
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.settings.AsyncTaskLoadContactUsHtml", fields);
		fields = new HashSet<String>();
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.CalculatorShortcutActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.content.ExternalURLWebViewActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.SavedPageListActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.settings.MenuActivity", fields);
		fields = new HashSet<String>();
		fields.add("bus");
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.async.AsyncMessageTask", fields);
		fields = new HashSet<String>();
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.SearchShortcutActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.settings.SelectLanguageActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.login.LoginActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("bus");
		nameFields.put("com.renmevan.android.search.SearchActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("stack");
		nameFields.put("com.renmevan.android.bookmarks.BookmarksV2Activity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.settings.ContentVersionActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.MultiSectionedListActivityBase", fields);
		fields = new HashSet<String>();
		fields.add("bus");
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.UtdActivityBase", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("bus");
		fields.add("utdClient");
		fields.add("stack");
		nameFields.put("com.renmevan.android.useractivity.FragmentHistory", fields);
		fields = new HashSet<String>();
		fields.add("stackTopic");
		fields.add("resources");
		nameFields.put("com.renmevan.android.calculators.CalculatorsListActivity", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("stack");
		nameFields.put("com.renmevan.android.home.Home", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		nameFields.put("com.renmevan.android.search.TranslationFeedbackActivity", fields);
		fields = new HashSet<String>();
		fields.add("application");
		// The provider's single field is "application", and android.app.Application is in the
		// bindable list below, so the two lists agree for this entry.
		nameFields.put("com.renmevan.android.provider.UtdClientAndroidProvider", fields);
		fields = new HashSet<String>();
		fields.add("resources");
		fields.add("utdClient");
		nameFields.put("com.renmevan.android.ui.FragmentVersionBuildTag", fields);
	}

	/**
	 * Adds nothing to the method map, so any entries the caller already put in it are left as they
	 * were.
	 */
	@Override
	public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
		
	}
	
	/**
	 * Adds the fully qualified names of types that may be bound. The set ignores duplicates, so
	 * calling this more than once, or on a set that already holds some of these names, gives the
	 * same result.
	 */
	@Override
	public void fillBindableClasses(HashSet<String> fillBindable) {
		// The widget and view types here match the kinds of fields listed under the view
		// annotation, such as buttons, text views and list views.
		fillBindable.add("android.widget.ImageButton");
		fillBindable.add("android.app.AlarmManager");
		fillBindable.add("android.widget.CheckBox");
		fillBindable.add("android.view.View");
		fillBindable.add("android.widget.TextView");
		fillBindable.add("android.widget.ScrollView");
		fillBindable.add("android.app.Application");
		// Application types are listed the same way as framework types, by fully qualified class
		// name string, alongside the Otto Bus and the Android system services.
		fillBindable.add("com.renmevan.android.graphics.ContentDownloadDisplay");
		fillBindable.add("android.widget.Button");
		fillBindable.add("com.renmevan.android.client.UtdClientAndroid");
		fillBindable.add("com.renmevan.android.ui.EditTextWithCloseIcon");
		fillBindable.add("com.squareup.otto.Bus");
		fillBindable.add("com.renmevan.android.provider.TopicStack");
		fillBindable.add("android.widget.ListView");
		fillBindable.add("com.renmevan.android.content.UtdWebView");
		fillBindable.add("android.widget.EditText");
		fillBindable.add("android.widget.ImageView");
		fillBindable.add("android.os.PowerManager");
		fillBindable.add("android.widget.LinearLayout");
		fillBindable.add("android.widget.RelativeLayout");
		fillBindable.add("android.content.res.Resources");
		
		// The native FragmentManager name is added only when FragmentUtil.hasNative is true, so on
		// a runtime where that flag is false the type is never offered for binding.
		if (FragmentUtil.hasNative) {
			fillBindable.add("android.app.FragmentManager");
		}
		// This is checked separately from the native flag, so both FragmentManager names, one of
		// them, or neither may be added, depending on the two flags.
		if (FragmentUtil.hasSupport) {
			fillBindable.add("android.support.v4.app.FragmentManager");
		}
	}
	
	/**
	 * Adds every class that has at least one entry in either field pass. Checked entry by entry,
	 * the set is exactly the union of the class keys in the two inner maps: 45 from the Inject
	 * pass plus DevelopersActivity and AgreementActivity, which appear only in the view pass, for
	 * 47 in all. A class added to either map needs a line here too.
	 */
	@SuppressWarnings("all")
	@Override
	public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
		classesContainingInjectionPointsSet.add("com.renmevan.android.sync.DownloadOptionsActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.content.UtdContentActivityBase");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.AccountSettingsActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.content.EmailActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.content.ContentFeedbackActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.DevelopersActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.useractivity.FragmentBookmarks");
		classesContainingInjectionPointsSet.add("com.renmevan.android.sync.SyncIntentService");
		classesContainingInjectionPointsSet.add("com.renmevan.android.home.FeedbackActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.ContactUsActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.FragmentUserPreferences");
		classesContainingInjectionPointsSet.add("com.renmevan.android.search.FragmentSearchSuggestions");
		classesContainingInjectionPointsSet.add("com.renmevan.android.content.ViewCalculatorActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.content.DisclosuresListActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.home.FragmentHomeMenu");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.AsyncTaskSendDiagnosticData");
		classesContainingInjectionPointsSet.add("com.renmevan.android.search.WhatsNewActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.LaunchActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.useractivity.UserBookmarksAndHistoryActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.sync.MobileCompleteDialog");
		classesContainingInjectionPointsSet.add("com.renmevan.android.search.FragmentSearchResults");
		classesContainingInjectionPointsSet.add("com.renmevan.android.content.ViewTopicActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.search.FragmentFrequentlyUsedList");
		classesContainingInjectionPointsSet.add("com.renmevan.android.UtdListActivityBase");
		classesContainingInjectionPointsSet.add("com.renmevan.android.home.FragmentCMEDisplay");
		classesContainingInjectionPointsSet.add("com.renmevan.android.history.HistoryActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.CalculatorShortcutActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.AsyncTaskLoadContactUsHtml");
		classesContainingInjectionPointsSet.add("com.renmevan.android.content.ExternalURLWebViewActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.SavedPageListActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.MenuActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.async.AsyncMessageTask");
		// AgreementActivity is here only because of its view fields; it has no Inject entry.
		classesContainingInjectionPointsSet.add("com.renmevan.android.content.AgreementActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.SearchShortcutActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.SelectLanguageActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.search.SearchActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.login.LoginActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.bookmarks.BookmarksV2Activity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.settings.ContentVersionActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.UtdActivityBase");
		classesContainingInjectionPointsSet.add("com.renmevan.android.MultiSectionedListActivityBase");
		classesContainingInjectionPointsSet.add("com.renmevan.android.useractivity.FragmentHistory");
		classesContainingInjectionPointsSet.add("com.renmevan.android.calculators.CalculatorsListActivity");
		classesContainingInjectionPointsSet.add("com.renmevan.android.home.Home");
		classesContainingInjectionPointsSet.add("com.renmevan.android.search.TranslationFeedbackActivity");
		// UtdClientAndroidProvider is here for its single Inject field, "application".
		classesContainingInjectionPointsSet.add("com.renmevan.android.provider.UtdClientAndroidProvider");
		classesContainingInjectionPointsSet.add("com.renmevan.android.ui.FragmentVersionBuildTag");
	}
}
