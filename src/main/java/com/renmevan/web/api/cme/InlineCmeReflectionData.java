/*
 * Wraps a list of reflection questions for inline CME.
 */
package com.renmevan.web.api.cme;

import com.renmevan.microservice.cme.settings.model.ReflectionQuestion;

import java.util.List;

public class InlineCmeReflectionData {

    private List<ReflectionQuestion> reflectionQuestions;
    
    /**
     * The reference is fixed after construction, but the list's contents can still be changed
     * through it.
     */
    public InlineCmeReflectionData(List<ReflectionQuestion> reflectionQuestions) {
        this.reflectionQuestions = reflectionQuestions;
    }

    public List<ReflectionQuestion> getReflectionQuestions() {
        return this.reflectionQuestions;
    }
    
}
