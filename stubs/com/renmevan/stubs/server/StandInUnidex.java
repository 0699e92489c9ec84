/*
 * Part of the content-server stand-in (see StandInServer), not the real service: builds the SQLite
 * "unidex" file that the app downloads for its local search, autocomplete and synonyms (read by
 * UnidexDao, used by UnidexService), computed from the stand-in's content data set (StandInContent).
 *
 * Its tables, as UnidexDao queries them:
 * - query: one row per query string. nqid numbers the query; disp is the string, in lower case;
 *   engl the value the client searches for it when that differs from disp; weight orders the
 *   suggestions (here: how many items hold the query); qbtype the blend type (null: NORMAL);
 *   trprov the translation provider (null: none); hide, when not null, keeps the row out of
 *   autocomplete; d1, d2, d3 the first one, two and three characters of disp, for the prefix look-up.
 *   Shown rows: the items' search terms and lower-cased titles. Hidden rows: the words of titles and
 *   terms (for the word by word, blended search); a title as the client cleans a query (no hyphen
 *   or dot) when that differs; and, under a term's nqid, the other terms of the items that list it
 *   (disp null, engl the synonym), which the synonym look-up returns.
 * - query_topic: per nqid and pref (X all, A adult, P pediatric, I patient) that has hits: topic_hits,
 *   a big-endian 2-byte count and then that many big-endian 4-byte item ids, best first (the
 *   order of StandInContent.search); msg, a warning shown with the results (null).
 * - topic: topic_id and title of every item.
 * - replac: inword, replacmnt, rtype (the rules for misspellings, stop words and so on): empty.
 */
package com.renmevan.stubs.server;

import java.io.File;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class StandInUnidex
{
	/** query_topic.pref codes and the search priority each stands for (UnidexDao.SearchPrefEncoding). */
	private static final String[][] PREFS = { { "X", "ALL" }, { "A", "ADULT" }, { "P", "PEDIATRIC" }, { "I", "PATIENT" } };

	private StandInUnidex()
	{
	}

	/** Writes the unidex of the content to the file, replacing it. */
	static void build(StandInContent content, File file) throws Exception
	{
		List<String> shown = new ArrayList<String>();
		for (StandInContent.Item item : content.items)
			for (String term : item.terms)
				addNew(shown, term.toLowerCase(Locale.ROOT));
		for (StandInContent.Item item : content.items)
			addNew(shown, item.title.toLowerCase(Locale.ROOT));
		List<String> words = new ArrayList<String>();
		for (StandInContent.Item item : content.items)
		{
			for (String word : StandInContent.words(item.title))
				addNew(words, word);
			for (String term : item.terms)
				for (String word : StandInContent.words(term))
					addNew(words, word);
		}

		if (file.exists() && !file.delete())
			throw new IllegalStateException("Cannot replace " + file);
		Class.forName("org.sqldroid.SQLDroidDriver");
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath()))
		{
			try (Statement create = db.createStatement())
			{
				create.executeUpdate("CREATE TABLE query (nqid INTEGER NOT NULL, disp TEXT UNIQUE, engl TEXT, weight INTEGER,"
						+ " qbtype TEXT, trprov TEXT, hide TEXT, d1 TEXT, d2 TEXT, d3 TEXT)");
				create.executeUpdate("CREATE TABLE query_topic (nqid INTEGER NOT NULL, pref TEXT NOT NULL, topic_hits BLOB NOT NULL,"
						+ " msg TEXT, PRIMARY KEY (nqid, pref))");
				create.executeUpdate("CREATE TABLE topic (topic_id TEXT PRIMARY KEY, title TEXT)");
				create.executeUpdate("CREATE TABLE replac (inword TEXT, replacmnt TEXT, rtype TEXT)");
			}
			db.setAutoCommit(false);
			try (PreparedStatement query = db.prepareStatement("INSERT INTO query (nqid, disp, engl, weight, hide, d1, d2, d3)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
					PreparedStatement queryTopic = db.prepareStatement("INSERT INTO query_topic (nqid, pref, topic_hits) VALUES (?, ?, ?)");
					PreparedStatement topic = db.prepareStatement("INSERT INTO topic (topic_id, title) VALUES (?, ?)"))
			{
				Set<String> disps = new HashSet<String>(shown);
				int nqid = 0;
				for (String disp : shown)
				{
					nqid++;
					insertQuery(query, nqid, disp, null, weight(content, disp), false);
					String cleaned = clean(disp);
					if (disps.add(cleaned))
						insertQuery(query, nqid, cleaned, disp, weight(content, disp), true);
					for (String synonym : content.synonyms(disp))
						insertQuery(query, nqid, null, synonym, weight(content, synonym), true);
					insertHits(queryTopic, content, nqid, disp);
				}
				for (String word : words)
				{
					if (!disps.add(word))
						continue;
					nqid++;
					insertQuery(query, nqid, word, null, weight(content, word), true);
					insertHits(queryTopic, content, nqid, word);
				}
				for (StandInContent.Item item : content.items)
				{
					topic.setString(1, item.id);
					topic.setString(2, item.title);
					topic.executeUpdate();
				}
			}
			// commits; SQLDroid's commit() would open a new transaction, which keeps the file locked
			db.setAutoCommit(true);
		}
	}

	private static void addNew(List<String> list, String value)
	{
		if (!list.contains(value))
			list.add(value);
	}

	/** The query as UnidexService searches it (its cleanQuery). */
	private static String clean(String query)
	{
		return query.toLowerCase(Locale.ROOT).replace("'", "").replaceAll("[-. \t]+", " ").trim();
	}

	private static int weight(StandInContent content, String query)
	{
		return content.search(query, "ALL").size();
	}

	private static String prefix(String disp, int length)
	{
		return disp == null || disp.length() < length ? null : disp.substring(0, length);
	}

	private static void insertQuery(PreparedStatement query, int nqid, String disp, String engl, int weight, boolean hidden)
			throws Exception
	{
		query.setInt(1, nqid);
		query.setString(2, disp);
		query.setString(3, engl);
		query.setInt(4, weight);
		query.setString(5, hidden ? "Y" : null);
		query.setString(6, prefix(disp, 1));
		query.setString(7, prefix(disp, 2));
		query.setString(8, prefix(disp, 3));
		query.executeUpdate();
	}

	/** One query_topic row per priority under which some item holds the query. */
	private static void insertHits(PreparedStatement queryTopic, StandInContent content, int nqid, String disp) throws Exception
	{
		for (String[] pref : PREFS)
		{
			List<StandInContent.Item> found = content.search(disp, pref[1]);
			if (found.isEmpty())
				continue;
			ByteBuffer hits = ByteBuffer.allocate(2 + 4 * found.size());
			hits.putShort((short) found.size());
			for (StandInContent.Item item : found)
				hits.putInt(Integer.parseInt(item.id));
			queryTopic.setInt(1, nqid);
			queryTopic.setString(2, pref[0]);
			queryTopic.setBytes(3, hits.array());
			queryTopic.executeUpdate();
		}
	}
}
