package com.renmevan.android.login.sso

/**
 * One institution of the sign-in-your-own-way search, parsed by Gson: its display name and the
 * relative url of its sign-in page.
 */
class SIYOWInstitution(val name: String, val url: String)
