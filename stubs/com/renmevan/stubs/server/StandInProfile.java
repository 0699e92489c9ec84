/*
 * Part of the content-server stand-in (not the real service): the profile sync of bookmarks,
 * history and the frequently used tracker. It keeps in memory, per account (the X-UTD-UtdId
 * header), the profile events each device sent, and answers each request from them and the request.
 * - POST /services/local/event (EventPostRequest, EventService.uploadEvents): a JSON array of usage
 *   events. Of those marked for the profile (hasProfilePermission), bookmark adds and deletes
 *   (MY_UPTODATE_ADD_BOOKMARK, MY_UPTODATE_DELETE_BOOKMARK), item views (TOPIC_VIEW_OUTLINE, _TEXT,
 *   _FULL, IMAGE_VIEW) and history clears (MY_UPTODATE_CLEAR_HISTORY) become profile events of the
 *   account, each with the next number and the device that sent it (X-UTD-Fingerprint). The other
 *   events are taken and dropped.
 * - GET /services/local/profile/incremental[?syncState=..] (HistoryEventsRequest): a
 *   META/profile-incremental asset holding a DetailedEventStateHolder: the account's events
 *   numbered after the sync state, less those the asking device sent, in order, with each item's
 *   title, and the new sync state (the stand-in's start mark and its last number). With no sync
 *   state, or one this stand-in did not make, all the account's events, as a complete data set.
 * - GET /services/local/profile/frequently-used-tracker (FrequentlyUsedTrackerRequest): a
 *   META/profile-frequently-used-tracker asset holding a FrequentlyViewedTracker, the views of each
 *   item (by id and language) after the account's last history clear.
 * A test adds a bookmark made on another device of the account with addBookmark.
 */
package com.renmevan.stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.renmevan.microservice.profile.model.EventStateHolder;
import com.renmevan.microservice.profile.model.event.AbstractContentEvent;
import com.renmevan.microservice.profile.model.event.AbstractEvent;
import com.renmevan.microservice.profile.model.event.BookmarkAddEvent;
import com.renmevan.microservice.profile.model.event.BookmarkDeleteEvent;
import com.renmevan.microservice.profile.model.event.ContentMetadata;
import com.renmevan.microservice.profile.model.event.ContentViewAddEvent;
import com.renmevan.microservice.profile.model.event.ContentViewDeleteAllEvent;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.profile.AbstractEventAdapter;
import com.renmevan.web.api.profile.DetailedEventStateHolder;
import com.renmevan.web.api.profile.FrequentlyViewedTracker;

class StandInProfile
{
	/** The device key of the bookmarks a test adds, a device of the account other than the test's. */
	static final String ANOTHER_DEVICE = "another device";
	private static final String ENGLISH = LanguageCode.EN_US.getCommonName();
	/** Writes each event as the client's adapter reads it: {"type": class name, "object": fields}. */
	private static final Gson EVENTS = JsonTool.getGsonBuilder().registerTypeAdapter(AbstractEvent.class, new AbstractEventAdapter()).create();

	/** A profile event as kept: its number, the device that sent it, the item's title. */
	private static final class Kept
	{
		final long number;
		final String device;
		final AbstractEvent event;
		final String title;

		Kept(long number, String device, AbstractEvent event, String title)
		{
			this.number = number;
			this.device = device;
			this.event = event;
			this.title = title;
		}
	}

	private final StandInContent content;
	/** Marks the sync states of this start: a state of another start (or none) asks for everything. */
	private final String mark = Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
	private final Map<Integer, List<Kept>> accounts = new HashMap<Integer, List<Kept>>();
	/** The stand-in's number of each device (fingerprint), the events' device id. */
	private final Map<String, Integer> devices = new HashMap<String, Integer>();
	private long last;

	StandInProfile(StandInContent content)
	{
		this.content = content;
	}

	/** Takes a device's posted events; those for the profile of a known account are kept. */
	synchronized StandInServer.Answer events(StandInData.User user, String device, Event[] posted)
	{
		if (user != null && posted != null)
			for (Event event : posted)
				if (event != null && event.isHasProfilePermission() && event.getEventType() != null)
					take(user.utdId, device, event);
		return new StandInServer.Answer(200, StandInServer.noAssets());
	}

	private void take(int utdId, String device, Event event)
	{
		Map<EventField, String> fields = event.getEventFields();
		String time = fields == null ? null : fields.get(EventField.EVENT_TIME);
		if (time == null || !time.matches("\\d+"))
			return;
		long ms = Long.parseLong(time);
		String deviceId = deviceId(device);
		EventType type = event.getEventType();
		if (type == EventType.MY_UPTODATE_CLEAR_HISTORY)
		{
			keep(utdId, device, new ContentViewDeleteAllEvent(ms, deviceId), null);
			return;
		}
		// a graphic is named by its image key (a graphic view's topic id is the topic it was opened from)
		String graphic = fields.get(EventField.IMAGE_KEY);
		String id = graphic != null ? graphic : fields.get(EventField.TOPIC_ID);
		if (id == null)
			return;
		String language = first(fields.get(EventField.TOPIC_LANGUAGE), ENGLISH);
		String format = fields.get(EventField.FORMAT);
		StandInContent.Item item = content.item(id);
		String kind = item != null ? item.type : graphic != null ? "graphic" : format == null ? null : format.split("_")[0];
		ContentMetadata metadata = new ContentMetadata(id, language,
				first(fields.get(EventField.PROGRAM_CODE), fields.get(EventField.TOPIC_VERSION), StandInContent.VERSION),
				kind, item != null ? item.subtype : format);
		String title = title(item, language, fields.get(EventField.TITLE));
		String uniqueId = first(fields.get(EventField.FLEX_FLD2), UUID.randomUUID().toString());
		if (type == EventType.MY_UPTODATE_ADD_BOOKMARK)
			keep(utdId, device, new BookmarkAddEvent(metadata, ms, deviceId, uniqueId), title);
		else if (type == EventType.MY_UPTODATE_DELETE_BOOKMARK)
			keep(utdId, device, new BookmarkDeleteEvent(metadata, ms, deviceId, uniqueId), title);
		else if (type == EventType.TOPIC_VIEW_OUTLINE || type == EventType.TOPIC_VIEW_TEXT || type == EventType.TOPIC_VIEW_FULL
				|| type == EventType.IMAGE_VIEW)
			keep(utdId, device, new ContentViewAddEvent(metadata, ms, deviceId), title);
	}

	/** A bookmark of an item of the data set, in English, made now on another device of the account. */
	synchronized void addBookmark(int utdId, String itemId)
	{
		StandInContent.Item item = content.item(itemId);
		if (item == null)
			throw new IllegalArgumentException("no item " + itemId + " in the content data set");
		ContentMetadata metadata = new ContentMetadata(item.id, ENGLISH, StandInContent.VERSION, item.type, item.subtype);
		keep(utdId, ANOTHER_DEVICE, new BookmarkAddEvent(metadata, System.currentTimeMillis(), deviceId(ANOTHER_DEVICE),
				UUID.randomUUID().toString()), item.title);
	}

	/**
	 * The account's events after the sync state, less the asking device's own, with the titles of
	 * their items and the new sync state; everything, as a complete data set, for a first sync.
	 */
	synchronized StandInServer.Answer incremental(StandInData.User user, String device, String syncState)
	{
		if (user == null)
			return StandInServer.refuse(401, "HANDSHAKE_REQUIRED");
		long after = -1;
		String prefix = mark + ":";
		if (syncState != null && syncState.startsWith(prefix) && syncState.substring(prefix.length()).matches("\\d{1,18}"))
			after = Math.min(Long.parseLong(syncState.substring(prefix.length())), last);
		List<AbstractEvent> events = new ArrayList<AbstractEvent>();
		List<Kept> sent = new ArrayList<Kept>();
		for (Kept kept : kept(user.utdId))
			if (kept.number > after && (after < 0 || !kept.device.equals(key(device))))
			{
				events.add(kept.event);
				sent.add(kept);
			}
		DetailedEventStateHolder holder = new DetailedEventStateHolder(new EventStateHolder(events, prefix + last));
		holder.setCompleteDataSet(after < 0);
		for (Kept kept : sent)
			if (kept.event instanceof AbstractContentEvent)
			{
				ContentMetadata metadata = ((AbstractContentEvent) kept.event).getContentMetadata();
				holder.setDetails(metadata, kept.title, null, content.item(metadata.getContentId()) != null, null);
			}
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(AssetKey.PROFILE_INCREMENTAL, EVENTS.toJsonTree(holder))));
	}

	/** The views of each item of the account after its last history clear (by the events' times). */
	synchronized StandInServer.Answer tracker(StandInData.User user)
	{
		if (user == null)
			return StandInServer.refuse(401, "HANDSHAKE_REQUIRED");
		long cleared = Long.MIN_VALUE;
		for (Kept kept : kept(user.utdId))
			if (kept.event instanceof ContentViewDeleteAllEvent)
				cleared = Math.max(cleared, kept.event.getEventTimestamp());
		FrequentlyViewedTracker tracker = new FrequentlyViewedTracker();
		for (Kept kept : kept(user.utdId))
			if (kept.event instanceof ContentViewAddEvent && kept.event.getEventTimestamp() > cleared)
				tracker.addContentView(((ContentViewAddEvent) kept.event).getContentMetadata());
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(AssetKey.PROFILE_FREQUENTLY_USED_TRACKER, tracker)));
	}

	// ------------------------------------------------------------------ helpers

	private void keep(int utdId, String device, AbstractEvent event, String title)
	{
		kept(utdId).add(new Kept(++last, key(device), event, title));
	}

	private List<Kept> kept(int utdId)
	{
		List<Kept> list = accounts.get(utdId);
		if (list == null)
			accounts.put(utdId, list = new ArrayList<Kept>());
		return list;
	}

	private static String key(String device)
	{
		return device == null ? "" : device;
	}

	private String deviceId(String device)
	{
		Integer id = devices.get(key(device));
		if (id == null)
			devices.put(key(device), id = devices.size() + 1);
		return id.toString();
	}

	/** The item's title in the language (its translation's, else its own), else the one the event gave. */
	private static String title(StandInContent.Item item, String language, String given)
	{
		if (item == null)
			return given;
		StandInContent.Item translated = item.translations.get(language);
		return translated != null ? translated.title : item.title;
	}

	private static String first(String... values)
	{
		for (String value : values)
			if (value != null && !value.isEmpty())
				return value;
		return null;
	}
}
