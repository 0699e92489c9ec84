/*
 * Part of the content-server stand-in (not the real service): the data the topic reader and the
 * graphic viewer load, computed from the content data set (StandInContent) and the request.
 * - GET /services/local/contents/topic/<id>[/<language>] (TopicGetRequest): a TOPIC/<id> asset
 *   holding a TopicBundle: the topic info, a body and an outline in html made from the item's
 *   sections (section anchors are the English section titles, as the passage and suggestion
 *   answers name them), links in the client's javascript:appAction({...}) form to sections, other
 *   topics, graphics, abstracts and contributors, the references, contributors, related topics and
 *   graphics. A language the item has a translation for gets that language's machine translation
 *   bundle (with its warning unless the session accepted the machine-translation agreement);
 *   another language gets the English topic.
 * - GET /services/local/contents/topic/<id>/<language>/formulary-info (TopicFormularyListGetRequest):
 *   the DRUG_FORMULARY/<id> asset, the topic's injectable assets: none, as the data set holds no
 *   formulary.
 * - GET /services/local/contents/topic/<id>/<language>/supplemental-info-list/<subId>
 *   (TopicSupplementalInfoListGetRequest): a TOPIC_SUPPLEMENTAL_INFO asset, a TocInfo of the item
 *   with its related topics as children.
 * - GET /services/local/contents/graphic/json?requestJson=... (GraphicGetRequest): a GRAPHIC/<id>
 *   asset per known id, a GraphicBundle with the graphic's image as base64 PNG, its file name and
 *   image html with the caption, the topics that show it.
 * - GET /services/app/contents/graphic/view/<id>[/thumbnail] (GraphicRef and GraphicInfo
 *   thumbnailUrl): the PNG, drawn at start with one solid shape (by kind of graphic) and the
 *   title, each graphic in a colour of its own. A movie graphic's movieUrl names .../<id>/movie,
 *   which is not found: the data set holds no video file.
 * - GET /services/local/contents/abstract;id=..[;id=..]?topicId=..&languageCode=..
 *   (AbstractGetRequest): an ABSTRACT/<id> asset per id, an AbstractBundle with the citation, its
 *   number in the topic's references and the abstract's text.
 * - GET /services/app/agreement/machine-translation/status and POST .../accept
 *   (LocalizationAgreementStatus, LocalizationAgreementAcceptance): {"data":{"value":accepted},
 *   "assets":[]}, the agreement kept per session cookie.
 * An unknown id gets an answer without its asset, which the client takes as missing: a topic as
 * "no longer available" (UtdNotFoundException, whose message its screens show), a graphic as
 * none to show, an abstract as "not available". An unknown image is not found (404).
 */
package com.renmevan.stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.content.AbstractBundle;
import com.renmevan.web.api.content.AbstractInfo;
import com.renmevan.web.api.content.AppAction;
import com.renmevan.web.api.content.ContentGetRequest;
import com.renmevan.web.api.content.ContentGetRequestKey;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.ContributorGroup;
import com.renmevan.web.api.content.ContributorType;
import com.renmevan.web.api.content.GraphicBundle;
import com.renmevan.web.api.content.GraphicInfo;
import com.renmevan.web.api.content.GraphicRef;
import com.renmevan.web.api.content.HeadingItem;
import com.renmevan.web.api.content.MachineTranslationBundle;
import com.renmevan.web.api.content.RelatedGraphics;
import com.renmevan.web.api.content.RelatedTopics;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.api.content.TopicBundle;
import com.renmevan.web.api.content.TopicInfo;

class StandInTopics
{
	static final Pattern TOPIC = Pattern.compile("/services/local/contents/topic/([^/;]+)(?:/([^/]+))?");
	static final Pattern TOPIC_PART = Pattern.compile("/services/local/contents/topic/([^/]+)/([^/]+)/(formulary-info|supplemental-info-list/.*)");
	static final Pattern IMAGE = Pattern.compile("/services/app/contents/graphic/view/([^/]+)(?:/(thumbnail|movie))?");
	static final String IMAGE_PATH = "/services/app/contents/graphic/view/";
	private static final String ENGLISH = LanguageCode.EN_US.getCommonName();
	/** When the topics were last updated: the first day of the month of the content version (year.month.n). */
	private static final long UPDATED_MS = LocalDate.of(Integer.parseInt(StandInContent.VERSION.split("\\.")[0]),
			Integer.parseInt(StandInContent.VERSION.split("\\.")[1]), 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();

	/**
	 * The words the pages show, by language: "see", "references", "literature", "contributors",
	 * "graphics", "related", then the machine translation labels the warning dialog reads.
	 */
	private static final Map<String, Map<String, String>> WORDS = new HashMap<String, Map<String, String>>();

	static
	{
		WORDS.put(ENGLISH, table("See", "References", "Literature review current through", "Contributors", "Graphics", "Related topics",
				"Do not translate", "Machine translation", "I understand, show the translation", "Learn more",
				"This topic was translated by a machine.", "Close", "Warning", "Translation feedback",
				"<p>This text was translated by a machine and was not reviewed by an editor.</p>",
				"Check doses and recommendations against the English topic."));
		WORDS.put("es", table("Véase", "Referencias", "Revisión de la literatura vigente hasta", "Colaboradores", "Gráficos", "Temas relacionados",
				"No traducir", "Traducción automática", "Entiendo, mostrar la traducción", "Más información",
				"Este tema fue traducido por una máquina.", "Cerrar", "Advertencia", "Comentarios sobre la traducción",
				"<p>Este texto fue traducido por una máquina y no fue revisado por un editor.</p>",
				"Compruebe las dosis y las recomendaciones con el tema en inglés."));
	}

	private final StandInContent content;
	/** The PNG of each graphic by id, and its thumbnail under id + "/thumbnail". */
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** The session cookies that accepted the machine-translation agreement. */
	private final Set<String> agreed = new HashSet<String>();

	StandInTopics(StandInContent content)
	{
		this.content = content;
		List<StandInContent.Item> graphics = new ArrayList<StandInContent.Item>();
		for (StandInContent.Item item : content.items)
			if (item.type.equals("graphic"))
				graphics.add(item);
		for (int i = 0; i < graphics.size(); i++)
		{
			StandInContent.Item graphic = graphics.get(i);
			Color colour = Color.getHSBColor((float) i / graphics.size(), 0.7f, 0.85f);
			images.put(graphic.id, draw(graphic, colour, 480, 320));
			images.put(graphic.id + "/thumbnail", draw(graphic, colour, 160, 107));
		}
	}

	/** The words of a language, English for one the table does not have. */
	private static Map<String, String> words(String language)
	{
		Map<String, String> w = WORDS.get(language);
		return w == null ? WORDS.get(ENGLISH) : w;
	}

	private static Map<String, String> table(String... w)
	{
		String[] keys = { "see", "references", "literature", "contributors", "graphics", "related",
				"doNotTranslate", "disclaimerTitle", "acknowledgement", "learnMore", "warningMachineTranslation", "closeLabel", "warning",
				"translationFeedback", "translationDisclaimerHtml", "legalWarning" };
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < keys.length; i++)
			map.put(keys[i], w[i]);
		return map;
	}

	// ------------------------------------------------------------------ answers

	/** A topic in the language asked for (null: English). */
	StandInServer.Answer topic(String id, String language, String cookie)
	{
		StandInContent.Item item = content.item(id);
		if (item == null || item.type.equals("graphic"))
			return new StandInServer.Answer(200, StandInServer.noAssets());
		StandInContent.Item translated = language == null ? null : item.translations.get(language);
		String languageCode = translated == null ? ENGLISH : language;
		TopicBundle bundle = new TopicBundle();
		TopicInfo info = topicInfo(item, languageCode);
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (String code : info.getLanguageCodes())
		{
			Locale locale = LanguageCode.getLanguageCode(code).getLocale();
			names.put(code, locale.getDisplayLanguage(locale));
		}
		info.setLanguageDisplayNames(names);
		bundle.setTopicInfo(info);
		bundle.setContentStatus(ContentStatus.CURRENT);
		bundle.setBodyHtml(body(item, item, ENGLISH));
		bundle.setOutlineHtml(outline(item, item, ENGLISH));
		bundle.setReferenceHtml(item.references.isEmpty() ? null : references(item, ENGLISH));
		List<HeadingItem> headings = new ArrayList<HeadingItem>();
		for (String section : item.sections.keySet())
			headings.add(new HeadingItem(section, section, null));
		bundle.setHeadings(headings);
		bundle.setContributors(contributors(item));
		// a bundle's related topics carry a list, empty when there are none (RelatedTopics makes it on the first add)
		JsonObject relatedJson = new JsonObject();
		relatedJson.addProperty("headingTitle", words(ENGLISH).get("related"));
		relatedJson.add("topics", new JsonArray());
		RelatedTopics related = JsonTool.fromJson(relatedJson, RelatedTopics.class);
		for (String relatedId : item.related)
			related.addTopic(topicInfo(content.item(relatedId), ENGLISH));
		bundle.setRelatedTopics(related);
		bundle.setRelatedGraphics(relatedGraphics(item));
		bundle.setCanBookmark(true);
		bundle.setCanShare(true);
		bundle.setCanFindInTopic(true);
		bundle.setCanViewPrintLink(true);
		bundle.setShowTopicFeedback(true);
		if (translated != null)
		{
			Map<String, Map<String, String>> labels = new LinkedHashMap<String, Map<String, String>>();
			Map<String, Map<String, Map<String, String>>> warnings = new LinkedHashMap<String, Map<String, Map<String, String>>>();
			for (String code : new String[] { ENGLISH, language })
			{
				labels.put(code, words(code));
				Map<String, Map<String, String>> warning = new LinkedHashMap<String, Map<String, String>>();
				warning.put(language, words(code));
				warnings.put(code, warning);
			}
			boolean accepted;
			synchronized (agreed)
			{
				accepted = cookie != null && agreed.contains(cookie);
			}
			MachineTranslationBundle translation = new MachineTranslationBundle(warnings, labels, LanguageCode.getLanguageCode(language), !accepted);
			translation.setTranslatedTopicContent(new MachineTranslationBundle.TranslatedTopicContent(translated.title,
					outline(item, translated, language), body(item, translated, language)));
			bundle.setMachineTranslationBundle(translation);
		}
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(new AssetKey(AssetType.TOPIC, item.id), bundle)));
	}

	/** formulary-info: the topic's injectable formulary assets; supplemental-info-list: its supplemental table of contents. */
	StandInServer.Answer topicPart(String id, String part)
	{
		StandInContent.Item item = content.item(id);
		if (item == null || item.type.equals("graphic"))
			return new StandInServer.Answer(200, StandInServer.noAssets());
		if (part.equals("formulary-info"))
			return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(new AssetKey(AssetType.DRUG_FORMULARY, item.id), new Object[0])));
		TocInfo toc = new TocInfo(item.id, item.title, TocInfo.TocInfoType.TOPIC);
		toc.setItemType(item.type);
		toc.setItemSubtype(item.subtype);
		for (String relatedId : item.related)
		{
			StandInContent.Item related = content.item(relatedId);
			TocInfo child = new TocInfo(related.id, related.title, TocInfo.TocInfoType.TOPIC);
			child.setItemType(related.type);
			child.setItemSubtype(related.subtype);
			toc.addChildInfo(child);
		}
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(new AssetKey(AssetType.TOPIC_SUPPLEMENTAL_INFO, item.id), toc)));
	}

	/** The graphics the request's keys name (graphics have English text only). */
	StandInServer.Answer graphics(String requestJson)
	{
		ContentGetRequest request = requestJson == null ? null : JsonTool.fromJson(requestJson, ContentGetRequest.class);
		List<Asset> found = new ArrayList<Asset>();
		if (request != null && request.getContentGetRequestKeys() != null)
			for (ContentGetRequestKey key : request.getContentGetRequestKeys())
			{
				StandInContent.Item item = content.item(key.getContentId());
				if (item != null && item.type.equals("graphic"))
					found.add(StandInServer.jsonAsset(new AssetKey(AssetType.GRAPHIC, item.id), graphic(item)));
			}
		return new StandInServer.Answer(200, StandInServer.assets(found.toArray(new Asset[0])));
	}

	/** A graphic's PNG (kind null) or thumbnail; a movie file is not found, as there is none. */
	StandInServer.Answer image(String id, String kind)
	{
		byte[] png = images.get(kind == null ? id : id + "/" + kind);
		if (png == null)
			return StandInServer.refuse(404, "REMOTE_SERVER_ERROR");
		return new StandInServer.Answer(200, png).header("Content-Type", "image/png");
	}

	/** The abstracts of the ids the path names (matrix parameters id), numbered as the topic cites them. */
	StandInServer.Answer abstracts(String path, String topicId)
	{
		StandInContent.Item topic = topicId == null ? null : content.item(topicId);
		List<Asset> found = new ArrayList<Asset>();
		for (String parameter : path.split(";"))
			if (parameter.startsWith("id="))
			{
				String id = URLDecoder.decode(parameter.substring("id=".length()), StandardCharsets.UTF_8);
				for (StandInContent.Item item : content.items)
					for (StandInContent.Reference reference : item.references)
						if (reference.id.equals(id))
							found.add(StandInServer.jsonAsset(new AssetKey(AssetType.ABSTRACT, id), abstractBundle(reference, topic)));
			}
		return new StandInServer.Answer(200, StandInServer.assets(found.toArray(new Asset[0])));
	}

	/** Whether the session has accepted the machine-translation agreement, after accepting it if asked to. */
	StandInServer.Answer agreement(String cookie, boolean accept)
	{
		if (cookie == null || cookie.isEmpty())
			return StandInServer.refuse(401, "HANDSHAKE_REQUIRED");
		boolean accepted;
		synchronized (agreed)
		{
			if (accept)
				agreed.add(cookie);
			accepted = agreed.contains(cookie);
		}
		Map<String, Object> value = new LinkedHashMap<String, Object>();
		value.put("value", accepted);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("data", value);
		answer.put("assets", new ArrayList<Object>());
		return new StandInServer.Answer(200, JsonTool.toJson(answer));
	}

	// ------------------------------------------------------------------ bundles

	private TopicInfo topicInfo(StandInContent.Item item, String languageCode)
	{
		Set<String> languages = new LinkedHashSet<String>();
		languages.add(ENGLISH);
		languages.addAll(item.translations.keySet());
		TopicInfo info = new TopicInfo(item.id, item.type, item.subtype, item.title, languageCode, languages);
		for (Map.Entry<String, StandInContent.Item> translation : item.translations.entrySet())
			info.setTitle(translation.getKey(), translation.getValue().title);
		info.setVersion(StandInContent.VERSION);
		info.setDisplayName(item.title);
		info.setExportId(item.id);
		info.setSpecialtyId(item.subtype);
		info.setLastMajorUpdateMs(Long.toString(UPDATED_MS));
		return info;
	}

	private List<ContributorGroup> contributors(StandInContent.Item item)
	{
		Map<String, ContributorGroup> groups = new LinkedHashMap<String, ContributorGroup>();
		for (StandInContent.Contributor contributor : item.contributors)
		{
			ContributorGroup group = groups.get(contributor.role);
			if (group == null)
			{
				group = new ContributorGroup(contributor.role, ContributorType.valueOf(contributor.role).getPluralHeading());
				groups.put(contributor.role, group);
			}
			group.addContributor(contributor.info());
		}
		return new ArrayList<ContributorGroup>(groups.values());
	}

	/** The item's graphics in groups by kind (the subtype after "graphic_"), each with a thumbnail. */
	private List<RelatedGraphics> relatedGraphics(StandInContent.Item item)
	{
		Map<String, RelatedGraphics> groups = new LinkedHashMap<String, RelatedGraphics>();
		for (String id : item.graphics)
		{
			StandInContent.Item graphic = content.item(id);
			String kind = graphic.subtype.substring("graphic_".length()).toUpperCase(Locale.ROOT) + "S";
			if (!groups.containsKey(kind))
				groups.put(kind, new RelatedGraphics(kind));
			GraphicRef ref = new GraphicRef(graphicInfo(graphic), graphic.title);
			ref.setThumbnailUrl(IMAGE_PATH + graphic.id + "/thumbnail");
			groups.get(kind).addGraphic(ref);
		}
		return new ArrayList<RelatedGraphics>(groups.values());
	}

	private static GraphicInfo graphicInfo(StandInContent.Item graphic)
	{
		Set<String> languages = new LinkedHashSet<String>();
		languages.add(ENGLISH);
		GraphicInfo info = new GraphicInfo(graphic.id, graphic.type, graphic.subtype, graphic.title, StandInContent.VERSION, ENGLISH,
				languages, graphic.title, graphic.id, graphic.caption, null);
		info.setThumbnailUrl(IMAGE_PATH + graphic.id + "/thumbnail");
		return info;
	}

	/** The bundle of a graphic of the data set, as the graphic answer holds it (for the content database). */
	GraphicBundle graphicBundle(String id)
	{
		return graphic(content.item(id));
	}

	private GraphicBundle graphic(StandInContent.Item graphic)
	{
		GraphicBundle bundle = new GraphicBundle();
		bundle.setGraphicInfo(graphicInfo(graphic));
		bundle.setContentStatus(ContentStatus.CURRENT);
		bundle.setBase64Image(Base64.getEncoder().encodeToString(images.get(graphic.id)));
		String file = "graphic_" + graphic.id + ".png";
		bundle.setImageSource(file);
		bundle.setImageHtml("<img class=\"graphicImage\" src=\"" + file + "\" alt=\"" + escape(graphic.title) + "\"/>"
				+ "<p class=\"graphicCaption\">" + escape(graphic.caption) + "</p>");
		bundle.setThumbnailUrl(IMAGE_PATH + graphic.id + "/thumbnail");
		bundle.setTitleCategory(graphic.subtype.substring("graphic_".length()).toUpperCase(Locale.ROOT));
		if (graphic.isMovie())
			bundle.setMovieUrl(IMAGE_PATH + graphic.id + "/movie");
		List<TopicInfo> topics = new ArrayList<TopicInfo>();
		Set<String> subtypes = new LinkedHashSet<String>();
		for (StandInContent.Item item : content.items)
			if (item.graphics.contains(graphic.id))
			{
				topics.add(topicInfo(item, ENGLISH));
				subtypes.add(item.subtype);
			}
		bundle.setRelatedTopics(topics);
		bundle.setRelatedTopicSubTypes(subtypes);
		bundle.setShowGraphicFeedback(true);
		return bundle;
	}

	private static AbstractBundle abstractBundle(StandInContent.Reference reference, StandInContent.Item topic)
	{
		AbstractInfo info = new AbstractInfo();
		info.setId(reference.id);
		info.setType("abstract");
		info.setTitle(reference.title);
		info.setLanguageCode(ENGLISH);
		info.setAuthors(reference.authors);
		info.setSource(reference.source);
		if (topic != null && topic.references.contains(reference))
		{
			info.setNumber(Integer.toString(topic.references.indexOf(reference) + 1));
			info.setTopicTitle(topic.title);
		}
		AbstractBundle bundle = new AbstractBundle();
		bundle.setAbstractInfo(info);
		bundle.setAbstractHtml("<p>" + escape(reference.text) + "</p>");
		return bundle;
	}

	// ------------------------------------------------------------------ html

	/**
	 * The topic's text: title, contributors link, review date placeholder, then each section under
	 * a heading whose id is the English section title, with a citation of one of the references;
	 * the first section also points to the related topics and the graphics; the references last.
	 */
	private String body(StandInContent.Item item, StandInContent.Item text, String language)
	{
		Map<String, String> w = words(language);
		StringBuilder html = new StringBuilder("<div id=\"topicContent\" class=\"utdArticleSection utdStyle\">\n");
		html.append("<h1 id=\"topicTitle\">").append(escape(text.title)).append("</h1>\n");
		if (!item.contributors.isEmpty())
			html.append("<div id=\"topicContributors\">").append(action("contributor", "see_link", item.id, data(item, language, null), w.get("contributors"))).append("</div>\n");
		html.append("<div id=\"topicWhatsNewContainer\"></div>\n");
		html.append("<p class=\"litReview\">").append(escape(w.get("literature"))).append(": $literature-review-date$.</p>\n");
		List<String> anchors = new ArrayList<String>(item.sections.keySet());
		List<String> headings = new ArrayList<String>(text.sections.keySet());
		for (int i = 0; i < anchors.size(); i++)
		{
			html.append("<h2 id=\"").append(escape(anchors.get(i))).append("\">").append(escape(headings.get(i))).append("</h2>\n<p>");
			html.append(escape(text.sections.get(headings.get(i))));
			if (!item.references.isEmpty())
				html.append(' ').append(citation(item, item.references.get(i % item.references.size()), language));
			html.append("</p>\n");
			if (i == 0)
			{
				for (String id : item.related)
				{
					StandInContent.Item related = content.item(id);
					html.append("<p>(").append(escape(w.get("see"))).append(' ')
							.append(action("topic", "see_link", item.id, data(related, ENGLISH, null), related.title)).append(".)</p>\n");
				}
				for (String id : item.graphics)
					html.append("<p>(").append(escape(w.get("see"))).append(' ').append(graphicLink(item, content.item(id), "see_link")).append(".)</p>\n");
			}
		}
		if (!item.references.isEmpty())
			html.append("<h2 id=\"references\">").append(escape(w.get("references"))).append("</h2>\n").append(references(item, language));
		return html.append("</div>").toString();
	}

	/** The outline: links to the sections and the references, then to the graphics and the related topics. */
	private String outline(StandInContent.Item item, StandInContent.Item text, String language)
	{
		Map<String, String> w = words(language);
		StringBuilder html = new StringBuilder("<div id=\"outline\">\n<h2>").append(escape(text.title)).append("</h2>\n<ul>\n");
		List<String> anchors = new ArrayList<String>(item.sections.keySet());
		List<String> headings = new ArrayList<String>(text.sections.keySet());
		for (int i = 0; i < anchors.size(); i++)
			html.append("<li>").append(action("topic", "outline_link", item.id, data(item, language, anchors.get(i)), headings.get(i))).append("</li>\n");
		if (!item.references.isEmpty())
			html.append("<li>").append(action("topic", "outline_link", item.id, data(item, language, "references"), w.get("references"))).append("</li>\n");
		html.append("</ul>\n");
		if (!item.graphics.isEmpty())
		{
			html.append("<h3>").append(escape(w.get("graphics"))).append("</h3>\n<ul>\n");
			for (String id : item.graphics)
				html.append("<li>").append(graphicLink(item, content.item(id), "outline_link")).append("</li>\n");
			html.append("</ul>\n");
		}
		if (!item.related.isEmpty())
		{
			html.append("<h3>").append(escape(w.get("related"))).append("</h3>\n<ul>\n");
			for (String id : item.related)
			{
				StandInContent.Item related = content.item(id);
				html.append("<li>").append(action("topic", "outline_link", item.id, data(related, ENGLISH, null), related.title)).append("</li>\n");
			}
			html.append("</ul>\n");
		}
		return html.append("</div>").toString();
	}

	/** The numbered list of the topic's references, each linking to its abstract. */
	private static String references(StandInContent.Item item, String language)
	{
		StringBuilder html = new StringBuilder("<ol id=\"reference\">\n");
		for (StandInContent.Reference reference : item.references)
		{
			String text = reference.authors + ". " + reference.title + ". " + reference.source + ".";
			html.append("<li>").append(action("abstract", "see_link", item.id, abstractData(item, reference, language), text)).append("</li>\n");
		}
		return html.append("</ol>\n").toString();
	}

	private static String citation(StandInContent.Item item, StandInContent.Reference reference, String language)
	{
		return action("abstract", "see_link", item.id, abstractData(item, reference, language), "[" + (item.references.indexOf(reference) + 1) + "]");
	}

	private static String graphicLink(StandInContent.Item topic, StandInContent.Item graphic, String source)
	{
		return action("graphic", source, topic.id, data(graphic, ENGLISH, null), graphic.title);
	}

	private static AppAction.UrlData data(StandInContent.Item item, String language, String section)
	{
		AppAction.UrlData data = new AppAction.UrlData();
		data.setId(item.id);
		data.setType(item.type);
		data.setSubtype(item.subtype);
		data.setTitle(item.title);
		data.setLanguageCode(language);
		data.setSection(section);
		return data;
	}

	private static AppAction.UrlData abstractData(StandInContent.Item item, StandInContent.Reference reference, String language)
	{
		AppAction.UrlData data = new AppAction.UrlData();
		data.setId(reference.id);
		data.setType("abstract");
		data.setNumber(Integer.toString(item.references.indexOf(reference) + 1));
		data.setLanguageCode(language);
		return data;
	}

	/** A link the client's page bridge runs: javascript:appAction({data:[...], meta:{assetType, source, topicId}}). */
	private static String action(String assetType, String source, String topicId, AppAction.UrlData data, String text)
	{
		AppAction.UrlMeta meta = new AppAction.UrlMeta();
		meta.setAssetType(assetType);
		meta.setSource(source);
		meta.setTopicId(topicId);
		meta.setSection(data.getSection());
		meta.setSectionName(data.getSection() == null ? null : text);
		AppAction action = new AppAction();
		action.setMeta(meta);
		action.addData(data);
		return "<a href=\"" + escape(action.createAppActionCall()) + "\">" + escape(text) + "</a>";
	}

	private static String escape(String text)
	{
		if (text == null)
			return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------ images

	/**
	 * A PNG of the graphic: on white, one solid shape in its colour (a diamond for an algorithm,
	 * a block for a table, a play triangle for a movie, else a disc) and its title below in a dark
	 * shade of that colour.
	 */
	private static byte[] draw(StandInContent.Item graphic, Color colour, int width, int height)
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(colour);
		int size = height / 2;
		int x = (width - size) / 2;
		int y = height / 10;
		if (graphic.subtype.equals("graphic_algorithm"))
			g.fillPolygon(new Polygon(new int[] { x + size / 2, x + size, x + size / 2, x }, new int[] { y, y + size / 2, y + size, y + size / 2 }, 4));
		else if (graphic.subtype.equals("graphic_table"))
			g.fillRect(x, y + size / 8, size, size * 3 / 4);
		else if (graphic.isMovie())
			g.fillPolygon(new Polygon(new int[] { x + size / 6, x + size, x + size / 6 }, new int[] { y, y + size / 2, y + size }, 3));
		else
			g.fillOval(x, y, size, size);
		g.setColor(colour.darker().darker());
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(9, height / 16)));
		FontMetrics metrics = g.getFontMetrics();
		int line = y + size + metrics.getHeight();
		StringBuilder text = new StringBuilder();
		for (String word : graphic.title.split(" "))
		{
			if (text.length() > 0 && metrics.stringWidth(text + " " + word) > width - 16)
			{
				g.drawString(text.toString(), (width - metrics.stringWidth(text.toString())) / 2, line);
				line += metrics.getHeight();
				text.setLength(0);
			}
			text.append(text.length() > 0 ? " " : "").append(word);
		}
		g.drawString(text.toString(), (width - metrics.stringWidth(text.toString())) / 2, line);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(image, "png", png);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return png.toByteArray();
	}
}
