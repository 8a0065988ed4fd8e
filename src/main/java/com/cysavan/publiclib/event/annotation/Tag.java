package com.cysavan.publiclib.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The tag a subscriber listens to. */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Tag {
    String value() default "";
}
