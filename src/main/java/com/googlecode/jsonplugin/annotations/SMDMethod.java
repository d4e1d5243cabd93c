package com.googlecode.jsonplugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a class to indicate that the action methods can be controlled
 * if needed.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface SMDMethod {

    // Defaults to the empty string, so the annotation can be used without arguments.
    public String name() default "";

}
