package com.googlecode.jsonplugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a class to indicate that the action defines a service which a
 * SMD will be generated. The action methods that will be included in the
 * service can be controlled using the {@link SMDMethod} annotation.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
public @interface SMD {

    // This has no default, so every @SMD must give it. serviceType and version fall back to
    // JSON-RPC and .1.
    public String objectName();

    public String serviceType() default "JSON-RPC";

    public String version() default ".1";
}
