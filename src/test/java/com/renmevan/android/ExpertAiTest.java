/*
 * Robolectric and Compose tests of the Expert clinician features. pointTheChatAtTheStandIn writes
 * the AI base-URL override into shared preferences and registers AIForegroundService's binder, so
 * that ExpertClinicianViewModel requests reach the StandInServer. The tests drive the chat through
 * the view model and poll its UI state. They then check the links rendered in answers, network
 * loss and resending, and a JWT refused for an unverified user. Other tests check how Firebase
 * remote-config defaults and the SIM country choose between the promo sheet and the web view.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.AssertionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import io.noties.markwon.core.spans.LinkSpan;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.ViewGraphicBottomSheetActivity;
import com.renmevan.ViewTopicBottomSheetActivity;
import com.renmevan.android.expertclinician.AIForegroundService;
import com.renmevan.android.expertclinician.AIService;
import com.renmevan.android.expertclinician.ChatMessage;
import com.renmevan.android.expertclinician.ExpertAIPromoBottomSheetFragment;
import com.renmevan.android.expertclinician.ExpertAIWebViewActivity;
import com.renmevan.android.expertclinician.ExpertClinicianActivity;
import com.renmevan.android.expertclinician.ExpertClinicianViewModel;
import com.renmevan.android.expertclinician.JwtTokenActivity;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;

/** The native chat answers from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExpertAiTest
{
	/**
	 * The empty compose rule attaches to whatever Compose content the activities built here show,
	 * so nodes can be found by text and the main clock can be advanced.
	 */
	@Rule
	public final ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule(EmptyCoroutineContext.INSTANCE);

	/**
	 * Only replies count, since user messages are skipped. A reply matches when its response text
	 * contains text anywhere, such as a link path.
	 */
	static boolean answered(ExpertClinicianViewModel chat, String text)
	{
		for (ChatMessage message : chat.getUiState().getValue().getMessages())
			if (!message.isUser() && message.getResponseText().contains(text))
				return true;
		return false;
	}

	/** Clicks the first rendered link under a view whose address starts so. */
	static boolean clickLink(View view, String start)
	{
		// A depth-first walk: this view's own LinkSpans are tried before any child, and the first
		// span whose link starts with start is clicked, which ends the search.
		if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned)
		{
			Spanned text = (Spanned) ((TextView) view).getText();
			for (LinkSpan link : text.getSpans(0, text.length(), LinkSpan.class))
				if (link.getLink().startsWith(start))
				{
					link.onClick(view);
					return true;
				}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (clickLink(((ViewGroup) view).getChildAt(i), start))
					return true;
		return false;
	}

	/** The AI service's address setting points at the stand-in; the service's binder is given to Robolectric. */
	static Application pointTheChatAtTheStandIn() throws Exception
	{
		Application app = ApplicationProvider.getApplicationContext();
		// commit writes synchronously, so the override is stored before the chat's first request;
		// the address ends in /aim/v1/ under the server's domain.
		app.getSharedPreferences("UpToDate", 0).edit()
				.putString(AIService.AI_BASE_URL_OVERRIDE_KEY, "https://" + AppHarness.server().getDomain() + "/aim/v1/").commit();
		// Robolectric hands this binder, taken from a created AIForegroundService, to any
		// bindService call naming that component.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AIForegroundService.class),
				Robolectric.buildService(AIForegroundService.class).create().get().onBind(new Intent()));
		return app;
	}

	/**
	 * The drawer's Expert AI entry, with the remote settings that show the new app's sheet in the
	 * user's and the SIM's country, with or without its skip button; the web view is not the fallback.
	 */
	static void openTheNewAppsSheet(HomeWithMenuActivity home, boolean skip)
	{
		// The defaults are what the app reads when nothing is fetched: the new sheet is on, it is
		// limited to US and CA, and skip decides the skip button.
		FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("expert_ai_new_bottom_sheet_enabled", true,
				"expert_ai_bottom_sheet_countries", "US,CA", "expert_ai_skip_button_enabled", skip));
		// signIn already sets the user's country to USA, and this sets the SIM country to us as
		// well.
		Shadows.shadowOf(home.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
		home.findViewById(R.id.expert_clinician_container).performClick();
		// Idling runs the posted work, so the sheet is attached before callers look for it.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aQuestionGetsTheStandInsAnswerWithATopicLink() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		AppHarness.signIn(client, FeatureCodeType.EXPERT_CLINICIAN);
		pointTheChatAtTheStandIn();
		// a signed-in call opens the device's session
		client.getContentService().getTopicBundle("1001", LanguageCode.EN_US);

		Intent chatScreen;
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			openTheNewAppsSheet(c.get(), true);
			// The sheet is looked up by its fragment tag, expert_ai_promo, and must be the promo
			// bottom sheet.
			assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("expert_ai_promo") instanceof ExpertAIPromoBottomSheetFragment);
			// skipping the new app opens the chat
			ActionsKt.performClick(FindersKt.onNodeWithText(compose, "Skip for now", false, false, false));
			chatScreen = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		assertEquals(ExpertClinicianActivity.class.getName(), chatScreen.getComponent().getClassName());
		try (ActivityController<ExpertClinicianActivity> c = Robolectric.buildActivity(ExpertClinicianActivity.class, chatScreen).setup())
		{
			ExpertClinicianViewModel chat = new ViewModelProvider(c.get()).get(ExpertClinicianViewModel.class);
			chat.sendMessage("How are inhaled glucocorticoids used in asthma?");
			// The reply is awaited until it contains /contents/1001, the topic link path in the
			// server's answer.
			await(() -> answered(chat, "/contents/1001"));
			// the answer's links, as the screen renders them, open the topic and the graphic
			View screen = c.get().getWindow().getDecorView();
			// Advancing the Compose clock by 1000 ms gives the answer time to render before the
			// view tree is searched for link spans.
			compose.getMainClock().advanceTimeBy(1000, false);
			assertTrue(clickLink(screen, "/contents/1001"));
			// A topic link opens ViewTopicBottomSheetActivity, and the imageKey link that follows
			// opens ViewGraphicBottomSheetActivity.
			assertEquals(ViewTopicBottomSheetActivity.class.getName(), Shadows.shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
			assertTrue(clickLink(screen, "/contents/image?imageKey=2001"));
			assertEquals(ViewGraphicBottomSheetActivity.class.getName(), Shadows.shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
			chat.sendMessage("Which volcano erupted last?");
			// A question unrelated to the topic must still get its own reply, containing volcano.
			await(() -> answered(chat, "volcano"));

			// the network goes away: the answer fails and offers to resend
			AppHarness.networkDown();
			chat.sendMessage("What doses of albuterol are used?");
			// Any message flagged with an error counts as the failed reply.
			await(() -> chat.getUiState().getValue().getMessages().stream().anyMatch(ChatMessage::getHasError));
			chat.resendMessage();
			// the failed question and reply give way to the new try
			assertEquals(1, chat.getUiState().getValue().getMessages().stream().filter(m -> m.isUser() && m.getQuestion().contains("albuterol")).count());
		}
	}

	@Test
	public void theNewAppsSheetKeepsItsSettingsWhenRecreated() throws Exception
	{
		AppHarness.signIn(AppHarness.client(), FeatureCodeType.EXPERT_CLINICIAN);
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			openTheNewAppsSheet(c.get(), false);
			// turned, the screen's sheet comes back as it was
			c.recreate();
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// With skip false, Go to New App must exist and Skip for now must be absent, even
			// after recreation.
			FindersKt.onNodeWithText(compose, "Go to New App", false, false, false).assertExists(null);
			AssertionsKt.assertCountEquals(FindersKt.onAllNodesWithText(compose, "Skip for now", false, false, false), 0);
		}
	}

	@Test
	public void anUnverifiedUsersTokenIsRefused() throws Exception
	{
		// the device of the data set's user whose e-mail is still to verify
		AppHarness.signIn(AppHarness.client(), 11, FeatureCodeType.EXPERT_CLINICIAN);
		Application app = pointTheChatAtTheStandIn();
		// The chat screen is built with no intent, opened directly rather than from home.
		try (ActivityController<ExpertClinicianActivity> c = Robolectric.buildActivity(ExpertClinicianActivity.class).setup())
		{
			ExpertClinicianViewModel chat = new ViewModelProvider(c.get()).get(ExpertClinicianViewModel.class);
			chat.sendMessage("How are inhaled glucocorticoids used in asthma?");
			// The refusal reaches the user as an error message that contains JWT.
			await(() -> chat.getUiState().getValue().getMessages().stream().anyMatch(m -> m.getHasError() && m.getErrorMessage().contains("JWT")));
		}
		// online (the host's part), the companion app asks for a token: the device's handshake is
		// refused, so is the token
		ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
		NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
		Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		// The active network is given the internet capability, so connectivity checks made through
		// ConnectivityManager report the device as online.
		Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
		try (ActivityController<JwtTokenActivity> c = Robolectric.buildActivity(JwtTokenActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("uptodate://jwt?callback=expertai"))).setup())
		{
			// A one-element array lets the polled lambda keep the intent it found, for the
			// assertions after await.
			Intent[] answer = new Intent[1];
			await(() -> (answer[0] = Shadows.shadowOf(c.get()).getNextStartedActivity()) != null);
			// The error code goes back on the scheme named by callback=expertai, as the error
			// query parameter.
			assertEquals("expertai://jwt?error=" + JwtTokenActivity.ERROR_TOKEN_FETCH_FAILED, answer[0].getDataString());
			// the answer goes to the Expert AI app alone, not to whichever app names the scheme
			assertEquals("com.renmevan.expertai", answer[0].getPackage());
		}
	}

	@Test
	public void theDrawersEntryOpensExpertAi() throws Exception
	{
		AppHarness.signIn(AppHarness.client(), FeatureCodeType.EXPERT_CLINICIAN);
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			// Unlike openTheNewAppsSheet, this sets neither Firebase defaults nor a SIM country
			// before the tap.
			c.get().findViewById(R.id.expert_clinician_container).performClick();
			// the remote setting's default: the web app
			assertEquals(ExpertAIWebViewActivity.class.getName(), Shadows.shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
