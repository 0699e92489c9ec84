/*
 * Outer body of the SSO lookup, so the SSOResponse is read as data.data.
 */
package com.renmevan.android.login.sso

class SSoUserDataResponse(val data: SSoDataResponse)
