/*
 * Turns matched-drug results into flat bundles holding a drug's name, id, global id and a
 * duplicate flag. wrapDrugs maps each result's match status to that flag, giving one bundle per
 * result in the same order. The bundles stay mutable through their setters.
 */
package com.renmevan.web.api.druginteraction;

import com.renmevan.vo.druginteraction.MatchedDrugResult;
import com.renmevan.web.api.content.ServiceBundle;

import java.util.List;

import jersey.repackaged.com.google.common.base.Function;
import jersey.repackaged.com.google.common.collect.Lists;

public class DrugBundle implements ServiceBundle {

    private String name;
    private String id;
    private String globalId;
    private Boolean duplicateDrugPresent;

    public DrugBundle(String name, String id, String globalId, Boolean duplicateDrugPresent) {
        this.name = name;
        this.id = id;
        this.globalId = globalId;
        this.duplicateDrugPresent = duplicateDrugPresent;
    }

    /**
     * Returns a Guava transformed view, not a copy. apply runs again on each element read, so the
     * drug is read at access time and changes to the source list show through. Any exception from
     * apply surfaces when the list is read, not here.
     */
    public static List<DrugBundle> wrapDrugs(List<MatchedDrugResult> normalizedResults) {
        return Lists.transform(normalizedResults, new Function<MatchedDrugResult, DrugBundle>() {
            @Override
            public DrugBundle apply(MatchedDrugResult input) {
                DrugBundle drugBundle;
                // PARTIAL and EXACT set the duplicate flag to true, while NOMATCH and any other
                // status set it to false. A null status throws NullPointerException at this
                // switch.
                switch (input.getMatchStatus()) {
                    case NOMATCH:
                        drugBundle = new DrugBundle(input.getDrug().getName(), input.getDrug().getId(), input.getDrug().getGlobalId(), false);
                        break;
                    case PARTIAL:
                        drugBundle = new DrugBundle(input.getDrug().getName(), input.getDrug().getId(), input.getDrug().getGlobalId(), true);
                        break;
                    case EXACT:
                        drugBundle = new DrugBundle(input.getDrug().getName(), input.getDrug().getId(), input.getDrug().getGlobalId(), true);
                        break;
                    default:
                        drugBundle = new DrugBundle(input.getDrug().getName(), input.getDrug().getId(), input.getDrug().getGlobalId(), false);
                        break;
                }
                return drugBundle;

            }
        });
    }

    public Boolean getDuplicateDrugPresent() {
        return duplicateDrugPresent;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setDuplicateDrugPresent(Boolean duplicateDrugPresent) {
        this.duplicateDrugPresent = duplicateDrugPresent;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
