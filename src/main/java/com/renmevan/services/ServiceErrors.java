/*
 * Collects error messages in insertion order, with optional parameters stored per message; both
 * collections are created on first write, and reads on a fresh instance report no errors.
 */
package com.renmevan.services;

import com.renmevan.tools.CollectionsTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceErrors implements Serializable {

    private List<String> errorList;

    private Map<String, String[]> errorMap;

    public void addError(String message) {

        if (errorList == null) {

            errorList = new ArrayList<String>();
        }

        errorList.add(message);
    }

    /**
     * A repeated message adds a second list entry, while its map parameters are replaced.
     */
    public void addError(String message, String... params) {

        addError(message);

        if (errorMap == null) {

            errorMap = new HashMap<String, String[]>();
        }

        errorMap.put(message, params);
    }

    public boolean isHasErrors() {

        return !CollectionsTool.isEmpty(errorList);
    }

    public Iterator<String> getErrors() {

        // Creating the list keeps the iterator non-null; afterwards toString prints "[]" instead
        // of "No errors.".
        if (errorList == null) {

            errorList = new ArrayList<String>();
        }

        return errorList.iterator();
    }

    public boolean isHasError(String key) {

        if (errorList == null) {

            return false;
        }

        // Exact match against messages as added.
        return errorList.contains(key);
    }

    public String[] getErrorValue(String key) {

        if (errorMap == null) {

            return null;
        }

        // Null when the message was added without parameters.
        return errorMap.get(key);
    }

    @Override
    public String toString() {

        if (errorList != null) {

            return errorList.toString();
        } else if (errorMap != null) {

            return errorMap.entrySet().toString();
        }

        return "No errors.";
    }
}
