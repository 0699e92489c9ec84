/*
 * Three outcomes of matching a drug: exact, partial or no match.
 */
package com.renmevan.vo.druginteraction;

public enum DrugMatchStatus {
    EXACT, PARTIAL, NOMATCH
}
