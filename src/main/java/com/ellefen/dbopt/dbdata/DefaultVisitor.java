package com.ellefen.dbopt.dbdata;

/**
 * Provides default implementations for the Visitor interface.
 */
public class DefaultVisitor implements Visitor {

    /**
     * Constructor.
     */
    public DefaultVisitor() {
        // Every visit method returns null and does nothing, including no traversal of children.
        // Subclasses must descend into child nodes themselves.
        super();
    }
    //
    //  VISIT ****************************************************************
    //  Default implementations
    //
    /*
     * @see com.ellefen.dbopt.dbdata.Visitor#visit(com.ellefen.dbopt.dbdata.DBFile, java.lang.Object)
     */
    public Object visit(DBFile node, Object data) {
        // Returns without visiting the statements.
        return null;
    }
    /* (non-Javadoc)
     * @see com.ellefen.dbopt.dbdata.Visitor#visit(com.ellefen.dbopt.dbdata.SelectStatement, java.lang.Object)
     */
    public Object visit(SelectStatement node, Object data) {
        return null;
    }
    /* (non-Javadoc)
     * @see com.ellefen.dbopt.dbdata.Visitor#visit(com.ellefen.dbopt.dbdata.FromTable, java.lang.Object)
     */
    public Object visit(FromTable node, Object data) {
        return null;
    }
    /* (non-Javadoc)
     * @see com.ellefen.dbopt.dbdata.Visitor#visit(com.ellefen.dbopt.dbdata.FromTableList, java.lang.Object)
     */
    public Object visit(FromTableList node, Object data) {
        return null;
    }
}
