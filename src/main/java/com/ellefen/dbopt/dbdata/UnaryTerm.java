package com.ellefen.dbopt.dbdata;

/**
 * Is a term that is joined by a unary operator.
 */
public class UnaryTerm extends Term {

    /**
     * A single operand that the where-clause analysis recurses into.
     */
    protected Expr operand;

    public UnaryTerm(int oper, Expr opnd) {
        super(oper);
        operand = opnd;
    }
    public Expr getOperand() {
        return operand;
    }
    public void setOperand(Expr opnd) {
        operand = opnd;
    }
}
