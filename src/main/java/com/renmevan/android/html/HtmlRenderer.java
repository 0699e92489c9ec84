package com.renmevan.android.html;

import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.GraphicBundle;
import com.renmevan.web.api.content.GraphicInfo;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.List;

/**
 * The page of one or more graphics (ViewGraphicActivity): per graphic its title, its image html
 * (whose image source the activity then points at a local file) and, for a movie, a play link
 * (graphics.js playMovie, handled as PLAYMOVIE-&lt;graphic id&gt;).
 */
public class HtmlRenderer {

    private final HtmlResources.ResourceLoader resourceLoader;
    private final List<GraphicBundle> graphicBundles;

    public HtmlRenderer(HtmlResources.ResourceLoader resourceLoader, List<GraphicBundle> graphicBundles) {
        this.resourceLoader = resourceLoader;
        this.graphicBundles = graphicBundles;
    }

    /**
     * Script that refits the graphics after the screen size changed (graphics.js).
     */
    public static String getConfigurationChangeScript() {
        return "resizeGraphics();";
    }

    public CharSequence render() {
        HtmlDocumentBuilder builder = new HtmlDocumentBuilder(resourceLoader, null);
        builder.addDefaultStyles();
        builder.addCoreStyles();
        builder.addScript("utdandroid.js");
        builder.addCommonScripts();
        builder.startBody();
        if (graphicBundles != null) {
            for (GraphicBundle bundle : graphicBundles) {
                GraphicInfo info = bundle.getGraphicInfo();
                String id = info != null ? info.getId() : null;
                builder.appendHtml("<div class=\"graphic\"" + (id != null ? " id=\"graphic_" + StringEscapeUtils.escapeHtml4(id) + "\"" : "") + ">");
                if (info != null && !StringTool.isEmpty(info.getTitle())) {
                    builder.appendHtml("<h3 class=\"graphicTitle\">" + StringEscapeUtils.escapeHtml4(info.getTitle()) + "</h3>");
                }
                if (!StringTool.isEmpty(bundle.getImageHtml())) {
                    builder.appendHtml(bundle.getImageHtml());
                } else if (!StringTool.isEmpty(bundle.getImageSource())) {
                    builder.appendHtml("<img src=\"" + StringEscapeUtils.escapeHtml4(bundle.getImageSource()) + "\"/>");
                }
                if (!StringTool.isEmpty(bundle.getMovieUrl()) && id != null) {
                    builder.appendHtml("<p><a href=\"javascript:playMovie('" + StringEscapeUtils.escapeEcmaScript(id).replace("\"", "&quot;") + "')\">&#9654; Play</a></p>");
                }
                builder.appendHtml("</div>");
            }
        }
        return builder.build();
    }
}
