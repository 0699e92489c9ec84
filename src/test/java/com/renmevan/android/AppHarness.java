package com.renmevan.android;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.app.client.tools.UserDataDecryptor;
import com.renmevan.stubs.server.StandInServer;
import com.renmevan.tools.CompressionTool;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.ContentVersion;

/** Test helpers: the server stand-in, the app's client pointed at it, a device signed in. */
public final class AppHarness
{
	private static StandInServer server;

	static
	{
		// As on a device, so that Retrofit and OkHttp call back on the main thread and use Android's
		// platform (they tell Android by this property alone).
		System.setProperty("java.vm.name", "Dalvik");
	}

	private AppHarness()
	{
	}

	/** One stand-in per test JVM, its key in the trust store the test run names. */
	public static synchronized StandInServer server() throws Exception
	{
		if (server == null)
			server = new StandInServer(port, new File(System.getProperty("javax.net.ssl.trustStore")));
		return server;
	}

	/** The port of the first stand-in, which a later one takes again (clients keep their domain). */
	private static int port;

	/** The network goes away: the stand-in stops answering (the next client() starts another). */
	public static synchronized void networkDown()
	{
		if (server != null)
		{
			port = Integer.parseInt(server.getDomain().substring(server.getDomain().lastIndexOf(':') + 1));
			server.close();
		}
		server = null;
	}

	/** A fresh client of the app, pointed at the stand-in as the redirect flow does. */
	public static UtdClientAndroid client() throws Exception
	{
		// first the stand-in: its key must be in the trust store before the JVM's first TLS use
		String domain = server().getDomain();
		UtdClientAndroidProvider.resetApp();
		UtdClientAndroidProvider.setApplication((Application) ApplicationProvider.getApplicationContext());
		UtdClientAndroid client = UtdClientAndroidProvider.getInstance();
		client.setEndPoint(domain);
		client.init(false);
		return client;
	}

	/**
	 * Stores, through the client's own storage, the device state that a successful handshake
	 * leaves: a device info asset with a user, an access date, the subscription's features (a
	 * full view of the topics and the given ones) and the stand-in's client parameters (its server
	 * features), encoded as the server sends it, and the
	 * server's info and content info and the client's content info.
	 */
	public static void signIn(UtdClientAndroid client, LocalAppFeature.FeatureCodeType... features) throws Exception
	{
		signIn(client, 7, features);
	}

	/** The same for the data set's user of the given id. */
	public static void signIn(UtdClientAndroid client, int utdId, LocalAppFeature.FeatureCodeType... features) throws Exception
	{
		DeviceInfo deviceInfo = client.getDeviceInfo();
		deviceInfo.setUtdId(utdId);
		deviceInfo.setDeviceKey("device-key-" + utdId);
		deviceInfo.setClientAccessAllowed(true);
		deviceInfo.setAccessThroughDateMs(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
		deviceInfo.getUserProfileInfo().getVisitor().setUserCountry("USA");
		deviceInfo.getUserProfileInfo().getAccount().setId(utdId + "-01");
		// a subscription's full view of the topics
		LocalAppFeature fullView = new LocalAppFeature();
		fullView.setFeatureCode(LocalAppFeature.FeatureCodeType.SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW);
		Map<String, String> topicSets = new HashMap<String, String>();
		topicSets.put(AssetType.TOPIC.name(), "true");
		for (String subtype : server().getTopicSubtypes())
			topicSets.put(subtype, "true");
		fullView.setFeatureSettings(topicSets);
		List<LocalAppFeature> list = new ArrayList<LocalAppFeature>(Collections.singletonList(fullView));
		for (LocalAppFeature.FeatureCodeType code : features)
		{
			LocalAppFeature feature = new LocalAppFeature();
			feature.setFeatureCode(code);
			// offline content covers the topics and the graphics
			if (code == LocalAppFeature.FeatureCodeType.MOBILE_COMPLETE)
				feature.setFeatureSettings(Map.of(AssetType.TOPIC.name(), "true", AssetType.GRAPHIC.name(), "true"));
			list.add(feature);
		}
		deviceInfo.setFeatures(list);
		// with the server's client parameters, as its device info carries them
		JsonObject tree = JsonParser.parseString(JsonTool.toJson(deviceInfo)).getAsJsonObject();
		tree.add("clientParameters", JsonParser.parseString(server().getClientParameters()));
		byte[] json = tree.toString().getBytes(StandardCharsets.UTF_8);
		byte[] encrypted = UserDataDecryptor.streamCipherDecrypt(deviceInfo.getFingerPrint(), CompressionTool.deflate(json));
		client.getStorageService().saveAsset(new Asset(AssetKey.DEVICE_INFO, EnumSet.copyOf(AssetEncoding.CONTENT_ENCODING),
				Base64.encodeBase64String(encrypted)));
		client.loadDeviceInfo();
		ContentInfo serverContent = new ContentInfo(ContentStatus.CURRENT, new ContentVersion(server().getContentVersion()), new ApplicationVersion("1.0.0"),
				System.currentTimeMillis() + 365L * 24 * 3600 * 1000, null, 0);
		client.getStorageService().saveAsset(new Asset(AssetKey.SERVER_CONTENT_INFO, AssetEncoding.SMALLSTUFF_ENCODING, JsonTool.toJson(serverContent)));
		client.getStorageService().saveAsset(new Asset(AssetKey.SERVER_INFO, AssetEncoding.SMALLSTUFF_ENCODING, server().getServerInfo()));
		// and the client's, as the first (minimal) sync leaves it
		client.getStorageService().saveAsset(new Asset(AssetKey.CLIENT_CONTENT_INFO, AssetEncoding.SMALLSTUFF_ENCODING, JsonTool.toJson(serverContent)));
		client.getContentService().init();
	}
}
