package com.ellefen.dbopt.dbdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Is a list of arguments to a function.
 */
public class ArgumentList extends Node implements Expr {

    /**
     * Arguments are kept in the order they were added.
     */
    protected List argumentList = new ArrayList();
    
    public ArgumentList() {
    }
    public void addArgument(Expr arg) {
        argumentList.add(arg);
    }
    public List getArgumentList() {
        return argumentList;
    }
}
