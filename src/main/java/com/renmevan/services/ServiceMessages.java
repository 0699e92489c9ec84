/*
 * Collects informational messages in insertion order, with optional parameters stored per message
 * in a map; both are created lazily, and reads on a fresh instance report no messages.
 */
package com.renmevan.services;

import com.renmevan.tools.CollectionsTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceMessages implements Serializable {

    private List<String> messageList;

    private Map<String, String[]> messageMap;

    public void addMessage(String message) {

        if (messageList == null) {

            messageList = new ArrayList<String>();
        }

        messageList.add(message);
    }

    public void addMessage(String message, String... params) {

        addMessage(message);

        if (messageMap == null) {

            messageMap = new HashMap<String, String[]>();
        }

        // Repeating a message appends another list entry but overwrites its stored parameters.
        messageMap.put(message, params);
    }

    public boolean isHasMessages() {

        return !CollectionsTool.isEmpty(messageList);
    }

    public Iterator<String> getMessages() {

        if (messageList == null) {

            // Lazy creation here means the returned iterator is never null.
            messageList = new ArrayList<String>();
        }

        return messageList.iterator();
    }

    public boolean isHasMessage(String key) {

        if (messageList == null) {

            return false;
        }

        // Matches exact message strings.
        return messageList.contains(key);
    }
}
