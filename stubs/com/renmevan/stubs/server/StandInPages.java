/*
 * Part of the content-server stand-in (not the real service): the table of contents, the text
 * resources, the web tools' pages, content sharing and feedback, computed from the content data
 * set (StandInContent) and the request.
 * - GET /services/local/asset/resource/<name> (MinimalAssetGetRequest through
 *   UtdClient.getTextResource): the raw file, which the client deflates and stores.
 *   - table_of_contents.2.json: the root TocInfo (TOP_LEVEL_TOC): a SPECIALTY entry per audience
 *     of the topics (adult, pediatric: the medical subtypes; patient; drug), then the calculators
 *     (CALCULATORS), patient education (PATIENT_ED), what's new (WHATS_NEW) and pathways (PATHWAYS,
 *     display tag PATHWAYS: listed only on a device with pathways) entries, without children.
 *     table_of_contents_<key>.2.json: that entry with its children: the audience's topics; the
 *     calculators in sections by the audience of the topic each relates to; the patient topics in
 *     sections by their first search term, tagged The Basics (subtype patient_basics) or Beyond the
 *     Basics (there only: the screen shows a section of such topics under Basics/Beyond tabs);
 *     what's new in each audience (its topics, all of the current content version); the pathway
 *     items (none in the data set: an empty list). The same under .json.
 *   - specialties.json: Map<String, SpecialtyGroup> keyed by topic subtype: the audience's name and
 *     the contributors of its topics, as the peer reviewers' list reads them (a subtype whose
 *     topics have no contributors has no group).
 *   - contact-us.html, about.html (counts of the data set), the policy and legal pages, the licence
 *     agreement page: a small page of its own each, a heading and a paragraph.
 *   Any other name or asset type is not found (404), which the client takes as a missing resource
 *   (UtdNotFoundException).
 * - The web tools' pages a web view opens on the client's domain, as text/html: /drug-interactions
 *   (the topicId's title, the search), /contents/<id>/formulary-info (the item's title),
 *   /pathway/<id>[/...] (a pathway item's title), /rxtransitions (the data set's drugs),
 *   /cme/dashboard, /cme/settings, /account/reset-password, /share/<guid> (the shared item) and
 *   /feedback/survey (the item of a signed survey address); a path it lacks, an unknown id or a bad
 *   signature gets a "not found" page (404).
 * - POST /services/local/share/content/json (ContentSharePostRequest): from a signed-in account,
 *   each recipient (and the sender's address, if given) a well-formed e-mail address and the topic
 *   or graphics items of the data set: the META/contentShareResponse asset, a ContentShareResponse
 *   with a link per recipient (/share/<guid>) and, when a guest pass was asked for, DENIED (it
 *   licenses nobody); the share is kept. Otherwise 400 with a message asset naming the fault (the
 *   client's share screen shows its share error).
 * - POST /services/local/feedback (FeedbackService.sendLte): the request's letterToEditor, kept;
 *   an empty letter is refused (400).
 * - POST /services/local/url-signature/feedback/generate (ContentService.getQualtricsContentFeedbackUrl):
 *   from a signed-in account, for an item of the data set: the META/feedbackSignatureUrl asset, a
 *   survey address on the survey provider's host (SURVEY_HOST, the one the client's QualtricsFeedback
 *   passes on) signed with a secret of this start.
 * A call that needs an account and has none is refused as a device that must sign in (401).
 */
package com.renmevan.stubs.server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmevan.android.content.AgreementActivity;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.content.ContentShareOfRecipientWithDetails;
import com.renmevan.web.api.content.ContentShareRequest;
import com.renmevan.web.api.content.ContentShareResponse;
import com.renmevan.web.api.content.SpecialtyGroup;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.api.feedback.LetterToEditor;

class StandInPages
{
	static final Pattern ASSET = Pattern.compile("/services/local/asset/([a-z_]+)/(.+)");
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	private static final Pattern ITEM_PAGE = Pattern.compile("/(contents|pathway|share)/([^/]+)(/.*)?");
	private static final String TOC = TocInfo.TOC_ID;
	/** The survey provider's host, where the server signs content feedback surveys. */
	static final String SURVEY_HOST = "surveys.example";

	/** The audiences' names; another audience is named by its key. */
	private static final Map<String, String> AUDIENCES = new LinkedHashMap<String, String>();
	/** The text resources' pages: name, then heading and paragraph. */
	private static final Map<String, String[]> RESOURCES = new LinkedHashMap<String, String[]>();

	static
	{
		AUDIENCES.put("adult", "Adult medicine");
		AUDIENCES.put("pediatric", "Pediatrics");
		AUDIENCES.put("patient", "Patient information");
		AUDIENCES.put("drug", "Drug information");
		RESOURCES.put("contact-us.html", new String[] { "Contact us",
				"Call 1-800-555-0100 (or +1-555-555-0123 from abroad) or write to <a href=\"mailto:support@example.org?subject=App\">support@example.org</a>." });
		RESOURCES.put(AgreementActivity.defaultResourceId, new String[] { "License agreement",
				"This stand-in shows the agreement's place only; accepting it licenses nobody." });
		RESOURCES.put("privacy-policy.html", new String[] { "Privacy policy", "The stand-in keeps what devices send in memory only, until it stops." });
		RESOURCES.put("conflict-of-interest-policy.html", new String[] { "Conflict of interest policy",
				"Contributors disclose their financial relationships; each topic lists them with its contributors." });
		RESOURCES.put("editorial-policy.html", new String[] { "Editorial policy", "Topics are written by authors and reviewed by their editors." });
		RESOURCES.put("grading-guide.html", new String[] { "Grading guide", "Recommendations are graded by the strength of the evidence behind them." });
		RESOURCES.put("off-label-drug-use-policy.html", new String[] { "Off-label drug use", "Topics may name uses of drugs that their labels do not." });
		RESOURCES.put("drug-disclaimer.html", new String[] { "Drug information disclaimer", "Check doses against the drug's label before use." });
		RESOURCES.put("software_licenses.html", new String[] { "Software licenses", "The app uses open source libraries under their own licenses." });
		RESOURCES.put("china-license-2.html", new String[] { "Terms of use", "Use of the content is subject to the terms of the subscription." });
	}

	/** A share as kept: the account that sent it and the request. */
	static final class Shared
	{
		final int utdId;
		final ContentShareRequest request;

		Shared(int utdId, ContentShareRequest request)
		{
			this.utdId = utdId;
			this.request = request;
		}
	}

	private final StandInContent content;
	private final byte[] secret = new byte[16];
	private final List<Shared> shares = new ArrayList<Shared>();
	/** The item of each share link (guid). */
	private final Map<String, StandInContent.Item> links = new LinkedHashMap<String, StandInContent.Item>();
	private final List<LetterToEditor> letters = new ArrayList<LetterToEditor>();

	StandInPages(StandInContent content)
	{
		this.content = content;
		new SecureRandom().nextBytes(secret);
	}

	/** The shares that reached the stand-in, in order. */
	synchronized List<Shared> shares()
	{
		return new ArrayList<Shared>(shares);
	}

	/** The letters to the editor that reached the stand-in, in order. */
	synchronized List<LetterToEditor> letters()
	{
		return new ArrayList<LetterToEditor>(letters);
	}

	// ------------------------------------------------------------------ resources

	/** An asset's raw file: a text resource of the name; anything else is not found. */
	StandInServer.Answer asset(String type, String rawId)
	{
		String name = URLDecoder.decode(rawId, StandardCharsets.UTF_8);
		String text = type.equals(AssetType.RESOURCE.name().toLowerCase(Locale.ROOT)) ? resource(name) : null;
		if (text == null)
			return StandInServer.refuse(404, "REMOTE_SERVER_ERROR");
		return new StandInServer.Answer(200, text.getBytes(StandardCharsets.UTF_8));
	}

	private String resource(String name)
	{
		if (name.equals("specialties.json"))
			return JsonTool.toJson(specialties());
		if (name.endsWith(".json") && name.startsWith(TOC))
		{
			JsonObject toc = toc(name.substring(0, name.length() - (name.endsWith(".2.json") ? ".2.json" : ".json").length()));
			return toc == null ? null : toc.toString();
		}
		if (name.equals("about.html"))
			return html("About", "A stand-in for the content server: content version " + StandInContent.VERSION + ", "
					+ count("medical") + " medical, " + count("patient") + " patient and " + count("drug") + " drug topics, "
					+ count("graphic") + " graphics, " + count("calc") + " calculators.");
		String[] page = RESOURCES.get(name);
		return page == null ? null : html(page[0], page[1]);
	}

	private long count(String type)
	{
		return content.items.stream().filter(item -> item.type.equals(type)).count();
	}

	private static boolean isPathway(StandInContent.Item item)
	{
		return item.type.equals("pathways") || item.subtype.startsWith("pathway");
	}

	private static boolean isTopic(StandInContent.Item item)
	{
		return !item.type.equals("graphic") && !item.type.equals("calc") && !isPathway(item);
	}

	/** The audience of a topic: a medical topic's subtype after "medical_", else its type. */
	private static String audience(StandInContent.Item item)
	{
		return item.type.equals("medical") ? item.subtype.substring(item.subtype.indexOf('_') + 1) : item.type;
	}

	private static String audienceName(String audience)
	{
		String name = AUDIENCES.get(audience);
		return name != null ? name : audience.substring(0, 1).toUpperCase(Locale.ROOT) + audience.substring(1);
	}

	/** The topics of each audience, audiences in the data set's order, topics by title. */
	private Map<String, List<StandInContent.Item>> audiences()
	{
		Map<String, List<StandInContent.Item>> audiences = new LinkedHashMap<String, List<StandInContent.Item>>();
		for (StandInContent.Item item : content.items)
			if (isTopic(item))
				audiences.computeIfAbsent(audience(item), a -> new ArrayList<StandInContent.Item>()).add(item);
		for (List<StandInContent.Item> topics : audiences.values())
			topics.sort(Comparator.comparing(item -> item.title));
		return audiences;
	}

	/** The table of contents of the id (the root or one of its entries with its children), or null. */
	JsonObject toc(String id)
	{
		Map<String, List<StandInContent.Item>> audiences = audiences();
		TocInfo root = new TocInfo(TOC, "Contents", TocInfo.TocInfoType.TOP_LEVEL_TOC);
		for (String audience : audiences.keySet())
			root.addChildInfo(entry(audience, audienceName(audience), null));
		root.addChildInfo(entry("calculators", "Calculators", TocInfo.SpecialTagType.CALCULATORS));
		root.addChildInfo(entry("patient_education", "Patient education", TocInfo.SpecialTagType.PATIENT_ED));
		root.addChildInfo(entry("whats_new", "What's new", TocInfo.SpecialTagType.WHATS_NEW));
		TocInfo pathways = entry("pathways", "Pathways", TocInfo.SpecialTagType.PATHWAYS);
		pathways.setDisplayTag("PATHWAYS");
		root.addChildInfo(pathways);
		if (id.equals(TOC))
			return JsonTool.getGson().toJsonTree(root).getAsJsonObject();
		for (TocInfo entry : root.getChildrenInfo())
			if (entry.getId().equals(id))
			{
				String key = id.substring(TOC.length() + 1);
				if (entry.getSpecialTag() == null)
					for (StandInContent.Item item : audiences.get(key))
						entry.addChildInfo(topic(item));
				else if (entry.getSpecialTag() == TocInfo.SpecialTagType.CALCULATORS)
					sections(entry, calculators());
				else if (entry.getSpecialTag() == TocInfo.SpecialTagType.PATIENT_ED)
					sections(entry, patientTopics());
				else if (entry.getSpecialTag() == TocInfo.SpecialTagType.WHATS_NEW)
					for (Map.Entry<String, List<StandInContent.Item>> audience : audiences.entrySet())
						sections(entry, Collections.singletonMap("What's new in " + audienceName(audience.getKey()).toLowerCase(Locale.ROOT), audience.getValue()));
				else
					for (StandInContent.Item item : content.items)
						if (isPathway(item))
							entry.addChildInfo(topic(item));
				JsonObject json = JsonTool.getGson().toJsonTree(entry).getAsJsonObject();
				if (!json.has("childrenInfo"))
					json.add("childrenInfo", new JsonArray());
				return json;
			}
		return null;
	}

	private static TocInfo entry(String key, String title, TocInfo.SpecialTagType tag)
	{
		TocInfo entry = new TocInfo(TOC + "_" + key, title, TocInfo.TocInfoType.SPECIALTY);
		entry.setSpecialTag(tag);
		return entry;
	}

	private static TocInfo topic(StandInContent.Item item)
	{
		TocInfo topic = new TocInfo(item.id, item.title, TocInfo.TocInfoType.TOPIC);
		topic.setItemType(item.type);
		topic.setItemSubtype(item.subtype);
		return topic;
	}

	/** A patient topic tagged The Basics (subtype patient_basics) or Beyond the Basics, as patient education lists it. */
	private static TocInfo patientTopic(StandInContent.Item item)
	{
		TocInfo topic = topic(item);
		if (item.type.equals("patient"))
			topic.setSpecialTag(item.subtype.equals("patient_basics") ? TocInfo.SpecialTagType.BASIC_TOPIC : TocInfo.SpecialTagType.BEYOND_THE_BASIC_TOPIC);
		return topic;
	}

	/** Adds a SECTION per group (title, then its items) to the entry. */
	private static void sections(TocInfo entry, Map<String, List<StandInContent.Item>> groups)
	{
		boolean patient = entry.getSpecialTag() == TocInfo.SpecialTagType.PATIENT_ED;
		for (Map.Entry<String, List<StandInContent.Item>> group : groups.entrySet())
		{
			TocInfo section = new TocInfo(entry.getId() + "_" + (entry.getChildrenInfo() == null ? 0 : entry.getChildrenInfo().size()),
					group.getKey(), TocInfo.TocInfoType.SECTION);
			for (StandInContent.Item item : group.getValue())
				section.addChildInfo(patient ? patientTopic(item) : topic(item));
			entry.addChildInfo(section);
		}
	}

	/** The calculators by the audience of the first topic each relates to ("General" for none). */
	private Map<String, List<StandInContent.Item>> calculators()
	{
		Map<String, List<StandInContent.Item>> groups = new LinkedHashMap<String, List<StandInContent.Item>>();
		for (StandInContent.Item item : content.items)
			if (item.type.equals("calc"))
			{
				StandInContent.Item related = item.related.isEmpty() ? null : content.item(item.related.get(0));
				String group = related == null || !isTopic(related) ? "General" : audienceName(audience(related));
				groups.computeIfAbsent(group, g -> new ArrayList<StandInContent.Item>()).add(item);
			}
		return groups;
	}

	/** The patient topics by their first search term. */
	private Map<String, List<StandInContent.Item>> patientTopics()
	{
		Map<String, List<StandInContent.Item>> groups = new LinkedHashMap<String, List<StandInContent.Item>>();
		for (StandInContent.Item item : content.items)
			if (item.type.equals("patient"))
			{
				String term = item.terms.isEmpty() ? item.title : item.terms.get(0);
				groups.computeIfAbsent(term.substring(0, 1).toUpperCase(Locale.ROOT) + term.substring(1), g -> new ArrayList<StandInContent.Item>()).add(item);
			}
		return groups;
	}

	/** Per topic subtype, its audience's name and the contributors of its topics. */
	Map<String, SpecialtyGroup> specialties()
	{
		Map<String, SpecialtyGroup> specialties = new LinkedHashMap<String, SpecialtyGroup>();
		Map<String, List<String>> names = new LinkedHashMap<String, List<String>>();
		for (StandInContent.Item item : content.items)
			if (isTopic(item))
				for (StandInContent.Contributor contributor : item.contributors)
				{
					SpecialtyGroup group = specialties.computeIfAbsent(item.subtype, s -> new SpecialtyGroup(audienceName(audience(item))));
					List<String> listed = names.computeIfAbsent(item.subtype, s -> new ArrayList<String>());
					if (listed.contains(contributor.name))
						continue;
					listed.add(contributor.name);
					group.addContributor(contributor.info());
				}
		return specialties;
	}

	// ------------------------------------------------------------------ web pages

	/** A page of a web tool on the client's domain; a path, id or signature it lacks: not found. */
	StandInServer.Answer page(String path, Map<String, String> query)
	{
		Matcher itemPage = ITEM_PAGE.matcher(path);
		if (path.equals("/drug-interactions"))
		{
			StandInContent.Item topic = query.get("topicId") == null ? null : content.item(query.get("topicId"));
			String text = topic != null ? "Interactions of the drugs of " + topic.title + "."
					: query.get("search") != null ? "Interactions found for \"" + query.get("search") + "\"."
					: "Enter the drugs to check for interactions.";
			return htmlAnswer(200, "Drug interactions", escape(text));
		}
		if (path.equals("/rxtransitions"))
			return htmlAnswer(200, "Rx transitions", escape("Switching from one drug to another: " + drugs() + "."));
		if (path.equals("/cme/dashboard"))
			return htmlAnswer(200, "CME dashboard", "No credits are recorded on this stand-in.");
		if (path.equals("/cme/settings"))
			return htmlAnswer(200, "CME settings", "No CME settings are recorded on this stand-in.");
		if (path.equals("/account/reset-password"))
			return htmlAnswer(200, "Reset password", "Enter the user name of your account; this stand-in sends no e-mail.");
		if (path.equals("/feedback/survey"))
		{
			StandInContent.Item item = query.get("contentId") == null ? null : content.item(query.get("contentId"));
			if (item != null && signature(item.id, query.getOrDefault("contentType", ""), query.getOrDefault("language", "")).equals(query.get("sig")))
				return htmlAnswer(200, "Feedback", escape("Tell us what you think of " + item.title + "."));
		}
		else if (itemPage.matches())
		{
			StandInContent.Item item;
			synchronized (this)
			{
				item = itemPage.group(1).equals("share") ? links.get(itemPage.group(2)) : content.item(itemPage.group(2));
			}
			String rest = itemPage.group(3);
			if (item != null && itemPage.group(1).equals("share") && rest == null)
				return htmlAnswer(200, "Shared with you", escape(item.title));
			if (item != null && itemPage.group(1).equals("contents") && "/formulary-info".equals(rest) && isTopic(item))
				return htmlAnswer(200, "Formulary", escape(item.title + ": no formulary of an institution lists its drugs."));
			if (item != null && itemPage.group(1).equals("pathway") && isPathway(item))
				return htmlAnswer(200, "Pathways", escape(item.title));
		}
		return htmlAnswer(404, "Not found", escape("This stand-in has no page " + path + "."));
	}

	private String drugs()
	{
		List<String> drugs = new ArrayList<String>();
		for (StandInContent.Item item : content.items)
			if (item.type.equals("drug"))
				drugs.add(item.title);
		return drugs.isEmpty() ? "no drugs" : String.join(", ", drugs);
	}

	private static StandInServer.Answer htmlAnswer(int status, String heading, String paragraph)
	{
		return new StandInServer.Answer(status, html(heading, paragraph)).header("Content-Type", "text/html; charset=UTF-8");
	}

	/** A page with a heading and a paragraph (html). */
	private static String html(String heading, String paragraph)
	{
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(heading) + "</title></head>\n<body>\n<h1>"
				+ escape(heading) + "</h1>\n<p>" + paragraph + "</p>\n</body></html>\n";
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------ share and feedback

	/** Shares an item by e-mail: a link per recipient, or a refusal naming the fault. */
	StandInServer.Answer share(StandInData.User user, String body, String domain)
	{
		if (user == null)
			return StandInServer.refuse(401, "HANDSHAKE_REQUIRED");
		ContentShareRequest request = JsonTool.fromJson(body, ContentShareRequest.class);
		if (request.getRecipients().isEmpty())
			return fault("Enter the e-mail address of at least one recipient.");
		for (String address : request.getRecipients())
			if (address == null || !EMAIL.matcher(address).matches())
				return fault("\"" + address + "\" is not a valid e-mail address.");
		if (request.getFromEmail() != null && !request.getFromEmail().isEmpty() && !EMAIL.matcher(request.getFromEmail()).matches())
			return fault("\"" + request.getFromEmail() + "\" is not a valid e-mail address.");
		StandInContent.Item item = request.getTopicId() == null ? null : content.item(request.getTopicId());
		if (item != null && item.type.equals("graphic"))
			item = null;
		for (String id : request.getImageIds())
			if (item == null && content.item(id) != null && content.item(id).type.equals("graphic"))
				item = content.item(id);
		if (item == null)
			return fault("The item to share is not available.");
		List<ContentShareOfRecipientWithDetails> results = new ArrayList<ContentShareOfRecipientWithDetails>();
		synchronized (this)
		{
			shares.add(new Shared(user.utdId, request));
			for (String address : request.getRecipients())
			{
				String guid = UUID.randomUUID().toString();
				links.put(guid, item);
				results.add(new ContentShareOfRecipientWithDetails(address, guid, "https://" + domain + "/share/" + guid));
			}
		}
		ContentShareResponse response = new ContentShareResponse();
		response.setContentShareRequest(JsonTool.fromJson(body, ContentShareRequest.class));
		response.setContentShareResults(results);
		if (request.isIncludeGuestPass())
			response.setGuestPassCreationState(ContentShareResponse.GuestPassCreationState.DENIED);
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(AssetKey.CONTENT_SHARE_RESPONSE, response)));
	}

	/** A refused request (400) with the message the client shows. */
	private static StandInServer.Answer fault(String text)
	{
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("httpStatus", 400);
		message.put("utdStatus", "REMOTE_SERVER_ERROR");
		message.put("title", "Not sent");
		message.put("message", text);
		return new StandInServer.Answer(400, StandInServer.assets(new Asset(new AssetKey(AssetType.MESSAGE, "message"), AssetEncoding.SMALLSTUFF_ENCODING, message)));
	}

	/** Keeps a letter to the editor (the request's letterToEditor); an empty one is refused. */
	StandInServer.Answer feedback(String body)
	{
		JsonElement letter = body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject().get("letterToEditor");
		LetterToEditor lte = letter == null || !letter.isJsonObject() ? null : JsonTool.fromJson(letter, LetterToEditor.class);
		if (lte == null || (isEmpty(lte.getSubject()) && isEmpty(lte.getMessage())))
			return fault("The letter is empty.");
		synchronized (this)
		{
			letters.add(lte);
		}
		return new StandInServer.Answer(200, StandInServer.noAssets());
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.trim().isEmpty();
	}

	/** The signed address of the survey on an item of the data set. */
	StandInServer.Answer feedbackSignature(StandInData.User user, String body)
	{
		if (user == null)
			return StandInServer.refuse(401, "HANDSHAKE_REQUIRED");
		JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		StandInContent.Item item = content.item(string(request, "contentId"));
		if (item == null)
			return StandInServer.refuse(404, "REMOTE_SERVER_ERROR");
		String type = string(request, "contentType");
		String language = string(request, "contentLanguage");
		String url = "https://" + SURVEY_HOST + "/feedback/survey?contentId=" + encode(item.id) + "&contentType=" + encode(type)
				+ "&language=" + encode(language) + "&sig=" + signature(item.id, type, language);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("signedUrl", url);
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(AssetKey.FEEDBACK_SIGNATURE_GENERATE_RESPONSE, data)));
	}

	private String signature(String id, String type, String language)
	{
		return StandInServer.mark(secret, id + "\n" + type + "\n" + language);
	}

	private static String string(JsonObject o, String name)
	{
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String encode(String s)
	{
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}
}
