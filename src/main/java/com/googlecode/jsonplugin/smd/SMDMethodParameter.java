/*
 * Holds the name of one SMD method parameter and orders and compares parameters by that name
 * alone.
 */
package com.googlecode.jsonplugin.smd;

/**
 * Representing a SMD Method's parameter as defined by SMD
 * 
 */
public class SMDMethodParameter implements Comparable {

    private String name;

    public SMDMethodParameter(String name) {
        super();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null argument or another type returns 1; two null names compare equal and a null name
     * sorts first, otherwise String order decides, e.g. "a" before "b".
     */
    public int compareTo(Object o) {
        if (!(o instanceof SMDMethodParameter)) {
            return 1;
        } else if (o == null) {
            return 1;
        } else if (name == null && ((SMDMethodParameter) o).name == null) {
            return 0;
        } else if (name == null) {
            return -1;
        } else {
            return name.compareTo(((SMDMethodParameter) o).name);
        }
    }

    /**
     * Equal only when both names are null or both match exactly.
     */
    public boolean equals(Object o) {
        if (!(o instanceof SMDMethodParameter)) {
            return false;
        } else if (name == null && ((SMDMethodParameter) o).name == null) {
            return true;
        } else {
            return (name != null && name.equals(((SMDMethodParameter) o).name));
        }
    }
}
