/*
 * Creates one TopicStack per provider and returns that same instance from getNewStack on every
 * call.
 */
package com.renmevan.android.provider;

public class TopicStackProvider {

    private TopicStack instanceStack;

    public TopicStackProvider() {
        this.instanceStack = new TopicStack();
    }

    public TopicStack getNewStack() {
        return instanceStack;
    }

}
