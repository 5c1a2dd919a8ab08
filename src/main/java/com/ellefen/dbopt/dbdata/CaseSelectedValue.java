package com.ellefen.dbopt.dbdata;

/**
 * A SELECTED VALUE that represents a CASE expression.
 */
public class CaseSelectedValue extends SelectedValue {

    /**
     * TODO implement CaseSelectedValue class
     * Constructor.
     */
    public CaseSelectedValue() {
        // Holds no data, so it is a placeholder node in the select list.
        super();
    }
}
