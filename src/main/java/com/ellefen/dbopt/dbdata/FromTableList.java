package com.ellefen.dbopt.dbdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the list of tables in a FROM clause.
 */
public class FromTableList extends Node {

    protected List tableList = new ArrayList();

    public FromTableList() {
        super();
    }
    public void addTable(FromTable tbl) {
        // Null tables are silently dropped, so the list never contains null.
        if (tbl != null) {
            tableList.add(tbl);
        }
    }
    public List getTableList() {
        return tableList;
    }

    /**
     * Runs the Visitor against this node.
     * @param visitor The Visitor
     * @param data Any information that can be passed between visits from node to node.
     * @return Object containing the result. Can be null.
     */
    public Object accept(Visitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
