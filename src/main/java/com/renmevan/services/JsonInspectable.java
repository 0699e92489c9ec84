/*
 * Contract for objects offering named inspectors, each returning a string on request.
 */
package com.renmevan.services;

import java.util.Iterator;

public interface JsonInspectable {

    String DEFAULT_INSPECTOR_NAME = "service";


    Iterator<String> getInspectorNames();

    String inspect(String inspectorName);

}
