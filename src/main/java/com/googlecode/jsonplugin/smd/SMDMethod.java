/*
 * Holds one SMD method: its name and its parameters, kept sorted by parameter name. Methods order
 * by name and count as equal when their names and parameter counts match.
 */
package com.googlecode.jsonplugin.smd;

import java.util.Set;
import java.util.TreeSet;

/**
 * Representing a SMD Method as defined by SMD
 * 
 */
public class SMDMethod implements Comparable {

    /**
     * A TreeSet orders by SMDMethodParameter.compareTo, so adding a second parameter with the same
     * name leaves the set unchanged.
     */
    private Set<SMDMethodParameter> parameters = new TreeSet<SMDMethodParameter>();

    private String name;

    public SMDMethod(String name) {
        super();
        this.name = name;
    }

    public void addSMDMethodParameter(SMDMethodParameter parameter) {
        parameters.add(parameter);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<SMDMethodParameter> getParameters() {
        return parameters;
    }

    /**
     * Any argument that is not an SMDMethod, including null, makes this method sort as greater; a
     * null name sorts before a non-null one.
     */
    public int compareTo(Object o) {
        if (!(o instanceof SMDMethod)) {
            return 1;
        } else if (o == null) {
            return 1;
        } else if (name == null && ((SMDMethod) o).name == null) {
            return 0;
        } else if (name == null) {
            return -1;
        } else {
            return name.compareTo(((SMDMethod) o).name);
        }
    }

    /**
     * Parameter names are not compared: "add" with parameters a,b equals "add" with c,d. Two
     * methods with null names are equal whatever their parameters.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SMDMethod)) {
            return false;
        } else {
            SMDMethod toCompare = (SMDMethod) obj;
            if (name == null && toCompare.name == null) {
                return true;
            } else
                return (name != null && name.equals(toCompare.name) && parameters
                        .size() == toCompare.parameters.size());
        }
    }
}
