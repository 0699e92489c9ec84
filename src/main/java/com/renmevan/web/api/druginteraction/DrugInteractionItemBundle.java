/*
 * Pairs an interaction item's name with its optional global id, and converts a list of items into
 * such pairs.
 */
package com.renmevan.web.api.druginteraction;

import com.renmevan.vo.druginteraction.DrugInteractionItem;
import com.renmevan.web.api.content.ServiceBundle;

import java.util.List;

import jersey.repackaged.com.google.common.base.Function;
import jersey.repackaged.com.google.common.collect.Lists;

public class DrugInteractionItemBundle implements ServiceBundle {
    private final String name;
    private final String globalId;

    public DrugInteractionItemBundle(String name) {
        // Delegates with a null global id.
        this(name, null);
    }

    public DrugInteractionItemBundle(String name, String globalId) {
        this.name = name;
        this.globalId = globalId;
    }

    /**
     * Returns a Guava view that builds a new bundle on each element read. Repeated reads therefore
     * give distinct but equal objects, and later changes to items show through.
     */
    public static List<DrugInteractionItemBundle> wrapDrugInteractionItems(final List<DrugInteractionItem> items) {
        return Lists.transform(items, new Function<DrugInteractionItem, DrugInteractionItemBundle>() {
            @Override
            public DrugInteractionItemBundle apply(DrugInteractionItem input) {
                return new DrugInteractionItemBundle(input.getName(), input.getGlobalId());
            }
        });
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getName() {
        return name;
    }
}
