package com.ellefen.dbopt.dbdata;

/**
 * Represents the all-fields indicator in a SELECT list.
 */
public class SelectAllValue extends SelectedValue {

    /**
     * Holds no data. Its type alone marks the all-fields indicator.
     */
    public SelectAllValue() {
        super();
    }
}
