package com.renmevan.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import com.renmevan.android.AppHarness;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.app.client.SyncContext;
import com.renmevan.app.client.UtdMD5Exception;
import com.renmevan.app.client.tools.LoggingProgressListener;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.content.GraphicBundle;
import com.renmevan.web.api.content.TopicBundle;
import com.sun.net.httpserver.Headers;

/** Throwaway probe of the full content sync against the stand-in (to be deleted). */
@RunWith(RobolectricTestRunner.class)
public class ContentDbProbeTest
{
	static final Pattern LIST = Pattern.compile("/services/local/sync/list/([a-z_]+)");

	static class ProbeServer extends StandInServer
	{
		final StandInSync probeSync = new StandInSync(new StandInContent());
		volatile boolean corrupt;
		volatile int listCalls;
		volatile int cdnCalls;

		ProbeServer() throws Exception
		{
			super(0, new File(System.getProperty("javax.net.ssl.trustStore")));
		}

		@Override
		Answer route(String method, String path, Map<String, String> query, String body, Headers headers) throws Exception
		{
			Matcher list = LIST.matcher(path);
			if (list.matches())
			{
				listCalls++;
				System.out.println("PROBE list " + path + " " + query);
				Answer a = probeSync.syncList(list.group(1), query.get("languageCode"), getDomain());
				System.out.println("PROBE list answer " + a.status + " " + a.body);
				return a;
			}
			if (path.startsWith("/cdn/"))
			{
				cdnCalls++;
				Answer a = probeSync.cdn(path.substring("/cdn/".length()), headers.getFirst("Cookie"), headers.getFirst("Range"));
				System.out.println("PROBE cdn " + method + " " + path + " range " + headers.getFirst("Range") + " -> " + a.status);
				if (corrupt && a.file != null && a.file.length > 100 && !"HEAD".equals(method))
				{
					byte[] bad = a.file.clone();
					bad[100] ^= 0x55;
					Answer b = new Answer(a.status, bad);
					b.headers.putAll(a.headers);
					return b;
				}
				return a;
			}
			return super.route(method, path, query, body, headers);
		}
	}

	static UtdClientAndroid client(ProbeServer server) throws Exception
	{
		AppHarness.server();
		UtdClientAndroidProvider.resetApp();
		UtdClientAndroidProvider.setApplication((Application) ApplicationProvider.getApplicationContext());
		UtdClientAndroid client = UtdClientAndroidProvider.getInstance();
		client.setEndPoint(server.getDomain());
		client.init(false);
		AppHarness.signIn(client, LocalAppFeature.FeatureCodeType.MOBILE_COMPLETE);
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		return client;
	}

	@Test
	public void fullSyncThenOffline() throws Exception
	{
		ProbeServer server = new ProbeServer();
		UtdClientAndroid client = client(server);
		System.out.println("PROBE before: present=" + client.isContentPresent() + " downloaded=" + client.hasDownloadedContent()
				+ " type=" + client.getContentService().getContentDatabaseType());
		SyncContext ctx = new SyncContext(ContentDatabaseType.LARGE_UNIDEX, new LoggingProgressListener("probe"));
		client.doSync(ctx);
		System.out.println("PROBE state=" + ctx.getState() + " message=" + ctx.getMessage() + " bytes=" + ctx.getTotalBytes()
				+ " list=" + server.listCalls + " cdn=" + server.cdnCalls);
		assertEquals(SyncContext.State.COMPLETED, ctx.getState());
		assertTrue(client.isContentPresent());
		assertTrue(client.hasDownloadedContent());
		assertEquals(ContentDatabaseType.LARGE, client.getContentService().getContentDatabaseType());
		System.out.println("PROBE clientContentInfo=" + client.getContentService().getClientContentInfo()
				+ " build=" + client.getContentService().getBuildContentVersion()
				+ " unidexSearch=" + client.getUnidexService().isSupportsSearch());
		Asset stored = client.getStorageService().getAsset(new AssetKey(AssetType.TOPIC, "1001"));
		assertNotNull(stored);
		System.out.println("PROBE stored topic " + stored.getAssetEncoding() + " " + stored.getVersion() + " " + stored.getContentStatus()
				+ " " + stored.getData().getClass().getSimpleName());
		System.out.println("PROBE data.sqlite=" + client.getStorageService().getDataDbFile() + " ids=" + client.getStorageService().getAssetIdList(AssetType.TOPIC)
				+ " " + client.getStorageService().getAssetIdList(AssetType.GRAPHIC));

		// the server goes away (network still reported as up)
		server.close();
		AppHarness.networkDown();
		TopicBundle topic = client.getContentService().getTopicBundle("1001", LanguageCode.EN_US);
		assertEquals("Asthma in adults: Treatment", topic.getTopicInfo().getTitle());
		GraphicBundle graphic = client.getContentService().getGraphicBundle("2001");
		assertEquals("Stepwise approach to asthma treatment in adults", graphic.getGraphicInfo().getTitle());
		assertTrue(graphic.getBase64Image().length() > 100);
		System.out.println("PROBE offline (server closed) topic+graphic OK; body has review date: "
				+ topic.getBodyHtml().contains("$literature-review-date$"));

		// the device goes offline too
		Application app = ApplicationProvider.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		System.out.println("PROBE online=" + client.getNetworkState().isOnline() + " canUseCached(TOPIC)=" + client.canUseCachedAsset(AssetType.TOPIC));
		client.getContentService().clearAssetMemoryCache();
		try
		{
			TopicBundle t = client.getContentService().getTopicBundle("1002", LanguageCode.EN_US);
			System.out.println("PROBE offline device, MOBILE_COMPLETE without settings: topic 1002 " + (t == null ? null : t.getTopicInfo().getTitle()));
		}
		catch (Exception e)
		{
			System.out.println("PROBE offline device, MOBILE_COMPLETE without settings: topic 1002 fails " + e);
		}
		Map<String, String> settings = new HashMap<String, String>();
		settings.put("TOPIC", "true");
		settings.put("GRAPHIC", "true");
		client.getDeviceInfo().getFeature(LocalAppFeature.FeatureCodeType.MOBILE_COMPLETE).setFeatureSettings(settings);
		System.out.println("PROBE with settings canUseCached(TOPIC)=" + client.canUseCachedAsset(AssetType.TOPIC));
		TopicBundle t2 = client.getContentService().getTopicBundle("1002", LanguageCode.EN_US);
		GraphicBundle g2 = client.getContentService().getGraphicBundle("2002");
		System.out.println("PROBE offline device with settings: " + t2.getTopicInfo().getTitle() + " / " + g2.getGraphicInfo().getTitle());
	}

	@Test
	public void md5MismatchIsRefused() throws Exception
	{
		ProbeServer server = new ProbeServer();
		UtdClientAndroid client = client(server);
		server.corrupt = true;
		SyncContext ctx = new SyncContext(ContentDatabaseType.LARGE_UNIDEX, new LoggingProgressListener("probe"));
		try
		{
			client.doSync(ctx);
			fail("corrupted download accepted");
		}
		catch (UtdMD5Exception e)
		{
			System.out.println("PROBE md5 refused: " + e.getMessage() + " state=" + ctx.getState() + " md5Error=" + ctx.isMD5Error()
					+ " cdn=" + server.cdnCalls + " message=" + ctx.getMessage());
		}
		assertEquals(SyncContext.State.ERROR, ctx.getState());
		assertTrue(ctx.isMD5Error());
		System.out.println("PROBE after md5: present=" + client.isContentPresent() + " downloaded=" + client.hasDownloadedContent());
		File partial = new File(client.getDataDirectory(AssetKey.CONTENT_LARGE), "large");
		System.out.println("PROBE partial file " + partial + " exists=" + partial.exists() + " length=" + partial.length()
				+ " served=" + server.probeSync.file("CONTENT/large").length);

		// the next sync with good bytes
		server.corrupt = false;
		int before = server.cdnCalls;
		SyncContext again = new SyncContext(ContentDatabaseType.LARGE_UNIDEX, new LoggingProgressListener("probe2"));
		try
		{
			client.doSync(again);
			System.out.println("PROBE retry state=" + again.getState() + " downloaded=" + client.hasDownloadedContent() + " cdn=" + (server.cdnCalls - before));
		}
		catch (Exception e)
		{
			System.out.println("PROBE retry fails: " + e + " state=" + again.getState() + " cdn=" + (server.cdnCalls - before));
		}
		server.close();
	}
}
