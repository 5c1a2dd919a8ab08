/*
 * Base class for operator expressions: the operator is stored as a parser token kind, and
 * getOperatorRepr maps it to display text through DBParserConstants.tokenImage.
 */
package com.ellefen.dbopt.dbdata;

import com.ellefen.dbopt.parser.DBParserConstants;

/**
 * Represents an expression built around an operator.
 * <p>
 */
public abstract class Term extends Node implements Expr, DBParserConstants {

    protected int operator;

    public Term(int op) {
        operator = op;
    }
    public int getOperator() {
        return operator;
    }
    public void setOperator(int op) {
        operator = op;
    }
    public String getOperatorRepr() {
        return DBParserConstants.tokenImage[operator];
    }
}
