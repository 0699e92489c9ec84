/*
 * Collects dosing entries, name-value accordion items, alerts and see-also entries in four lists,
 * each filled through its add method in call order and exposed through a getter.
 */
package com.renmevan.web.api.content;

import com.renmevan.vo.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal Druginfo/Formulary panels
 */
public class DrugPanel {
    /**
     * Every list starts empty rather than null, so the getters and toString never meet a null
     * list.
     */
    private List<DrugKPContent> dosing = new ArrayList<>();
    private List<NameValuePair> accordion = new ArrayList<>();
    private List<DrugKPContent> alerts = new ArrayList<>();
    private List<DrugKPContent> seeAlso = new ArrayList<>();

    public void addAccordionItem(NameValuePair item) {
        accordion.add(item);
    }

    public void addAlert(DrugKPContent alert) {
        alerts.add(alert);
    }

    public void addDosing(DrugKPContent content) {
        dosing.add(content);
    }

    public void addSeeAlsoItem(DrugKPContent item) {
        seeAlso.add(item);
    }

    /**
     * Typed as Iterable, unlike the dosing and see-also getters that return List, but it is still
     * the backing list itself.
     */
    public Iterable<NameValuePair> getAccordion() {
        return accordion;
    }

    public Iterable<DrugKPContent> getAlerts() {
        return alerts;
    }

    public List<DrugKPContent> getDosing() {
        return dosing;
    }

    public List<DrugKPContent> getSeeAlso() {
        return seeAlso;
    }

    @Override
    public String toString() {
        return "DrugPanel{" +
                "dosing=" + dosing +
                ", accordion=" + accordion +
                ", alerts=" + alerts +
                ", seeAlso=" + seeAlso +
                '}';
    }
}
