package com.renmevan.android.html;

import com.renmevan.app.client.tools.ContentTextSize;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.AppAction;
import com.renmevan.web.api.content.GraphicInfo;
import com.renmevan.web.api.content.GraphicRef;
import com.renmevan.web.api.content.TopicBundle;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds an HTML page from a template. Templates hold placeholders, names between dollar signs:
 * $styles$ (the stylesheets added with addCss...), $scripts$ (the scripts added with addScript...),
 * $body$ (setBody / appendHtml) and $darkModeClass$ (setDarkMode); any other placeholder is filled
 * with setPlaceholder / replacePlaceholder, and one never filled is left empty.
 * Stylesheets and scripts are inlined, so the page needs no base URL to find them.
 */
public class HtmlDocumentBuilder {

    public static final String PLACEHOLDER_STYLES = "$styles$";
    public static final String PLACEHOLDER_SCRIPTS = "$scripts$";
    public static final String PLACEHOLDER_BODY = "$body$";
    public static final String PLACEHOLDER_DARK_MODE_CLASS = "$darkModeClass$";

    /** Body class that utd_android.css styles for dark mode. */
    public static final String DARK_MODE_CLASS = "darkMode";

    /** The page used when no template is named: the same placeholders as Template.html. */
    private static final String DEFAULT_TEMPLATE = "<!DOCTYPE html>\n"
            + "<html>\n<head>\n<meta charset=\"utf-8\">\n"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
            + PLACEHOLDER_STYLES + "\n</head>\n"
            + "<body class=\"" + PLACEHOLDER_DARK_MODE_CLASS + "\" onload=\"$bodyOnloadJavascript$\">\n"
            + PLACEHOLDER_BODY + "\n" + PLACEHOLDER_SCRIPTS + "\n</body>\n</html>";

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$([A-Za-z][A-Za-z0-9_-]*)\\$");

    private final HtmlResources.ResourceLoader resourceLoader;
    private final ContentTextSize contentTextSize;
    private final String template;
    private final StringBuilder styles = new StringBuilder();
    private final StringBuilder scripts = new StringBuilder();
    private StringBuilder body = new StringBuilder();
    private final Map<String, String> placeholders = new HashMap<>();
    private boolean darkMode;

    /**
     * A page on the built-in template.
     */
    public HtmlDocumentBuilder(HtmlResources.ResourceLoader resourceLoader, ContentTextSize contentTextSize) {
        this.resourceLoader = resourceLoader;
        this.contentTextSize = contentTextSize;
        this.template = DEFAULT_TEMPLATE;
    }

    /**
     * A page on the named template, read with the host's resource loader.
     */
    public HtmlDocumentBuilder(PageHost parent, String template, ContentTextSize contentTextSize) {
        this.resourceLoader = parent.getResourceLoader();
        this.contentTextSize = contentTextSize;
        this.template = loadTemplate(template).toString();
    }

    /**
     * Reads a template (or any other text resource) as is.
     */
    protected CharSequence loadTemplate(String name) {
        return new StringBuilder(resourceLoader.getResource(name));
    }

    public void addCss(String name) {
        appendStyle(resourceLoader.getResource(name));
    }

    /**
     * Like addCss, but a stylesheet that cannot be read is left out.
     */
    public void addOptionalCss(String name) {
        String css;
        try {
            css = resourceLoader.getResource(name);
        } catch (RuntimeException e) {
            return;
        }
        appendStyle(css);
    }

    /**
     * Stylesheets of the calculator pages (medcalcstyles*.css).
     */
    public void addMedCalcCss(String name) {
        addCss(name);
    }

    /**
     * The font and the app's page styles, which every content page uses.
     */
    public void addDefaultStyles() {
        addCss("noto-sans.css");
        addCss("utd_android.css");
    }

    /**
     * The generated content stylesheets (classes used inside topic and graphic html).
     */
    public void addCoreStyles() {
        addOptionalCss("UTD_gx_gen.css");
        addOptionalCss("UTD_gx_gen_android.css");
    }

    public void addScript(String name) {
        scripts.append("<script type=\"text/javascript\">\n")
                .append(resourceLoader.getResource(name))
                .append("\n</script>\n");
    }

    /**
     * Scripts every page with graphics uses.
     */
    public void addCommonScripts() {
        addScript("graphics.js");
    }

    /**
     * Starts the page text: what appendHtml adds from here on is the body.
     */
    public void startBody() {
        body = new StringBuilder();
    }

    public void appendHtml(CharSequence html) {
        if (html != null) {
            body.append(html);
        }
    }

    public void setBody(String html) {
        body = new StringBuilder(html == null ? "" : html);
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    /**
     * Fills a placeholder of the template; null leaves it empty.
     */
    public void setPlaceholder(String placeholder, String value) {
        placeholders.put(placeholder, value == null ? "" : value);
    }

    /**
     * Same as setPlaceholder.
     */
    public void replacePlaceholder(String placeholder, String value) {
        setPlaceholder(placeholder, value);
    }

    /**
     * Replaces every occurrence of a placeholder in sb; null counts as empty. Text put in is not
     * searched again.
     */
    public static void replacePlaceholder(StringBuilder sb, String placeholder, String value) {
        String replacement = value == null ? "" : value;
        int index = sb.indexOf(placeholder);
        while (index >= 0) {
            sb.replace(index, index + placeholder.length(), replacement);
            index = sb.indexOf(placeholder, index + replacement.length());
        }
    }

    /**
     * The whole page. Placeholders are filled in one pass over the template, so the stylesheets,
     * scripts and body put in are never searched for placeholders themselves.
     */
    public CharSequence build() {
        Map<String, String> values = new HashMap<>(placeholders);
        values.put(PLACEHOLDER_STYLES, textSizeStyle() + styles);
        values.put(PLACEHOLDER_SCRIPTS, scripts.toString());
        values.put(PLACEHOLDER_BODY, body.toString());
        values.put(PLACEHOLDER_DARK_MODE_CLASS, darkMode ? DARK_MODE_CLASS : "");

        StringBuilder page = new StringBuilder(template.length() + styles.length() + scripts.length() + body.length());
        Matcher matcher = PLACEHOLDER.matcher(template);
        int last = 0;
        while (matcher.find()) {
            page.append(template, last, matcher.start());
            String value = values.get(matcher.group());
            if (value != null) {
                page.append(value);
            }
            last = matcher.end();
        }
        page.append(template, last, template.length());
        return page;
    }

    /**
     * Lets wide tables scroll sideways instead of widening the page.
     */
    protected String decorate(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?i)<table\\b", "<div style=\"overflow-x: auto;\"><table")
                .replaceAll("(?i)</table\\s*>", "</table></div>");
    }

    /**
     * Thumbnails of the topic's inline graphics; a tap opens the graphic through appAction with the
     * given source (e.g. "topic_panel").
     *
     * @param showLabels whether each thumbnail is captioned with its label
     */
    protected String buildInlineGraphics(TopicBundle topicBundle, boolean showLabels, String source) {
        StringBuilder sb = new StringBuilder();
        if (topicBundle.getInlineGraphics() == null) {
            return "";
        }
        for (GraphicRef graphicRef : topicBundle.getInlineGraphics()) {
            GraphicInfo graphicInfo = graphicRef.getGraphicInfo();
            if (graphicInfo == null) {
                continue;
            }
            AppAction appAction = new AppAction();
            AppAction.UrlMeta meta = new AppAction.UrlMeta();
            meta.setAssetType("graphic");
            meta.setSource(source);
            if (topicBundle.getTopicInfo() != null) {
                meta.setTopicId(topicBundle.getTopicInfo().getId());
            }
            appAction.setMeta(meta);
            AppAction.UrlData data = new AppAction.UrlData();
            data.setId(graphicInfo.getId());
            data.setType(graphicInfo.getType());
            data.setTitle(graphicInfo.getTitle());
            data.setLanguageCode(graphicInfo.getLanguageCode());
            appAction.addData(data);

            String label = StringTool.isEmpty(graphicRef.getLabel()) ? graphicInfo.getTitle() : graphicRef.getLabel();
            String imageSource = null;
            if (!StringTool.isEmpty(graphicRef.getThumbnailData())) {
                imageSource = "data:image/png;base64," + graphicRef.getThumbnailData();
            } else if (!StringTool.isEmpty(graphicRef.getThumbnailUrl())) {
                imageSource = graphicRef.getThumbnailUrl();
            }

            sb.append("<div class=\"inlineGraphic\"><a href=\"")
                    .append(StringEscapeUtils.escapeHtml4(appAction.createAppActionCall()))
                    .append("\">");
            if (imageSource != null) {
                sb.append("<img src=\"").append(StringEscapeUtils.escapeHtml4(imageSource))
                        .append("\" alt=\"").append(StringEscapeUtils.escapeHtml4(label)).append("\"/>");
            }
            if (showLabels || imageSource == null) {
                sb.append("<div class=\"inlineGraphicLabel\">").append(StringEscapeUtils.escapeHtml4(label)).append("</div>");
            }
            sb.append("</a></div>");
        }
        return sb.toString();
    }

    /**
     * The reader's text size (Settings) as a page style.
     */
    private String textSizeStyle() {
        if (contentTextSize == null) {
            return "";
        }
        return "<style type=\"text/css\">body { font-size: " + contentTextSize.getTextPercentage() + "%; }</style>\n";
    }

    private void appendStyle(String css) {
        styles.append("<style type=\"text/css\">\n").append(css).append("\n</style>\n");
    }

    protected HtmlResources.ResourceLoader getResourceLoader() {
        return resourceLoader;
    }
}
