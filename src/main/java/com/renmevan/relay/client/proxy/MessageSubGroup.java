package com.renmevan.relay.client.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OPTIONAL modifier for RelayProxyFactory.
 * Used on client side when determining what 'Message Group' to assign a message to.
 * 
 * @see RemoteMethod#messageGroup()
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface MessageSubGroup {
    
    // Means no field was named, so the argument's own toString() is used. As a result, a field
    // literally called "none" cannot be selected.
    public static final String NO_FIELD = "none";
    
    /**
     * Optional if the 'group' parameter is a String or objects toString() value is unique.
     * 
     * Field name from which to retrieve a value to use as part of the message group uniqueness.
     */
    String value() default NO_FIELD;
    
}
