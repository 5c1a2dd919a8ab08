package com.ellefen.dbopt.dbdata;

/**
 * Represents a node in a tree that will contain the parsed
 * representation of a SQL SELECT statement.
 *
 * Visitors implement the logic that is needed to
 * process the classes that extend Node.
 */
public abstract class Node {

    /**
     * Constructor.
     */
    public Node() {
        // Holds no state. Subclasses add their own fields and, where visitable, an accept method.
        super();
    }
}
