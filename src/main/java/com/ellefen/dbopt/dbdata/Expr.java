package com.ellefen.dbopt.dbdata;

/**
 * Is an expression that is legal as an element of a WHERE clause.
 * This expression hierarchy can also be used for statements other
 * than SELECT statements.
 */
public interface Expr {
}
