package com.ellefen.dbopt.dbdata;

/**
 * Is a term that joins two operands by a binary operator.
 */
public class BinaryTerm extends Term {

    /**
     * The operands that the where-clause analysis recurses into.
     */
    protected Expr leftOperand;
    protected Expr rightOperand;

    /**
     * The operator code is kept by Term; both operands are stored exactly as passed, with no null
     * check.
     */
    public BinaryTerm(int oper, Expr left, Expr right) {
        super(oper);
        leftOperand = left;
        rightOperand = right;
    }
    public Expr getLeftOperand() {
        return leftOperand;
    }
    public Expr getRightOperand() {
        return rightOperand;
    }
}
