/*
 * Carries find-in-page results per category: calculators, graphics, outline, text and topics each
 * get a count and an HTML fragment, alongside a status and a list of what's-new entries. Each
 * field is read and written on its own; nothing ties a count to its HTML, so a caller sets the two
 * separately.
 */
package com.renmevan.web.api.content;

import com.renmevan.vo.WhatsNewFindInPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A bundle of fields and messages to display metrics for Find in Page.
 */
public class FindInTopicBundle implements ServiceBundle {

    /**
     * Counts are boxed Integers, so a category that was never set reads as null rather than zero.
     */
    private Integer calculatorCount;
    private String calculatorsHtml;
    private Integer graphicCount;
    private String graphicsHtml;
    private Integer outlineCount;
    private String outlineHtml;
    private String status;
    private Integer textCount;
    private String textHtml;
    private Integer topicCount;
    private String topicHtml;
    /**
     * The only field initialised up front; it has no setter, so entries are added by mutating the
     * list from getWhatsNewInfoList.
     */
    private List<WhatsNewFindInPageInfo> whatsNewInfoList = new ArrayList<>();

    public Integer getCalculatorCount() {
        return calculatorCount;
    }

    public String getCalculatorsHtml() {
        return calculatorsHtml;
    }

    public Integer getGraphicCount() {
        return graphicCount;
    }

    public String getGraphicsHtml() {
        return graphicsHtml;
    }

    public Integer getOutlineCount() {
        return outlineCount;
    }

    public String getOutlineHtml() {
        return outlineHtml;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTextCount() {
        return textCount;
    }

    public String getTextHtml() {
        return textHtml;
    }

    public Integer getTopicCount() {
        return topicCount;
    }

    public String getTopicHtml() {
        return topicHtml;
    }

    /**
     * Returns the live list, so anything added through it becomes part of this bundle.
     */
    public List<WhatsNewFindInPageInfo> getWhatsNewInfoList() {
        return whatsNewInfoList;
    }

    public void setCalculatorCount(Integer calculatorCount) {
        this.calculatorCount = calculatorCount;
    }

    public void setCalculatorsHtml(String calculatorsHtml) {
        this.calculatorsHtml = calculatorsHtml;
    }

    public void setGraphicCount(Integer graphicCount) {
        this.graphicCount = graphicCount;
    }

    public void setGraphicsHtml(String graphicsHtml) {
        this.graphicsHtml = graphicsHtml;
    }

    public void setOutlineCount(Integer outlineCount) {
        this.outlineCount = outlineCount;
    }

    public void setOutlineHtml(String outlineHtml) {
        this.outlineHtml = outlineHtml;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTextCount(Integer textCount) {
        this.textCount = textCount;
    }

    public void setTextHtml(String textHtml) {
        this.textHtml = textHtml;
    }

    public void setTopicCount(Integer topicCount) {
        this.topicCount = topicCount;
    }

    public void setTopicHtml(String topicHtml) {
        this.topicHtml = topicHtml;
    }

}
