/*
 * Holds an integer literal's value and a units code that stays -1 until setUnits is called.
 */
package com.ellefen.dbopt.dbdata;

/**
 * Is an integer literal.
 */
public class IntegerLiteral extends Node implements Literal {

    protected int value;
    protected int units = -1;

    public IntegerLiteral(int val) {
        value = val;
    }
    public int getValue() {
        return value;
    }
    public int getUnits() {
        return units;
    }
    public void setUnits(int units) {
        this.units = units;
    }
}
