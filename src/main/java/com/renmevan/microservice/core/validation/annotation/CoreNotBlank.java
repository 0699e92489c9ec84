package com.renmevan.microservice.core.validation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated String must be non-null and hold more than whitespace. name is the field or
 * parameter reported in the validation error; reason is an optional error code for it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })
public @interface CoreNotBlank {

    String name();

    String reason() default "";
}
