package com.ellefen.dbopt.dbdata;

/**
 * An entry in the list of tables in a from clause that
 * used '*' to indicate an outer join.
 */
public class OuterFromTable extends FromTable {

    public OuterFromTable(String tableName, String correlationName) {
        super(tableName, correlationName);
    }
    /**
     * Marks this entry as an outer join in a FROM list.
     */
    public boolean isOuter() {
        return true;
    }
}
