/*
 * Immutable DrugInteractionItem holding only a name and a global id; it defines no equals, so two
 * instances are equal only when they are the same object.
 */
package com.renmevan.vo.druginteraction;

public class DrugClass implements DrugInteractionItem {

    private final String name;
    private final String globalId;

    public DrugClass(String name, String globalId) {
        this.name = name;
        this.globalId = globalId;
    }

    @Override
    public String getGlobalId() {
        return globalId;
    }

    @Override
    public String getName() {
        return name;
    }
}
