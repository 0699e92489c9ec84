package com.renmevan.android.login.sso

/**
 * Institution suggestions parsed by Gson from the response's data array.
 */
class SIYOWResponse(val data: List<SIYOWInstitution>)
