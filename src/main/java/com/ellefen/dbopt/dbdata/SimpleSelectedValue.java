package com.ellefen.dbopt.dbdata;

/**
 * Represents a value that is contributed by
 * an expression. This expression may be a simple
 * Expr or may be a complex expression involving
 * other information such as parenthesis retain
 * expression grouping.
 */
public class SimpleSelectedValue extends SelectedValue {

    /**
     * The expression may be replaced later. asID stays null until an alias is set.
     */
    protected Expr expr;
    protected ID asID;

    public SimpleSelectedValue(Expr expr) {
        this.expr = expr;
        asID = null;
    }
    public ID getAsID() {
        return asID;
    }
    public void setAsID(ID asID) {
        this.asID = asID;
    }
    public Expr getExpr() {
        return expr;
    }
    public void setExpr(Expr expr) {
        this.expr = expr;
    }
}
