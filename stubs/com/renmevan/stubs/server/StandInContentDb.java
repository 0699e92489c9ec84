/*
 * Part of the content-server stand-in (see StandInServer), not the real service: builds the SQLite
 * content database that a full sync of the offline content downloads (the CONTENT/small,
 * CONTENT/medium and CONTENT/large files of the sync list), computed from the content data set
 * (StandInContent). The client installs the file as its data database, data.sqlite
 * (UtdClientAndroid.processDownloadedFile), and reads it through StorageServiceAndroid.
 *
 * Its tables, as StorageServiceMobile defines them (untyped columns):
 * - topic_asset, graphic_asset, other_asset (id PRIMARY KEY, payload_format, status, version,
 *   payload): one asset a row. id is the asset id in topic_asset and graphic_asset, "TYPE/id" in
 *   other_asset; payload_format the bitmask of the payload's encodings (0x01 JSON, 0x02 base64,
 *   0x04 compressed, 0x08 encrypted); status a ContentStatus name; version the content version.
 *   - topic_asset (medium and large): every item but the graphics, the English TopicBundle the
 *     topic answer gives (StandInTopics), JSON deflated with CompressionTool and not encrypted
 *     (0x05), as a BLOB.
 *   - graphic_asset (large only): every graphic, its GraphicBundle with the image, the same way.
 *   - other_asset: META/clientContentInfo, the client's content info (a ContentInfo as JSON text,
 *     0x01): CURRENT, the data set's version (StandInContent.VERSION), expiring a year after the
 *     file is made. The client sees content as present once it decodes it.
 * - SYNC (asset_type, asset_id, target_content_version): the assets the client holds as stale: none.
 * The small database holds the content info alone, as a minimal sync leaves no content.
 */
package com.renmevan.stubs.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renmevan.tools.CompressionTool;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.ContentVersion;
import com.renmevan.web.api.content.TopicBundle;

class StandInContentDb
{
	/** payload_format bits (StorageServiceMobile). */
	private static final int JSON = 0x01;
	private static final int COMPRESSED = 0x04;

	private StandInContentDb()
	{
	}

	/** Writes the content database of a content asset (AssetKey.CONTENT_SMALL, _MEDIUM or _LARGE) to the file, replacing it. */
	static void build(StandInContent content, StandInTopics topics, AssetKey contentKey, File file) throws Exception
	{
		boolean withTopics = !contentKey.equals(AssetKey.CONTENT_SMALL);
		boolean withGraphics = contentKey.equals(AssetKey.CONTENT_LARGE);
		ContentInfo info = new ContentInfo(ContentStatus.CURRENT, new ContentVersion(StandInContent.VERSION), new ApplicationVersion("1.0.0"),
				System.currentTimeMillis() + 365L * 24 * 3600 * 1000, null, 0);

		if (file.exists() && !file.delete())
			throw new IllegalStateException("Cannot replace " + file);
		Class.forName("org.sqldroid.SQLDroidDriver");
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath()))
		{
			try (Statement create = db.createStatement())
			{
				for (String table : new String[] { "other_asset", "topic_asset", "graphic_asset" })
					create.executeUpdate("CREATE TABLE " + table + " (id PRIMARY KEY NOT NULL, payload_format, status, version, payload)");
				create.executeUpdate("CREATE TABLE SYNC (asset_type NOT NULL, asset_id NOT NULL, target_content_version NULL,"
						+ " PRIMARY KEY (asset_type, asset_id))");
			}
			db.setAutoCommit(false);
			try (PreparedStatement other = insert(db, "other_asset");
					PreparedStatement topic = insert(db, "topic_asset");
					PreparedStatement graphic = insert(db, "graphic_asset"))
			{
				other.setString(1, AssetKey.CLIENT_CONTENT_INFO.toString());
				other.setInt(2, JSON);
				other.setString(3, null);
				other.setString(4, StandInContent.VERSION);
				other.setString(5, JsonTool.toJson(info));
				other.executeUpdate();
				for (StandInContent.Item item : content.items)
				{
					boolean isGraphic = item.type.equals("graphic");
					if (isGraphic ? !withGraphics : !withTopics)
						continue;
					Object bundle = isGraphic ? topics.graphicBundle(item.id) : topicBundle(topics, item.id);
					PreparedStatement row = isGraphic ? graphic : topic;
					row.setString(1, item.id);
					row.setInt(2, JSON | COMPRESSED);
					row.setString(3, ContentStatus.CURRENT.name());
					row.setString(4, StandInContent.VERSION);
					row.setBytes(5, CompressionTool.deflate(JsonTool.toJson(bundle).getBytes(StandardCharsets.UTF_8)));
					row.executeUpdate();
				}
			}
			// commits; SQLDroid's commit() would open a new transaction, which keeps the file locked
			db.setAutoCommit(true);
		}
	}

	private static PreparedStatement insert(Connection db, String table) throws Exception
	{
		return db.prepareStatement("INSERT INTO " + table + " (id, payload_format, status, version, payload) VALUES (?, ?, ?, ?, ?)");
	}

	/** The English topic bundle of an item, as the topic answer holds it. */
	private static TopicBundle topicBundle(StandInTopics topics, String id)
	{
		JsonArray assets = JsonParser.parseString(topics.topic(id, null, null).body).getAsJsonObject().getAsJsonArray("assetList");
		return JsonTool.fromJson(assets.get(0).getAsJsonObject().get("data").getAsString(), TopicBundle.class);
	}
}
