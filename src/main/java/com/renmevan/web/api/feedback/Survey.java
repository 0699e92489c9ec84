/*
 * Describes a survey: its identity, one of three numeric types, intro and opt-out texts, a logo,
 * an untyped item list and a per-page question limit. Only the per-page limit can change after
 * construction.
 */
package com.renmevan.web.api.feedback;

import com.renmevan.vo.ValueObject;

import java.util.List;

public class Survey extends ValueObject {

    /**
     * Values for the type field; the constructor does not check that type is one of them.
     */
    public static final int TYPE_GENERAL = 1;
    public static final int TYPE_DENISES = 2;
    public static final int TYPE_TEMPLATE = 3;

    private int id;
    private String name;
    private int type;
    private String description;
    private String introduction;
    private boolean optOutable;
    private String optOutMessage;
    private String logo;
    /**
     * Raw List, so element types are not checked, and it may be null.
     */
    private List items;
    private int maxQuestionsPerPage;

    /**
     * maxQuestionsPerPage is passed before items, unlike the field order, so check argument
     * positions when calling.
     */
    public Survey(int id,
                  String name,
                  int type,
                  String description,
                  String introduction,
                  boolean optOutable,
                  String optOutMessage,
                  String logo,
                  int maxQuestionsPerPage,
                  List items) {

        this.id = id;
        this.name = name;
        this.type = type;
        this.description = description;
        this.introduction = introduction;
        this.optOutable = optOutable;
        this.optOutMessage = optOutMessage;
        this.logo = logo;
        this.items = items;
        this.maxQuestionsPerPage = maxQuestionsPerPage;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List getItems() {
        return items;
    }

    public String getLogo() {
        return logo;
    }

    public int getMaxQuestionsPerPage() {
        return maxQuestionsPerPage;
    }

    public String getName() {
        return name;
    }

    /**
     * Guards against a null list: a survey built with null items reports 0, and one built with
     * three items reports 3.
     */
    public int getNumItems() {
        return items != null ? items.size() : 0;
    }

    public String getOptOutMessage() {
        return optOutMessage;
    }

    public int getType() {
        return type;
    }

    public boolean isOptOutable() {
        return optOutable;
    }

    public void setMaxQuestionsPerPage(int maxQuestionsPerPage) {
        this.maxQuestionsPerPage = maxQuestionsPerPage;
    }
}
