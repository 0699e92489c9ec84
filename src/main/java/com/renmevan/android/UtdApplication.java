package com.renmevan.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.tools.LRUCache;
import com.renmevan.android.util.AppUtil;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.tools.ContentTextSize;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.TopicBundleInjectableAsset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.KoinContextHandler;

/**
 * The application object. It keeps a static reference to itself for code without a Context, starts
 * Firebase and Koin, and holds the state shared by all screens: the last search term, the content
 * text size, a small cache of topic formulary assets and a bag of named properties.
 */
public class UtdApplication extends Application {

	private static final String TAG = UtdApplication.class.getSimpleName();

	private static final String PREFS_NAME = "UpToDate";
	private static final String PREF_CONTENT_TEXT_SIZE = "contentTextSize";

	/** Sent after the content text size changed; UtdContentActivityBase reloads its page on it. */
	public static final String ACTION_TEXT_SIZE_DID_CHANGE = "com.renmevan.android.actions.textSizeDidChange";

	private static final int TOPIC_BUNDLE_ASSET_CACHE_SIZE = 20;

	private static UtdApplication application;

	/** The term of the last search, read when topics and graphics are opened from results. */
	public String searchTerm;

	/** Formulary assets per topic id, filled by AsyncTopicBundleAssetTask. */
	public final LRUCache<String, List<TopicBundleInjectableAsset>> topicBundleInjectableAssetLRUCache =
			new LRUCache<>(TOPIC_BUNDLE_ASSET_CACHE_SIZE);

	private final Map<String, Object> properties = new HashMap<>();

	private ContentTextSize contentTextSize;

	public static UtdApplication getApplication() {
		return application;
	}

	public static Context getContext() {
		return application == null ? null : application.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;

		initializeFirebase();

		// startKoin { modules(eventFactoryModule) }; Koin is global, so it is started once per process.
		if (KoinContextHandler.INSTANCE.getOrNull() == null) {
			ContextFunctionsKt.startKoin(new GlobalContext(), koinApplication -> {
				koinApplication.modules(EventModuleFactoryKt.getEventFactoryModule());
				return kotlin.Unit.INSTANCE;
			});
		}

		UtdClientAndroidProvider.setApplication(this);

		// Connectivity changes reach only receivers registered at run time (API 24+).
		ContextCompat.registerReceiver(this, new NetworkStateReceiver(),
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Firebase is started with the options kept in res/values (google_app_id, google_api_key,
	 * project_id) unless it has already been started.
	 */
	private void initializeFirebase() {
		try {
			if (FirebaseApp.getApps(this).isEmpty()) {
				FirebaseOptions options = new FirebaseOptions.Builder()
						.setApplicationId(getString(R.string.google_app_id))
						.setApiKey(getString(R.string.google_api_key))
						.setProjectId(getString(R.string.project_id))
						.build();
				FirebaseApp.initializeApp(this, options);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Firebase could not be initialized", e);
		}
	}

	/**
	 * The client is created on first use, see UtdClientAndroidProvider.
	 */
	public UtdClientAndroid getClient() {
		UtdClientAndroidProvider.setApplication(this);
		return UtdClientAndroidProvider.getInstance();
	}

	public boolean isDebugBuild() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * For flavors that override the hostname, switches the client to the web service named by the
	 * device's LOCAL_APP_WEB_SERVICE feature when it differs from the current one. The REST client
	 * picks the new endpoint up at the next init.
	 */
	public void hostnameUpdate() {
		if (!AppUtil.shouldOverrideHostname()) {
			return;
		}
		UtdClientAndroid client = getClient();
		if (client == null || client.getDeviceInfo() == null) {
			return;
		}
		String hostname = client.getHostname();
		String endpoint = client.getLocalAppWebservice();
		if (!StringTool.isEmpty(endpoint) && !endpoint.equalsIgnoreCase(hostname)) {
			EventUtil.Companion.hostNameUpdateStarted(String.valueOf(hostname), endpoint);
			client.setEndPoint(endpoint);
			EventUtil.Companion.hostNameUpdateEnded(String.valueOf(hostname), endpoint);
		}
	}

	public Object getProperty(String name) {
		synchronized (properties) {
			return properties.get(name);
		}
	}

	public void setProperty(String name, Object value) {
		synchronized (properties) {
			properties.put(name, value);
		}
	}

	/**
	 * The text size of content pages, persisted in the "UpToDate" preferences; M until one is set.
	 */
	public static ContentTextSize getContentTextSize() {
		UtdApplication app = application;
		if (app == null) {
			return ContentTextSize.M;
		}
		if (app.contentTextSize == null) {
			ContentTextSize size = ContentTextSize.M;
			String stored = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREF_CONTENT_TEXT_SIZE, null);
			if (stored != null) {
				try {
					size = ContentTextSize.valueOf(stored);
				} catch (IllegalArgumentException e) {
					// unknown stored value: keep M
				}
			}
			app.contentTextSize = size;
		}
		return app.contentTextSize;
	}

	/**
	 * Stores the new size and tells open content pages to redraw.
	 */
	public void setContentTextSize(ContentTextSize contentTextSize) {
		if (contentTextSize == null) {
			return;
		}
		this.contentTextSize = contentTextSize;
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(PREF_CONTENT_TEXT_SIZE, contentTextSize.name());
		editor.apply();

		Intent intent = new Intent(ACTION_TEXT_SIZE_DID_CHANGE);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
}
