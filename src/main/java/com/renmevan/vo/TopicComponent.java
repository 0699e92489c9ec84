/*
 * Lists two topic components, each carrying the lower-case key string that getName returns.
 */
package com.renmevan.vo;

public enum TopicComponent {
    LOCAL_GUIDELINES ("local_guidelines"),
    PRACTICE_POINTS ("practice_points");
    
    private String name;

    private TopicComponent(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
}
