/*
 * Base unchecked exception for most errors here. A MessageBundle supplies the exception message
 * and is kept. An optional log message and a lazily created list of UtdError entries can be
 * attached. getLogMessage combines the log text, the message, and up to MAX_STACK_LINES_TO_PRINT
 * frames from this exception's own stack that contain "uptodate".
 */
package com.renmevan.web.exceptions;

import com.renmevan.exception.UtdError;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.MessageBundle;

import java.util.ArrayList;
import java.util.List;

public class UtdRuntimeException extends RuntimeException {

   private static final long serialVersionUID = 1;
   
   private MessageBundle messageBundle;
   protected List<UtdError> utdErrors;
   /**
    * Public and mutable per instance; if set to zero or below, the equality check never matches
    * and every matching frame is kept.
    */
   public int MAX_STACK_LINES_TO_PRINT = 2;
   private String logMessage;
   
   public UtdRuntimeException( String message, Throwable cause )
           {
                super( message, cause );
           }

   public UtdRuntimeException( String message )
            {
                super( message );
            }

   public UtdRuntimeException( Throwable cause )
            {
                super( cause );
            }

   /**
    * The bundle must be non-null, because its message is read before it is stored.
    */
   public UtdRuntimeException(MessageBundle messageBundle, Throwable cause ) {
        super(messageBundle.getMessage(), cause);
        setMessageBundle(messageBundle);
}

   public UtdRuntimeException(MessageBundle messageBundle) {
       super(messageBundle.getMessage());
       setMessageBundle(messageBundle);
}
   
   public UtdRuntimeException(MessageBundle messageBundle, Throwable cause, String logMessage) {
       super(messageBundle.getMessage(), cause);
       setMessageBundle(messageBundle);
       this.logMessage = logMessage;
}

   public UtdRuntimeException(MessageBundle messageBundle, String logMessage) {
       super(messageBundle.getMessage());
       setMessageBundle(messageBundle);
       this.logMessage = logMessage;
}

   public UtdRuntimeException()
       {
	   super();
       }
   
   /**
    * Walks this exception's stack top-down, adding "\nat " plus each frame that contains
    * "uptodate". It stops when the count equals the limit, so with the default 2 and five matching
    * frames, only the first two appear. With none, it returns "".
    */
   private String getUtdClassesInStackTrace(){
       StackTraceElement[] stackTrace = this.getStackTrace();
       String trace = "";
       
       int linesPrinted = 0;
       for (StackTraceElement element : stackTrace) {
    	   if (element.toString().contains("uptodate")) {
    		   trace = trace + "\n" + "at "+ element.toString();
    		   linesPrinted++;
    		   if (linesPrinted == MAX_STACK_LINES_TO_PRINT){
    			   return trace;
    		   }
    	   }
       }
       return trace;
   }
   
   private void setMessageBundle(MessageBundle messageBundle) {
       this.messageBundle = messageBundle;
   }
   
   /**
    * The list is created on first add, so an exception with no errors keeps utdErrors null.
    */
   public void addUtdError(UtdError utdError){
       if (utdErrors == null){
           utdErrors = new ArrayList<UtdError>();          
       }
       utdErrors.add(utdError);
   }
   
   /**
    * The trace is rebuilt on each call. Example: log "db timeout" and message "Try again" give "db
    * timeout\nCustomer facing error: Try again" plus the trace lines. When the log is empty, only
    * the message and trace are returned.
    */
   public String getLogMessage(){
       String utdClassesInStackTrace = getUtdClassesInStackTrace();
       if (StringTool.isEmpty(logMessage)){
           return getMessage()+utdClassesInStackTrace;
       }
       else {
           return logMessage+"\nCustomer facing error: "+getMessage()+utdClassesInStackTrace;
       }
   }
   
   public MessageBundle getMessageBundle() {
       return messageBundle;
   }

   /**
    * May return null when nothing was added or set; hasUtdErrors checks for both null and empty.
    */
   public List<UtdError> getUtdErrors() {
       return utdErrors;
   }
   
   public boolean hasUtdErrors(){
       return utdErrors != null && !utdErrors.isEmpty();
   }
   
   public void setLogMessage( String logMessage ) {
	this.logMessage = logMessage;
   }
   
   /**
    * Replaces the list without copying it, so later addUtdError calls append to the caller's list.
    */
   public void setUtdErrors( List<UtdError> utdErrors ){
	this.utdErrors = utdErrors;
   }
}
