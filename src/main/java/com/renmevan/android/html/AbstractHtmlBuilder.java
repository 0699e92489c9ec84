/*
 * Writes an HTML page of cited abstracts into the HtmlDocumentBuilder it extends. The constructor
 * emits the default and core styles, opens the body and adds the optional subtitle, after which
 * addAbstract can be called once per abstract in display order. Citation fields are HTML-escaped,
 * while the abstract's own HTML is appended as markup.
 */
package com.renmevan.android.html;

import com.renmevan.app.client.tools.ContentTextSize;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.AbstractBundle;
import com.renmevan.web.api.content.AbstractInfo;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The page of cited abstracts (ViewCitationActivity): a heading, then one section per abstract with
 * its citation (number, title, authors, source, PubMed id) and its text.
 */
public class AbstractHtmlBuilder extends HtmlDocumentBuilder {

    public AbstractHtmlBuilder(HtmlResources.ResourceLoader resourceLoader, String subTitle, ContentTextSize contentTextSize) {
        super(resourceLoader, contentTextSize);
        addDefaultStyles();
        addCoreStyles();
        startBody();
        // Skipped when StringTool.isEmpty reports the subtitle empty, so no empty heading is
        // written.
        if (!StringTool.isEmpty(subTitle)) {
            appendHtml("<h2 class=\"abstractSubTitle\">" + StringEscapeUtils.escapeHtml4(subTitle) + "</h2>");
        }
    }

    public void addAbstract(AbstractBundle abstractBundle) {
        AbstractInfo info = abstractBundle.getAbstractInfo();
        appendHtml("<div class=\"abstract\">");
        // Without AbstractInfo the citation paragraph is left out, but the div and its rule are
        // still written.
        if (info != null) {
            StringBuilder citation = new StringBuilder("<p class=\"abstractCitation\">");
            if (!StringTool.isEmpty(info.getNumber())) {
                // Each present field adds its own piece: number 3 gives a bold "3." and a space,
                // followed by the bold title and a line break.
                citation.append("<b>").append(StringEscapeUtils.escapeHtml4(info.getNumber())).append(".</b> ");
            }
            if (!StringTool.isEmpty(info.getTitle())) {
                citation.append("<b>").append(StringEscapeUtils.escapeHtml4(info.getTitle())).append("</b><br/>");
            }
            if (!StringTool.isEmpty(info.getAuthors())) {
                citation.append(StringEscapeUtils.escapeHtml4(info.getAuthors())).append("<br/>");
            }
            if (!StringTool.isEmpty(info.getSource())) {
                citation.append("<i>").append(StringEscapeUtils.escapeHtml4(info.getSource())).append("</i><br/>");
            }
            if (!StringTool.isEmpty(info.getAffiliation())) {
                citation.append(StringEscapeUtils.escapeHtml4(info.getAffiliation())).append("<br/>");
            }
            if (!StringTool.isEmpty(info.getPmid())) {
                // PMID comes last and has no line break, because the paragraph closes right after
                // it.
                citation.append("PMID: ").append(StringEscapeUtils.escapeHtml4(info.getPmid()));
            }
            citation.append("</p>");
            appendHtml(citation);
        }
        if (!StringTool.isEmpty(abstractBundle.getAbstractHtml())) {
            appendHtml("<div class=\"abstractText\">" + abstractBundle.getAbstractHtml() + "</div>");
        }
        // Every abstract, the last one included, is followed by a horizontal rule.
        appendHtml("</div><hr/>");
    }
}
