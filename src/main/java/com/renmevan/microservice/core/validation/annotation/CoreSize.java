package com.renmevan.microservice.core.validation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated collection, map or String must hold at least min entries (characters for a
 * String). name is the field or parameter reported in the validation error.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })
public @interface CoreSize {

    String name();

    int min() default 0;
}
