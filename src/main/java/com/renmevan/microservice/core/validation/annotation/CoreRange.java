package com.renmevan.microservice.core.validation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated number, or number held in a String, must lie between min and max, both included.
 * name is the field or parameter reported in the validation error.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })
public @interface CoreRange {

    String name();

    long min() default 0;

    long max() default Long.MAX_VALUE;
}
