/*
 * Gson exclusion strategy that decides skips from four sets; a non-empty include set overrides the
 * matching exclude set, so anything not listed is skipped.
 */
package com.renmevan.services;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.HashSet;
import java.util.Set;

public class JsonInspectableExclusionStrategy implements ExclusionStrategy {

    private Set<Class<?>> classesToExclude = new HashSet<Class<?>>();

    /**
     * Exact Class matches only; subclasses of a listed class are not covered.
     */
    private Set<Class<?>> classesToInclude = new HashSet<Class<?>>();
    
    private Set<String> fieldsToExclude = new HashSet<String>();

    /**
     * Entries are "declaringClass.field" names, or "declaringClass.*" to keep all fields of that
     * class.
     */
    private Set<String> fieldsToInclude = new HashSet<String>();

    
    public void addClassToExclude(Class<?> value) {

        classesToExclude.add(value);
    }

    public void addFieldToExclude(String value) {

        fieldsToExclude.add(value);
    }

    public void addClassToInclude(Class<?> value) {

        classesToInclude.add(value);
    }

    public void addFieldToInclude(String value) {

        fieldsToInclude.add(value);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {

        if (classesToInclude.isEmpty()) {

            return classesToExclude.contains(clazz);
        } else {

            return !classesToInclude.contains(clazz);
        }
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {

        boolean answer;

        // E.g. field count declared in com.a.Foo gives "com.a.Foo.count", even when a subclass is
        // being serialized.
        String test = f.getDeclaringClass().getName() + "." + f.getName();

        if (fieldsToInclude.isEmpty()) {

            answer = fieldsToExclude.contains(test);
        } else {

            answer = !fieldsToInclude.contains(test);
            // The "*" form is honoured only here; the exclude set matches exact names only.
            answer = answer && !fieldsToInclude.contains(f.getDeclaringClass().getName() + ".*");

        }

        return answer;
    }
}
