package com.renmevan.android.expertclinician

/**
 * Signals a JWT rejected because the user's email is unverified.
 */
class UnverifiedEmailJwtException(cause: Throwable? = null) :
    Exception("unverified_email", cause)
