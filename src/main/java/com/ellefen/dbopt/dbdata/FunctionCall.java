/*
 * Holds a function call in an expression as an int function code plus its ArgumentList, which can
 * be replaced after construction through setArgList.
 */
package com.ellefen.dbopt.dbdata;

/**
 * Represents a sytem function call or user defined function call.
 */
public class FunctionCall extends Node implements Primary {

    protected int function;
    protected ArgumentList argList;

    public FunctionCall(int function, ArgumentList argList) {
        super();
        this.function = function;
        this.argList = argList;
    }
    public ArgumentList getArgList() {
        return argList;
    }
    public void setArgList(ArgumentList argList) {
        this.argList = argList;
    }
    public int getFunction() {
        return function;
    }
}
