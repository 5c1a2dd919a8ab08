package com.ellefen.dbopt.dbdata;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a file that is parsed to get information about a list of SelectedStatements
 * that were run.
 */
public class DBFile extends Node {
    
    /**
     * The source file whose statements this node holds. It is printed by the verbose visitor.
     */
    private File dbFile;
    
    private List selectStatements = new ArrayList();

    /**
     * Constructor.
     * @param file The File that is represented.
     */
    public DBFile(File file) {
        super();
        dbFile  = file;
    }
    /**
     * Statements are kept in insertion order, and that order gives their sequence numbers when
     * displayed.
     */
    public void addSelectStatement(SelectStatement stmt) {
        selectStatements.add(stmt);
    }
    public File getFile() {
        return dbFile;
    }
    /**
     * Gets the list of SelectStatement instances analyzed
     * for this file.
     * @return List of SelectStatement.
     */
    public List getSelectStatements() {
        // Returns the live list, not a copy, so callers' changes affect this node.
        return selectStatements;
    }
    /**
     * Runs the Visitor against this node.
     * @param visitor The Visitor
     * @param data Any information that can be passed between visits from node to node.
     * @return Object containing the result. Can be null.
     */
    public Object accept(Visitor visitor, Object data) {
        // Double dispatch that selects the DBFile overload of visit.
        return visitor.visit(this, data);
    }
}
