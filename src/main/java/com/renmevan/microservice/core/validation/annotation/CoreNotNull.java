package com.renmevan.microservice.core.validation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated value must be non-null. name is the field or parameter reported in the validation
 * error; message and reason optionally give its text and error code.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER })
public @interface CoreNotNull {

    String name();

    String message() default "";

    String reason() default "";
}
