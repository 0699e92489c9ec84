/*
 * Assembles the HTML page for one topic shown in a WebView, starting from a template chosen by
 * whether the topic is a calculator. The constructor does all the work in one pass: it adds
 * stylesheets and scripts, fills template placeholders for permissions, language links and inline
 * graphics, and builds a date string and a What's New block. It then splices those into the topic
 * body and passes the result through decorate to setBody.
 */
package com.renmevan.android.html;

import com.renmevan.android.content.ViewTopicActivity;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.ContentTextSize;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.CollectionsTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.TopicBundle;
import com.renmevan.web.api.content.TopicInfo;
import com.renmevan.web.api.content.WhatsNewNarrativeInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

/**
 * Start with a template, and perform complex splicing to generate a topic page.
 */
public class TopicPageBuilder extends HtmlDocumentBuilder {
	/**
	 * Builds the topic HTML text that is to be rendered within the WebView.
	 * 
	 * @param parent Object that we can use to talk to the UI.
	 * @param topicBundle Data about the topic.
	 * @param localItemInfo Client specific metadata about this topic
	 * @param activeExpandableContent Set of IDs of elements that are expanded
	 * @param showInlineGraphics Whether or not we show inline-graphics
	 * @param contentTextSize Topic text size to use for CSS
	 * @param translatedLanguage Language of the machine translation to show, if any
	 */
	public TopicPageBuilder(final PageHost parent, final TopicBundle topicBundle,
							final LocalItemInfo localItemInfo, Set activeExpandableContent,
							final boolean showInlineGraphics, final ContentTextSize contentTextSize,
							final LanguageCode translatedLanguage) {
		super(parent, chooseTemplate(topicBundle.getTopicInfo()), contentTextSize);

		addDefaultStyles();
		final boolean isCalculator = LocalItemInfo.isCalculator(topicBundle.getTopicInfo());
		setPlaceholder("$bodyOnloadJavascript$", null);
		addCoreStyles();
		// The translation spacing stylesheet is added whenever a machine translation bundle
		// exists, even when the page ends up showing the untranslated body.
		if (topicBundle.getMachineTranslationBundle() != null) {
			addCss("translation_spacing.css");
		}
		// Calculators get the two med calc stylesheets and no formula zoom script; other topics
		// get only the script.
		if (isCalculator) {
			addMedCalcCss("medcalcstyles.css");
			addMedCalcCss("medcalcstyles_android.css");
		} else {
			addScript("formulaZoom.js");
		}
		if (LanguageCode.AR.getCommonName().equals(topicBundle.getTopicInfo().getLanguageCode())) {
			addCss("noto-kufi-arabic.css");
		}
		addScript("jquery.min.js");
		addScript("utdandroid.js");
		addScript("find_in_page.js");
		addScript("monograph.2.js");
		addScript("monograph_ibn.js");
		addScript("patient_education_disclaimer.js");
		addScript("utd-topic-localization.js");

		addCommonScripts();

		ContentInfo contentInfo = UtdClient.getInstance().getContentService().getClientContentInfo();

		setPlaceholder("$lexi-interact-program-link-display-css$",
				UtdClient.getInstance().getDevicePermission().isHasDrugInteractionPermission() ? "inline" : "none");
		setPlaceholder("$topic-container-class-name$", LocalItemInfo.isDrug(topicBundle.getTopicInfo()) ? "drugTopic" : "");

		// Date precedence: a positive literature review time in milliseconds wins; otherwise a
		// positive, parseable last major update time from the topic; otherwise the preformatted
		// ContentInfo string; and if that is empty, the fixed text Date unavailable.
		String lastReviewDate = contentInfo.getLitReviewDateString();
		LanguageCode languageCode = LanguageCode.getLanguageCode(topicBundle.getTopicInfo().getLanguageCode());
		// An unrecognised topic language code falls back to US English, so the formatter always
		// has a locale.
		if (languageCode == null) {
			languageCode = LanguageCode.EN_US;
		}
		// Simplified Chinese gets a numeric year-month pattern; every other language gets the
		// abbreviated month name followed by the year, spelled in that language's locale.
		String formatStyle = LanguageCode.ZH_HANS.equals(languageCode) ? "yyyy-MM" : "MMM yyyy";
		DateFormat df = new SimpleDateFormat(formatStyle, languageCode.getLocale());
		if (contentInfo.getLitReviewDateMs() > 0) {
			lastReviewDate = df.format(new Date(contentInfo.getLitReviewDateMs()));
		} else if (!StringTool.isEmpty(topicBundle.getTopicInfo().getLastMajorUpdateMs())) {
			try {
				long localDate = Long.parseLong(topicBundle.getTopicInfo().getLastMajorUpdateMs());
				if (localDate > 0) {
					lastReviewDate = df.format(new Date(localDate));
				}
			} catch (NumberFormatException ignored) {

			}
		}
		if (StringTool.isEmpty(lastReviewDate)) {
			lastReviewDate = "Date unavailable";
		}

		// The view-in-language link stays hidden unless the topic lists at least one language
		// other than its own. For example, codes en and es on an en topic give visibleScreenOnly,
		// while a list holding only en, or no list, gives visibleNever.
		String viewInLanguageDisplayCss = "visibleNever";
		if (topicBundle.getTopicInfo().getLanguageCodes() != null) {
			for (final String language : topicBundle.getTopicInfo().getLanguageCodes()) {
				if (!language.equals(topicBundle.getTopicInfo().getLanguageCode())) {
					viewInLanguageDisplayCss = "visibleScreenOnly";
				}
			}
		}
		setPlaceholder("$view-in-language-display-css-class$", viewInLanguageDisplayCss);
		String inlineGraphicsDisplayCss = "none";
		String topicContentMarginRightCss = "";
		// Inline graphics need all three conditions: the caller's flag, a topic that isLabITopic
		// accepts, and a non-empty graphics list. When they hold, the panel fills its placeholder
		// and the content gets a 230 pixel right margin beside it.
		if (showInlineGraphics && LocalItemInfo.isLabITopic(topicBundle.getTopicInfo()) && !CollectionsTool.isEmpty(
				topicBundle.getInlineGraphics())) {
			setPlaceholder("$inline-graphics-html$", buildInlineGraphics(topicBundle, true, "topic_panel"));
			inlineGraphicsDisplayCss = "inherit";
			topicContentMarginRightCss = "margin-right:230px;";
		}
		setPlaceholder("$topic-content-margin-right-css$", topicContentMarginRightCss);
		setPlaceholder("$inline-graphics-display-css$", inlineGraphicsDisplayCss);

		final StringBuilder sbWhatsNews = new StringBuilder();
		// Items are built only with the topics-that-changed permission; without it the container
		// placeholder in the body is removed.
		if (UtdClient.getInstance().getDevicePermission().isHasTopicsThatChangedPermissions()) {
			final CharSequence whatsNewDiv = loadTemplate("WhatsNewItemTemplate.html");
			final String sbItemTemplate;

			// loadTemplate returns a CharSequence: a StringBuilder is copied to a String, and any
			// other value is cast to String.
			if (whatsNewDiv instanceof StringBuilder) {
				sbItemTemplate = whatsNewDiv.toString();
			} else {
				sbItemTemplate = (String) whatsNewDiv;
			}

			// PCU and What's New anchors are numbered separately, and expired items are skipped
			// before numbering. For example, PCU, expired, What's New, PCU yields PCU0, WhatsNew0,
			// PCU1.
			int whatsNewCount = 0;
			int pcuCount = 0;
			if (topicBundle.getWhatsNewInfo() != null) {
				for (final WhatsNewNarrativeInfo whatsNewNarrativeInfo : topicBundle.getWhatsNewInfo()) {
					if (whatsNewNarrativeInfo.isExpired()) {
						continue;
					}
					final StringBuilder sb = new StringBuilder(sbItemTemplate);
					final String wrapperId = "whats_new_" + whatsNewNarrativeInfo.getContentId();
					String headerName;
					final String anchorId;
					final String wrapperCollapsedStyleName;
					// An item stays expanded only if its wrapper id is in the caller's set; a null
					// set leaves every item collapsed.
					if (activeExpandableContent != null && activeExpandableContent.contains(wrapperId)) {
						wrapperCollapsedStyleName = "";
					} else {
						wrapperCollapsedStyleName = "collapsed";
					}
					if (whatsNewNarrativeInfo.isPcu()) {
						anchorId = "PCU" + pcuCount;
						headerName = "Practice Changing UpDate";
						++pcuCount;
					} else {
						anchorId = "WhatsNew" + whatsNewCount;
						headerName = "What's New";
						++whatsNewCount;
					}
					replacePlaceholder(sb, "$new-indicator-display-css$",
							(localItemInfo != null && localItemInfo.isNew(whatsNewNarrativeInfo)) ? "inline" : "none");
					replacePlaceholder(sb, "$anchor-id$", anchorId);
					replacePlaceholder(sb, "$title$", headerName);
					replacePlaceholder(sb, "$html$", whatsNewNarrativeInfo.getHtml());
					replacePlaceholder(sb, "$wrapper-id$", wrapperId);
					replacePlaceholder(sb, "$collapsed-style-name$", wrapperCollapsedStyleName);
					sbWhatsNews.append(sb.toString());
				}
			}
		}

		String body;

		// The body comes from the translated content for the requested language when isTranslated
		// accepts it, and from the original bundle otherwise.
		boolean isTranslated = ViewTopicActivity.Companion.isTranslated(translatedLanguage);
		if (isTranslated) {
			body = topicBundle.getMachineTranslationBundle().getTranslatedTopicContent(translatedLanguage).getBodyHtml();
		} else {
			body = topicBundle.getBodyHtml();
		}
		body = body.replace("$literature-review-date$", lastReviewDate);
		String whatsNewPlaceholder = "<div id=\"topicWhatsNewContainer\"></div>";
		final String replacement;
		if (sbWhatsNews.length() > 0) {
			replacement = "<div id=\"topicWhatsNewContainer\">" + sbWhatsNews.toString() + "</div>";
		} else {
			replacement = "";
		}
		// The empty container div is replaced by one holding all items, or deleted when there are
		// none. The match is exact text, so a container written with other attributes or spacing
		// is left unchanged.
		body = body.replace(whatsNewPlaceholder, replacement);


		final String topicDivPrefix = "<div id=\"topicContent\"";
		// A body without its own topicContent div is wrapped in one with the standard article
		// classes.
		if (!body.contains(topicDivPrefix)) {
			body = String.format("<div id=\"topicContent\" class=\"utdArticleSection utdStyle\">%s</div>", body);
		}

		setBody(decorate(body));
	}

	/**
	 * @param topicInfo topic info object
	 * @return path to the template corresponding to the topic.
	 */
	private static String chooseTemplate(final TopicInfo topicInfo) {
		if (LocalItemInfo.isCalculator(topicInfo)) {
			return "Template.html";
		} else {
			return "TextTemplate.html";
		}
	}
}
