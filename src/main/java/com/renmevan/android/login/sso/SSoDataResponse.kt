/*
 * Wraps the SSOResponse found under the data key of the SSO lookup.
 */
package com.renmevan.android.login.sso

class SSoDataResponse(val data: SSOResponse)
