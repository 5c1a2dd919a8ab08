package com.ellefen.dbopt.dbdata;

/**
 * A Visitor. Used for traversing the parse tree's nodes and manipulating
 * the Node hierarchy.
 */
public interface Visitor {

    /**
     * Visitor function.
     * @param node The node being visited.
     * @param data Anything that may be needed to do the processing.
     * @return Object Whatever should be returned by the visitor.
     * This view of the visitor pattern allows general configurable visitor
     * functionality.
     */
    Object visit(DBFile node, Object data);
    /**
     * Visitor function.
     * @param node The node being visited.
     * @param data Anything that may be needed to do the processing.
     * @return Object Whatever should be returned by the visitor.
     * This view of the visitor pattern allows general configurable visitor
     * functionality.
     */
    Object visit(SelectStatement node, Object data);
    /**
     * Visitor function.
     * @param node The node being visited.
     * @param data Anything that may be needed to do the processing.
     * @return Object Whatever should be returned by the visitor.
     * This view of the visitor pattern allows general configurable visitor
     * functionality.
     */
    Object visit(FromTableList node, Object data);
    /**
     * Visitor function.
     * @param node The node being visited.
     * @param data Anything that may be needed to do the processing.
     * @return Object Whatever should be returned by the visitor.
     * This view of the visitor pattern allows general configurable visitor
     * functionality.
     */
    Object visit(FromTable node, Object data);
}
