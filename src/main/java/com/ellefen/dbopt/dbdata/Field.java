package com.ellefen.dbopt.dbdata;

/**
 * Is a field in a SQL statement that exists on a table.
 */
public class Field extends Node implements Primary {

    protected ID table;
    protected ID field;

    /**
     * Constructor.
     * @param tbl The table the field is on.
     * @param fld The field.
     */
    public Field(ID tbl, ID fld) {
        super();
        table = tbl;
        field = fld;
    }
    public String getTableName() {
        return table.getName();
    }
    public String getFieldName() {
        return field.getName();
    }
    /**
     * Two fields are equal when both the table name and the field name match exactly.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Field)) {
            return false;
        }
        Field other = (Field) obj;
        if (!other.table.getName().equals(table.getName())) {
            return false;
        }
        if (!other.field.getName().equals(field.getName())) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        // Shifting the field hash and OR-ing in the table hash mixes both names. Equal fields
        // always give equal hashes, as equals requires.
        int fieldHash =field.getName().hashCode();
        int tableHash =table.getName().hashCode();
        return fieldHash<<8 | tableHash;
    }
}
