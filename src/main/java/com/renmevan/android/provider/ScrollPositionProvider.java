/*
 * Lazily creates one process-wide map from string keys to integer scroll positions and hands that
 * same map to every caller afterwards.
 */
package com.renmevan.android.provider;

import android.util.Log;

import java.util.HashMap;

public class ScrollPositionProvider {

    private static HashMap<String,Integer> map;
    public static HashMap<String,Integer> getInstance(){


        if (map == null){
            map = new HashMap<String,Integer>();
            Log.d(TopicStackProvider.class.getSimpleName(), "Creating HashMap");
        }
        Log.d(TopicStackProvider.class.getSimpleName(), "Stack created in provider");

        return map;
    }
}
