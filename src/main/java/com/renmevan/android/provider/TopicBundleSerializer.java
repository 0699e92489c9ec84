/*
 * Gson TypeAdapter that writes a TopicBundle as one flat JSON object. HTML and text properties go
 * out as JSON strings and the show flags as booleans, while lists and nested objects are first
 * turned into JSON text by a separate Gson instance and then stored as string values, so they
 * appear as escaped text rather than nested structures.
 */
package com.renmevan.android.provider;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.renmevan.web.api.content.TopicBundle;

import java.io.IOException;

public class TopicBundleSerializer extends TypeAdapter<TopicBundle> {

    @Override
    public TopicBundle read(JsonReader reader) throws IOException {


        return new TopicBundle(); //TODO: implement deserializing
    }

    @Override
    public void write(JsonWriter writer, TopicBundle topicBundle) throws IOException {
        writer.beginObject();
        // new Gson().toJson returns a String, which value(String) then quotes and escapes; a list
        // of two headings, for instance, ends up as one string holding "[...]" instead of a JSON
        // array, and a null getter result becomes the string "null".
        writer.name("tocInfo").value(new Gson().toJson(topicBundle.getTopicInfo()));
        // Plain string getters go straight to value(String); a null result becomes a JSON null or,
        // if the writer does not serialize nulls, the field is left out.
        writer.name("outlineHtml").value(topicBundle.getOutlineHtml());
        writer.name("bodyHtml").value(topicBundle.getBodyHtml());
        writer.name("contributorsHtml").value(topicBundle.getContributorsHtml());
        writer.name("contributorDetailsHtml").value(topicBundle.getContributorDetailsHtml());
        writer.name("contributorDisclosureHtml").value(topicBundle.getContributorDisclosureHtml());
        writer.name("relatedGraphics").value(new Gson().toJson(topicBundle.getRelatedGraphics()));
        writer.name("inlineGraphics").value(new Gson().toJson(topicBundle.getInlineGraphics()));
        writer.name("referencedGraphics").value(new Gson().toJson(topicBundle.getReferencedGraphics()));
        writer.name("relatedCalculators").value(new Gson().toJson(topicBundle.getRelatedCalculators()));
        writer.name("relatedTopics").value(new Gson().toJson(topicBundle.getRelatedTopics()));
        writer.name("referenceHtml").value(topicBundle.getReferenceHtml());
        writer.name("contributors").value(new Gson().toJson(topicBundle.getContributors()));
        writer.name("contentStatus").value(new Gson().toJson(topicBundle.getContentStatus()));
        writer.name("headings").value(new Gson().toJson(topicBundle.getHeadings()));
        writer.name("keywords").value(new Gson().toJson(topicBundle.getKeywords()));
        writer.name("addTopicMetaLanguageLinks").value(topicBundle.getMetaDescription());
        writer.name("relatedGraphicsHtml").value(topicBundle.getRelatedGraphicsHtml());
        writer.name("relatedTopicsHtml").value(topicBundle.getRelatedTopicsHtml());
        writer.name("relatedCalculatorsHtml").value(topicBundle.getRelatedCalculatorsHtml());
        writer.name("calculatorJavaScript").value(topicBundle.getCalculatorJavaScript());
        writer.name("viewOutlineText").value(topicBundle.getViewOutlineText());
        writer.name("viewTopicText").value(topicBundle.getViewTopicText());
        writer.name("formatVersion").value(topicBundle.getFormatVersion());
        writer.name("otherLanguageCode").value(topicBundle.getOtherLanguageCode());
        writer.name("metaDescription").value(topicBundle.getMetaDescription());
        // The show flags are written as JSON boolean literals, not strings.
        writer.name("showTopicFeedback").value(topicBundle.isShowTopicFeedback());
        writer.name("showRelatedTopics").value(topicBundle.isShowRelatedTopics());
        writer.name("showCalculators").value(topicBundle.isShowCalculators());
        writer.name("showContributors").value(topicBundle.isShowContributors());
        writer.name("showGraphics").value(topicBundle.isShowGraphics());
        writer.name("showReferences").value(topicBundle.isShowReferences());
        writer.name("whatsNewInfo").value(new Gson().toJson(topicBundle.getWhatsNewInfo()));

        // Closes the object begun above; JsonWriter throws if the begin and end calls do not pair
        // up.
        writer.endObject();
    }



}
