package com.renmevan.relay.client.proxy;

import com.renmevan.relay.tools.ReflectionTool;

import java.lang.reflect.Method;
import java.util.concurrent.Future;

/**
 * Method info for methods being proxied.
 */
public class ProxiedMethodInfo {
    // Simple name as defined by Java
    private String name;
    // May be different if is Future type.
    private String implMethodName;
    private RemoteMethodType type;
    /**
     * A negative value means use the default passed to getTimeoutMs().
     */
    private long timeoutMs;
    private String messageGroup;
    private String argumentsSignature; 
    private RemoteMethod annotations;
    private boolean isCompletableFuture;

    public ProxiedMethodInfo(Method method) {
        this.name = method.getName();
        this.implMethodName = name;
        this.argumentsSignature = ReflectionTool.getArgumentsSignature(method);
        this.annotations = method.getAnnotation(RemoteMethod.class);
        this.timeoutMs = -1;  // use default timeout
        // Without @RemoteMethod the type is guessed from the name. For example, "getCustomer"
        // becomes QUERY and "saveCustomer" becomes SYNC_TRANSACTION; no message group is set.
        if (annotations == null) {
            // Guess based on method name
            if (name.startsWith("get")) {
                this.type = RemoteMethodType.QUERY; 
            } else {
                this.type = RemoteMethodType.SYNC_TRANSACTION; 
            }
        } else {
            // Overwrite defaults defined on annotation
            long clientTimeoutMs = annotations.clientTimeoutMs(); 
            // -1 on the annotation leaves the default in place.
            if (clientTimeoutMs != -1) { 
                // set a non-default timeout
                this.timeoutMs = clientTimeoutMs;
            }
            this.type = annotations.methodType(); 
            // The annotation default is "none", while unannotated methods leave this null; both
            // mean no message group.
            this.messageGroup = annotations.messageGroup();
        }
        // If it returns a Future and its name ends with 'Future', then strip off 'Future' from the name.
        if (Future.class.isAssignableFrom(method.getReturnType())) {
            // Only a Future return with the "Future" suffix is remapped, for example "findFuture"
            // to "find". A Future return without the suffix keeps its name and leaves the flag
            // false, so invoke waits as for any other method.
            if (name.endsWith("Future")) {
                this.implMethodName = name.substring(0, name.length()-6); // 6 = length of string 'Future'
                this.isCompletableFuture = true;
            }
        }
    }

    public RemoteMethodType getRemoteMethodType() {
        return type;
    }
    
    public long getTimeoutMs(long defaultTimeoutMs) {
        // Zero counts as an override; only negative values fall back, for example -1 with a
        // default of 10000 gives 10000.
        if (this.timeoutMs >= 0) {
            return this.timeoutMs;
        }
        return defaultTimeoutMs;
    }

    public String getImplMethodName() {
        return implMethodName;
    }
    
    public boolean isCompletableFuture() {
        return isCompletableFuture;
    }

    public String getMessageGroup() {
        return messageGroup;
    }
    
    public String getArgumentsSignature() {
        return argumentsSignature;
    }

    @Override
    public String toString() {
        String s = "Method " + this.name + " is " + type + " with timeout " + timeoutMs + "ms";
        if (messageGroup == null) {
            return s + ".";
        }
        return s + " messageGroup " + messageGroup;
    }
    
}
