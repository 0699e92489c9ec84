/*
 * Identity mapper: both map overloads return their argument unchanged, leaving service errors as
 * decoded.
 */
package com.renmevan.relay.client.proxy;

public class DefaultRelayProxyExceptionMapper implements RelayProxyExceptionMapper {

    @Override
    public Error map(Error e) {
        return e;
    }

    @Override
    public Exception map(Exception e) {
        return e;
    }

}
