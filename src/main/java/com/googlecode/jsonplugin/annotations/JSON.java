package com.googlecode.jsonplugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON annotation can be used to annotate property setter and getter
 * methods to affect the serialization/deserialization to/from JSON of the
 * decorated property. For example, adding {@code @JSON( name = "foo")} to the getter for
 * property {@code bar} allows the JSON plugin to use this annotation's
 * information about the JSON-ified name of decorated property to lookup the
 * value of property {@code bar} from the value-stack and render it's value
 * with a key/name of {@code foo} in the resulting JSON.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface JSON {

    /**
     * Set to false to keep the property out of the serialized JSON
     */
    public boolean serialize() default true;

    /**
     * Set to false to keep the property out of the deserialized JSON
     */
    public boolean deserialize() default true;

    /**
     * A format string for the JSON result to use when serializing the field.
     * Using JSON this is e.g. "yyyy-MMM-dd" for date values.
     * 
     * @return empty/null for default
     */
    public String format() default "";

    /**
     * A string giving the property a different name when it is included in the
     * resulting JSON.
     * 
     * @return empty/null for default
     */
    public String name() default "";
}
