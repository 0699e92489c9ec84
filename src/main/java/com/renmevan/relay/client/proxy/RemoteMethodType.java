/*
 * Lists the four kinds of remote call, each fixing four flags in the order persistent,
 * transactional, synchronous, optimistic.
 */
package com.renmevan.relay.client.proxy;

/**
 * Specify details about a method defined in a remote method.
 */
public enum RemoteMethodType {

    // isPersistent, isTransactional, isSynchronous, isOptimistic
    QUERY                             (false, false, true, false),
    ASYNC_TRANSACTION                 (true,   true, false, false),
    /**
     * Same flags as ASYNC_TRANSACTION except optimistic, so a proxy method not returning a Future
     * gets null back without waiting for the reply.
     */
    OPTIMISTIC_ASYNC_TRANSACTION      (true,   true, false, true),
    SYNC_TRANSACTION                  (true,   true, true, false);

    private boolean isPersistent;
    private boolean isTransactional;
    private boolean isSynchronous;
    private boolean isOptimistic;
    
    public boolean isPersistent() {
        return isPersistent;
    }
    public boolean isTransactional() {
        return isTransactional;
    }
    public boolean isSynchronous() {
        return isSynchronous;
    }
    public boolean isOptimistic() {
        return isOptimistic;
    }

    /**
     * Arguments are positional; swapping two booleans silently changes every constant, so their
     * order must match the flag comment above the constants.
     */
    private RemoteMethodType(boolean isPersistent, boolean isTransactional, boolean isSynchronous, 
            boolean isOptimistic) {
        this.isPersistent = isPersistent;
        this.isTransactional = isTransactional;
        this.isSynchronous = isSynchronous;
        this.isOptimistic = isOptimistic;
    }
    
}
