package com.ellefen.dbopt.dbdata;

import java.util.HashSet;
import java.util.Set;

/**
 * Represents a stored procedure: the names of its parameters and defined variables.
 */
public class Procedure extends Node {

    /**
     * Variable names in lower case, since SQL names ignore case.
     */
    private Set variables = new HashSet();

    public Procedure() {
        super();
    }
    /**
     * Lower-cased on the way in, as isVariable is, so "P_A" and "p_a" are one variable; a null
     * name throws NullPointerException.
     */
    public void addVariable(String name) {
        variables.add(name.toLowerCase());
    }
    /**
     * Whether the name, in any case, is a parameter or defined variable of this procedure.
     */
    public boolean isVariable(String name) {
        return variables.contains(name.toLowerCase());
    }
}
