/*
 * Contract of two void calls, init and destroy, for implementing services.
 */
package com.renmevan.app.client;

public interface ServiceBase {

	void destroy();

	void init();

}
