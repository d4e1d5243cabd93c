package com.googlecode.jsonplugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for supporting serialization of method parameters during creation
 * of the SMD file
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.PARAMETER })
public @interface SMDMethodParameter {

    // This has no default, so each annotated parameter must state its name.
    public abstract String name();

}
