package com.ellefen.dbopt.dbdata;

/**
 * Represents an "operand" in an expression.
 * <p>
 */
public interface Primary extends Expr {
}
