package com.ellefen.dbopt.dbdata;

/**
 * Is an entry in the list of FROM tables.
 */
public class FromTable extends Node {
    
    /**
     * correlationName is stored as given and may be null, since the constructor does not check it.
     */
    protected String tableName;
    protected String correlationName;

    /**
     * Constructor.
     */
    public FromTable(String tableName, String correlationName) {
        super();
        this.tableName = tableName;
        this.correlationName = correlationName;
    }
    public String getCorrelationName() {
        return correlationName;
    }
    public String getTableName() {
        return tableName;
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
    /**
     * Whether the table in this element was preceded by '*', which is sybase syntax
     * for an outer join.
     * @return boolean <code>true</code> will be returned if the join is an
     * outer join.
     */
    public boolean isOuter() {
        // A plain FROM entry is never outer. OuterFromTable overrides this to return true.
        return false;
    }
}
