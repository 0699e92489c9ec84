/*
 * Abstract base for service errors that carry a UtdRestErrorBundle instead of a MessageBundle. It
 * extends RuntimeException directly, outside the UtdRuntimeException hierarchy. Subclasses pass a
 * bundle with a message, a cause, or neither. toString builds a diagnostic string from the bundle,
 * the message, the cause, and the cause's stack frames.
 */
package com.renmevan.web.exceptions;

import com.renmevan.web.api.UtdRestErrorBundle;

public abstract class UtdServicesRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private UtdRestErrorBundle utdRestErrorBundle;
    /**
     * Only stored and returned here; it has no effect on toString.
     */
    private boolean logExtendedDebugInfo;

    /**
     * With neither a message nor a cause, getMessage returns null and toString shows only the
     * bundle text.
     */
    public UtdServicesRuntimeException(UtdRestErrorBundle utdRestErrorBundle)
            {
                this.utdRestErrorBundle = utdRestErrorBundle;
            }

    public UtdServicesRuntimeException(Throwable cause, UtdRestErrorBundle utdRestErrorBundle)
            {
                super(cause);
                this.utdRestErrorBundle = utdRestErrorBundle;
            }

    public UtdServicesRuntimeException(String message, UtdRestErrorBundle utdRestErrorBundle)
            {
                super(message);
                this.utdRestErrorBundle = utdRestErrorBundle;
            }

    public UtdRestErrorBundle getUtdRestErrorBundle()
            {
                return this.utdRestErrorBundle;
            }

    public boolean isLogExtendedDebugInfo()
            {
                return logExtendedDebugInfo;
            }

    public void setLogExtendedDebugInfo(boolean logExtendedDebugInfo)
            {
                this.logExtendedDebugInfo = logExtendedDebugInfo;
            }
    
    @Override
    public String toString(){
        // Requires a non-null bundle; a null one makes toString throw NullPointerException.
        String details = utdRestErrorBundle.toString();

        if (getMessage()!=null)
        {
            // The parts are joined with no separator between them.
            details+=getMessage();
        }
        
        // Only the cause's stack is scanned, not this exception's own, and each kept frame ends
        // with a newline.
        if (getCause() != null) {
            details += getCause().toString();
            StackTraceElement[] stackTrace = getCause().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTrace) {
                String trace = stackTraceElement.toString();
                // Frames without "uptodate" in their text are dropped, so the output lists only
                // frames that match.
                if (trace.contains("uptodate")){
                    details += stackTraceElement.toString() + "\n";
                }
            }
        }
        return details;
    }
}
