package com.ellefen.dbopt.dbdata;

/**
 * Represents a SQL literal string.
 * <p>
 */
public class StringLiteral extends Node implements Literal {

    /**
     * The value is stored exactly as given to the constructor.
     */
    protected String value;
    
    public StringLiteral(String val) {
        value = val;
    }
    public String getValue() {
        return value;
    }

}
