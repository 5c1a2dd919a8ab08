/*
 * Stores a reserved word as its parser token kind; getName returns that kind's entry in
 * DBParserConstants.tokenImage.
 */
package com.ellefen.dbopt.dbdata;

import com.ellefen.dbopt.parser.DBParserConstants;

/**
 * Represents a Sybase reserved word.
 * <p>
 */
public class ReservedWord extends Node implements Primary, DBParserConstants {

    protected int value;

    public ReservedWord(int val) {
        value = val;
    }
    public int getValue() {
        return value;
    }
    public String getName() {
        return DBParserConstants.tokenImage[value];
    }
}
