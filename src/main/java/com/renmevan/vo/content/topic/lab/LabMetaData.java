/*
 * Defines a lab topic's metadata: topic, concept and specimen ids, plus age, gender, result and
 * categories, each with a getter and a setter.
 */
package com.renmevan.vo.content.topic.lab;

import com.renmevan.vo.content.category.Category;

import java.util.Collection;

public interface LabMetaData {

    LabAge getAge();

    Collection<Category> getCategories();

    String getConceptId();

    LabGender getGender();

    LabResult getResult();

    String getSpecimenId();

    String getTopicId();

    void setAge(LabAge labAge);

    void setCategories(Collection<Category> labCategories);

    void setConceptId(String conceptId);

    void setGender(LabGender labGender);

    void setResult(LabResult labResult);

    void setSpecimenId(String specimenId);

    void setTopicId(String topicId);

}
