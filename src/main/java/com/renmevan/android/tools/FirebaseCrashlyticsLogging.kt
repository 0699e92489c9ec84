package com.renmevan.android.tools

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Each report sets custom keys and then records a non-fatal exception. Crashlytics keeps custom
 * keys on the instance, so a key such as REASON stays on later reports until it is overwritten.
 */
class FirebaseCrashlyticsLogging() {

    private val firebaseCrashlytics = FirebaseCrashlytics.getInstance()



    /**
     * Reports an error when resolving a jwt token fails
     * @param message the reason why the fetch failed
     * @param e an optional exception to log along with the custom key
     */
    fun reportJwtTokenFetchFailure(message: String, e: Exception? = null) {
        firebaseCrashlytics.setCustomKey("REASON", message)

        // Without a caller exception, a synthetic one is recorded so the failure still shows up
        // under a fixed message.
        val logError = e ?: Exception("JWT_TOKEN_FETCH_FAILURE")

        firebaseCrashlytics.recordException(logError)
    }

    /**
     * Reports an error when resolving a signed url fails
     * @param id the related id where the url fetch was performed
     * @param message the reason why the fetch failed
     */
    fun reportSignedUrlFetchFailure(id: String, message: String) {
        firebaseCrashlytics.setCustomKey("ID", id)
        firebaseCrashlytics.setCustomKey("REASON", message)
        val error = Exception("URL_FETCH_FAILURE")
        firebaseCrashlytics.recordException(error)
    }

    /**
     * Reports a missing icon for a graphic type
     * @param graphicType the type of the graphic
     * @param graphicId the id of the graphic
     * @param type prefix of the recorded exception message
     */
    fun reportGraphicTypeIconMissing(graphicType: String, graphicId: String, type: String) {
        firebaseCrashlytics.setCustomKey("GRAPHIC_TYPE", graphicType)
        firebaseCrashlytics.setCustomKey("GRAPHIC_ID", graphicId)
        // The caller's type is the message prefix, e.g. type "TOPIC" is recorded as
        // "TOPIC_GRAPHIC_TYPE_ICON".
        val error = Exception("${type}_GRAPHIC_TYPE_ICON")
        firebaseCrashlytics.recordException(error)
    }

    /**
     * Reports an error when there is an exception downloading an APK
     * @param exc optional exception description to log
     */
    fun reportDownloadApkFailed(exc: String?) {
        // The key is only written when non-null, so a value from an earlier report may still be
        // attached.
        if (exc != null) {
            firebaseCrashlytics.setCustomKey("Exception", exc)
        }
        val error = Exception("APK_DOWNLOAD_FAIL")
        firebaseCrashlytics.recordException(error)
    }

    /**
     * Reports a user with a non-okay status
     */
    fun reportUserNotOkayError() {
        val error = Exception("USER_NOT_OKAY")
        firebaseCrashlytics.recordException(error)
    }

    /**
     * Reports an error if the session refresh fails
     */
    fun reportSessionRefreshFailure(exception: Exception) {
        // setCustomKey needs a non-null value, so a null message falls back to a fixed text.
        firebaseCrashlytics.setCustomKey("REASON", exception.message ?: "Unknown session error")
        // The caller's exception is recorded itself, keeping its real stack trace.
        firebaseCrashlytics.recordException(exception)
    }

    /**
     * Reports that the device is rooted
     */
    fun reportDeviceIsRooted() {
        val error = Exception("DEVICE_IS_ROOTED")
        firebaseCrashlytics.recordException(error)
    }

    /**
     * Reports a decryption error
     * @param cause error cause
     * @param stackTrace error stack trace
     */
    fun reportDecryptionErrorCause(cause: String?, stackTrace: String?) {
        // Each key is written only when its value is present; a missing one leaves any earlier
        // value in place.
        if (cause != null) {
            firebaseCrashlytics.setCustomKey("DECRYPTION_CAUSE", cause)
        }
        if (stackTrace != null) {
            firebaseCrashlytics.setCustomKey("DECRYPTION_STACK_TRACE", stackTrace)
        }
        val error = Exception("DECRYPTION_ERROR")
        firebaseCrashlytics.recordException(error)
    }

    fun reportAiError(error: String) {
        firebaseCrashlytics.setCustomKey("AI_ERROR", error)
        val exception = Exception("AI_SERVICE_ERROR")
        firebaseCrashlytics.recordException(exception)
    }

    /** Reports a CME error for the given url */
    fun reportCMEError(url: String) {
        firebaseCrashlytics.setCustomKey("CME_ERROR_URL", url)
        val exception = Exception("CME_ERROR")
        firebaseCrashlytics.recordException(exception)
    }
}
