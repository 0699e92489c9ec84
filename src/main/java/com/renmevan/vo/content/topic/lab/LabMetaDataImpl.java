/*
 * Holds one lab topic's metadata, defaulting to empty gender, result and age objects and to no
 * categories. It also keeps a static map of tests to trend that all instances and callers share.
 */
package com.renmevan.vo.content.topic.lab;

import com.renmevan.vo.content.category.Category;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LabMetaDataImpl implements LabMetaData {

    /**
     * One map for the whole class, filled through addTestsToTrend and read through
     * getTestsToTrend.
     */
    private static Map<String, String> testsToTrend = new HashMap<String, String>();

    /**
     * Collections.emptyList is immutable, so adding to getCategories() on a default instance
     * throws UnsupportedOperationException until setCategories is called.
     */
    private Collection<Category> labCategories = Collections.emptyList();
    private LabGender labGender = new LabGender();
    private LabResult labResult = new LabResult();
    private LabAge labAge = new LabAge();
    private String conceptId;
    private String topicId;
    private String specimenId;

    public LabMetaDataImpl() {
    }

    /**
     * Arguments are stored as given; toString needs result and gender to be non-null.
     */
    public LabMetaDataImpl(String conceptId, String topicId, String specimenId, LabGender labGender,
                    LabResult labResult, LabAge labAge, Collection<Category> labCategories) {
        super();
        this.conceptId = conceptId;
        this.topicId = topicId;
        this.specimenId = specimenId;
        this.labGender = labGender;
        this.labResult = labResult;
        this.labAge = labAge;
        this.labCategories = labCategories;
    }

    /**
     * Registers a test to trend in the shared, static map.
     * 
     * @param labTestId the key of the test
     * @param description the value stored for the test
     */
    public static void addTestsToTrend(String labTestId, String description) {
        // A repeated labTestId replaces the earlier description.
        testsToTrend.put(labTestId, description);
    }

    public static Map<String, String> getTestsToTrend() {
        // Returns the map itself, so changes made by a caller are seen everywhere.
        return testsToTrend;
    }

    @Override
    public LabAge getAge() {
        return labAge;
    }

    @Override
    public Collection<Category> getCategories() {
        return this.labCategories;
    }

    @Override
    public String getConceptId() {
        return conceptId;
    }

    @Override
    public LabGender getGender() {
        return labGender;
    }

    @Override
    public LabResult getResult() {
        return labResult;
    }

    @Override
    public String getSpecimenId() {
        return specimenId;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public void setAge(LabAge labAge) {
        this.labAge = labAge;
    }

    @Override
    public void setCategories(Collection<Category> labCategories) {
        this.labCategories = labCategories;
    }

    @Override
    public void setConceptId(String conceptId) {
        this.conceptId = conceptId;
    }

    @Override
    public void setGender(LabGender labGender) {
        this.labGender = labGender;
    }

    @Override
    public void setResult(LabResult labResult) {
        this.labResult = labResult;
    }

    @Override
    public void setSpecimenId(String specimenId) {
        this.specimenId = specimenId;
    }

    @Override
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("topicId:" + this.getTopicId() + ", ");
        builder.append("conceptId:" + this.conceptId + ", ");
        builder.append("result:" + this.getResult().getLabResultName() + ", ");
        builder.append("gender: " + this.getGender().getLabGenderName() + ", ");
        // Appends LabAge.toString, such as "adult" or "[range: …]".
        builder.append("age:" + this.getAge());

        return builder.toString();
    }

}
