package com.renmevan.relay.client.proxy;

/**
 * For overriding how Exceptions are handled.
 */
public interface RelayProxyExceptionMapper {

    /**
     * Disregard or overriding how errors are handled.
     * @return same error or mapped error 
     */
    Error map(Error error);
    /**
     * Disregard or overriding how exceptions are handled.
     * @return same exception or mapped exception 
     */
    Exception map(Exception exception);
    
}
