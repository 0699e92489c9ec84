/*
 * Common view of Drug and DrugClass: a global id and a name.
 */
package com.renmevan.vo.druginteraction;

public interface DrugInteractionItem {
    String getGlobalId();
    String getName();
}
