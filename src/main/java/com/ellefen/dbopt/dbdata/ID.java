/*
 * Wraps a parser Token as an identifier; getName returns the token's image text unchanged.
 */
package com.ellefen.dbopt.dbdata;

import com.ellefen.dbopt.parser.Token;

/**
 * Represents an identifier.
 * <p>
 */
public class ID extends Node implements Primary {

    protected Token token;

    public ID(Token tkn) {
        token = tkn;
    }
    public String getName() {
        return token.image;
    }
}
