package com.ellefen.dbopt;

import com.ellefen.dbopt.dbdata.ArgumentList;
import com.ellefen.dbopt.dbdata.BinaryTerm;
import com.ellefen.dbopt.dbdata.DBFile;
import com.ellefen.dbopt.dbdata.DefaultVisitor;
import com.ellefen.dbopt.dbdata.Expr;
import com.ellefen.dbopt.dbdata.Field;
import com.ellefen.dbopt.dbdata.FromTable;
import com.ellefen.dbopt.dbdata.FromTableList;
import com.ellefen.dbopt.dbdata.FunctionCall;
import com.ellefen.dbopt.dbdata.ID;
import com.ellefen.dbopt.dbdata.Literal;
import com.ellefen.dbopt.dbdata.Procedure;
import com.ellefen.dbopt.dbdata.ReservedWord;
import com.ellefen.dbopt.dbdata.SelectStatement;
import com.ellefen.dbopt.dbdata.UnaryTerm;
import com.ellefen.dbopt.parser.DBParserConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generate output data. Track adjunct data while this visitor is iterating over
 * the model objects so that final output can be aggregated.
 */
public class DisplayVisitor extends DefaultVisitor implements DBParserConstants {
    /**
     * Tracks file-level data for final output display.
     */
    private class FileData {
        private DBFile dbFile;

        /**
         * Holds SelectStmtData objects in the order the statements were added.
         */
        private List selectStmtList = new ArrayList();

        FileData(DBFile dbFile) {
            this.dbFile = dbFile;
        }

        /**
         * Return file name.
         */
        String getFileName() {
            return dbFile.getFile().getName();
        }

        /**
         * Add a select statement to this file.
         * @param selStmt the select statement being analyzed.
         * @return SelectStmtData object constructed for the analysis.
         */
        SelectStmtData addSelectStmt(SelectStatement selStmt) {
            // Sequence numbers start at 1 and count statements within this file: the third
            // statement added gets 3.
            SelectStmtData selStmtData = new SelectStmtData(selStmt, selectStmtList.size() + 1);
            selectStmtList.add(selStmtData);
            return selStmtData;
        }

        /**
         * Return the list of SelectStmtData objects.
         */
        List getSelectStmtDataList() {
            return selectStmtList;
        }
    }

    /**
     * Tracks Select statement data for final output display.
     */
    private class SelectStmtData {
        private int sequenceNumber;

        private SelectStatement selectStatement;

        /**
         * Created on first use by getUnknownTableData, then reused for the rest of the statement.
         */
        private TableData unknownTableData = null;

        // keys are table name, values are TableDatas.
        private Map tableMap = new LinkedHashMap();

        // keys are correlation names, values are TableDatas.
        private Map correlationMap = new HashMap();

        SelectStmtData(SelectStatement selStmt, int seqNbr) {
            selectStatement = selStmt;
            sequenceNumber = seqNbr;
        }

        /**
         * Return the sequence number of this select statement based on its order within the procedure.
         */
        int getSequenceNumber() {
            return sequenceNumber;
        }

        /**
         * Return the select statement object.
         */
        public SelectStatement getSelectStatement() {
            return selectStatement;
        }

        /**
         * Return this select statement's line number.
         */
        int getLineNumber() {
            return selectStatement.getLineNumber();
        }

        /**
         * Return the TableData for a given FromTable.
         */
        TableData getTableData(FromTable tbl) {
            String tblName = tbl.getTableName();
            String corrName = tbl.getCorrelationName();
            return getTableData(tblName, corrName);
        }

        /**
         * Return the TableData for a table name.
         */
        TableData getTableData(String tblName) {
            return getTableData(tblName, tblName);
        }

        /**
         * Return the TableData for a table/correlation name.
         */
        TableData getTableData(String tblName, String corrName) {
            // Lookup first by table name, then by correlation name; a new TableData is registered
            // under both keys so a field written with either name reaches the same entry.
            TableData tblData;
            if (tableMap.containsKey(tblName)) {
                tblData = (TableData) tableMap.get(tblName);
            } else if (corrName != null && correlationMap.containsKey(corrName)) {
                tblData = (TableData) correlationMap.get(corrName);
            } else {
                tblData = new TableData(tblName);
                tableMap.put(tblName, tblData);
                // With a null correlation name this stores a null key, which HashMap allows.
                correlationMap.put(corrName,tblData);
            }
            return tblData;
        }

        /**
         * Return an iterator to table names used in the select statement.
         */
        Iterator getTableNamesIterator() {
            // Table names come out in first-use order because tableMap is a LinkedHashMap.
            return tableMap.keySet().iterator();
        }

        TableData getUnknownTableData() {
            if (unknownTableData == null) {
                // Registered under the unknownTableName message, so it is also listed as a table
                // in the output.
                unknownTableData = getTableData(unknownTableName, null);
            }
            return unknownTableData;
        }
    }

    /**
     * Tracks table-level data for final output display.
     */
    private class TableData {
        private String tableName;

        // keys are field names, values are FieldDatas.
        private Map fieldMap = new LinkedHashMap();

        TableData(String tableName) {
            this.tableName = tableName;
        }

        String getTableName() {
            return tableName;
        }

        /**
         * Add a field reference.
         * @param fldName field name.
         * @return FieldData object.
         */
        FieldData addField(String fldName) {
            FieldData fldData;
            // A repeated field name returns the existing entry, so its counts accumulate.
            if (fieldMap.containsKey(fldName)) {
                fldData = (FieldData) fieldMap.get(fldName);
            } else {
                fldData = new FieldData(fldName);
                fieldMap.put(fldName, fldData);
            }
            return fldData;
        }

        /**
         * Return an already referenced field data object, or null if not found.
         * @param fldName field name.
         * @return FieldData object.
         */
        FieldData getFieldData(String fldName) {
            return (FieldData) fieldMap.get(fldName);
        }

        /**
         * Return an iterator to referenced field names.
         */
        Iterator getFieldNamesIterator() {
            return fieldMap.keySet().iterator();
        }

        /**
         * Return true iff the other object is a TableData and names are equal.
         * @param obj other object.
         */
        public boolean equals(Object obj) {
            if (! (obj instanceof TableData)) {
                return false;
            }
            TableData other = (TableData) obj;
            return tableName.equals(other.tableName);
        }

        /**
         * Return hash code for this object.
         */
        public int hashCode() {
            return tableName.hashCode();
        }
    }

    /**
     * Tracks field-level data for display.
     */
    private class FieldData {
        private String fieldName;

        /**
         * Counters for equality compares against constants and for equality joins with a field of
         * another table.
         */
        private int constantCompares = 0;
        private int joins = 0;

        FieldData(String fieldName) {
            this.fieldName = fieldName;
        }

        int getConstantCompares() {
            return constantCompares;
        }

        void incConstantCompares() {
            constantCompares++;
        }

        String getFieldName() {
            return fieldName;
        }

        int getJoins() {
            return joins;
        }

        void incJoins() {
            joins++;
        }

        /**
         * Return true iff the other object is a FieldData and names are equal.
         * @param obj other object.
         */
        public boolean equals(Object obj) {
            if (! (obj instanceof FieldData)) {
                return false;
            }
            FieldData other = (FieldData) obj;
            return fieldName.equals(other.fieldName);
        }

        /**
         * Return hash code for this object.
         */
        public int hashCode() {
            return fieldName.hashCode();
        }
    }

    private static final Set builtinVariables = new HashSet();

    // token kinds of the relational operators.
    private static final Set relationalOps = new HashSet();

    private static final String listSeparator = Messages.getString("DisplayVisitor.display.listSeparator"); //$NON-NLS-1$

    private static final String unknownTableName = Messages.getString("DisplayVisitor.unknownTableName"); //$NON-NLS-1$

    static {
        // Lower case, because callers lower-case identifiers before the lookup.
        builtinVariables.add("today");

        relationalOps.add(new Integer(EQ));
        relationalOps.add(new Integer(GE));
        relationalOps.add(new Integer(GT));
        relationalOps.add(new Integer(LE));
        relationalOps.add(new Integer(LT));
        relationalOps.add(new Integer(NE));
    }

    private OutputFiles outputFiles;

    public DisplayVisitor(OutputFiles of) {
        outputFiles = of;
    }

    /**
     * Allow subclasses to do more elaborate display.
     */
    protected DisplayVisitor() {
        // do nothing.
    }

    public Object visit(DBFile node, Object data) {
        FileData fileData = new FileData(node);
        // Statements are numbered and visited in the order the DBFile returns them; all are
        // analyzed before anything for this file is written.
        for (Iterator iter = node.getSelectStatements().iterator(); iter.hasNext(); ) {
            SelectStatement selStmt = (SelectStatement) iter.next();
            SelectStmtData selData = fileData.addSelectStmt(selStmt);
            selStmt.accept(this, selData);
        }
        displayFileData(fileData);
        return null;
    }

    public Object visit(SelectStatement node, Object data) {
        SelectStmtData selData = (SelectStmtData) data;
        FromTableList fromTableList = node.getFromTableList();
        // The FROM list is visited before the WHERE expression so that its tables are registered
        // first and the single-table rule in getFieldTableData can apply.
        if (fromTableList != null) {
            fromTableList.accept(this, selData);
        }

        Expr whereExpr = node.getWhereExpression();
        if (whereExpr != null) {
            analyzeWhereExpr(whereExpr, selData);
        }
        return null;
    }

    public Object visit(FromTableList node, Object data) {
        SelectStmtData selData = (SelectStmtData) data;
        for (Iterator iter = node.getTableList().iterator(); iter.hasNext(); ) {
            FromTable fromTable = (FromTable) iter.next();
            selData.getTableData(fromTable);
        }
        return null;
    }

    /**
     * Analyze a where expression.
     *
     * @param expr the where expression.
     * @param selData tracks adjunct data.
     */
    private void analyzeWhereExpr(Expr expr, SelectStmtData selData) {
        // Anything that is neither binary nor unary is treated as a primary, which only records a
        // field reference when it is a field.
        if (expr instanceof BinaryTerm) {
            check((BinaryTerm) expr, selData);
        } else if (expr instanceof UnaryTerm) {
            check((UnaryTerm) expr, selData);
        } else {
            // check primary.
            checkPrimary(expr, selData);
        }
    }

    /**
     * Check for query optimization patterns.
     * @param term the expression
     * @param selData tracks adjunct data.
     */
    private void check(BinaryTerm term, SelectStmtData selData) {
        Expr leftOpnd = term.getLeftOperand();
        Expr rightOpnd = term.getRightOperand();
        Integer op = new Integer(term.getOperator());

        // Operands are analyzed first so that every field in them is registered in its TableData;
        // the counter updates below rely on getFieldData finding that entry.
        analyzeWhereExpr(leftOpnd, selData);
        analyzeWhereExpr(rightOpnd, selData);

        if (op.intValue() == EQ) {
            checkForEqualityCompare(leftOpnd, rightOpnd, selData);
            checkForJoin(leftOpnd, rightOpnd, selData);
        }
    }

    /**
     * Check for joins
     *
     * @param leftOpnd
     * @param rightOpnd
     * @param selData
     */
    private void checkForJoin(Expr leftOpnd, Expr rightOpnd, SelectStmtData selData) {
        // A join needs a field on both sides.
        if (!isField(leftOpnd, selData) ||
            !isField(rightOpnd, selData)) {
            return;
        }

        TableData leftTableData = getFieldTableData(leftOpnd, selData);
        TableData rightTableData = getFieldTableData(rightOpnd, selData);

        // Two fields of the same table, such as a.x = a.y, are not counted as a join.
        if (leftTableData.equals(rightTableData)) {
            return;
        }

        String leftFieldName = getFieldName(leftOpnd, selData);
        String rightFieldName = getFieldName(rightOpnd, selData);

        leftTableData.getFieldData(leftFieldName).incJoins();
        rightTableData.getFieldData(rightFieldName).incJoins();
    }

    /**
     * Check for equality compares
     *
     * @param leftOpnd
     * @param rightOpnd
     * @param selData
     */
    private void checkForEqualityCompare(Expr leftOpnd, Expr rightOpnd, SelectStmtData selData) {
        String fieldName;
        TableData fieldTableData;

        // At least one side must be constant; with a field on both sides only the join check can
        // count it.
        if (!(isConstant(leftOpnd, selData) ||
              isConstant(rightOpnd, selData))) {
            return;
        }

        // When both sides are fields the left one is counted; when neither is, nothing is counted.
        if (isField(leftOpnd, selData)) {
            fieldName = getFieldName(leftOpnd, selData);
            fieldTableData = getFieldTableData(leftOpnd, selData);
        } else if (isField(rightOpnd, selData)) {
            fieldName = getFieldName(rightOpnd, selData);
            fieldTableData = getFieldTableData(rightOpnd, selData);
        } else {
            return;
        }

        fieldTableData.getFieldData(fieldName).incConstantCompares();
    }

    /**
     * Check for query optimization patterns.
     * @param term the expression
     * @param selData tracks adjunct data.
     */
    private void check(UnaryTerm term, SelectStmtData selData) {
        Expr opnd = term.getOperand();

        analyzeWhereExpr(opnd, selData);
    }

    /**
     * Check for query optimization patterns.
     * @param expr the expression
     * @param selData tracks adjunct data.
     */
    private void checkPrimary(Expr expr, SelectStmtData selData) {
        if (isField(expr, selData)) {
            addFieldReference(expr, selData);
        }
    }

    /**
     * Add a field reference
     *
     * @param expr
     * @param selData
     */
    private void addFieldReference(Expr expr, SelectStmtData selData) {
        TableData tblData = getFieldTableData(expr, selData);
        tblData.addField(getFieldName(expr, selData));
    }

    /**
     * Return true iff the expression represents a table field.
     *
     * @param expr
     * @param selData
     */
    private boolean isField(Expr expr, SelectStmtData selData) {
        if (expr instanceof Field) {
            return true;
        }
        if (!(expr instanceof ID)) {
            return false;
        }

        ID id = (ID) expr;
        // A built-in such as TODAY, in any case, is a value, not a field.
        if (builtinVariables.contains(id.getName().toLowerCase())) {
            return false;
        }

        Procedure proc = selData.getSelectStatement().getProcedure();
        // Without an enclosing procedure every plain identifier counts as a field; inside one,
        // declared variables do not.
        if (proc == null) {
            return true;
        } else {
            return !proc.isVariable(id.getName());
        }
    }

    /**
     * Return true iff the expression is a null or a simple expression consisting of literals,
     * constants, and variables.
     *
     * @param expr
     * @param selData
     */
    private boolean isConstant(Expr expr, SelectStmtData selData) {
        if (expr instanceof Literal) {
            return true;
        }

        if (expr instanceof ID) {
            String id = ((ID) expr).getName();
            if (builtinVariables.contains(id.toLowerCase())) {
                return true;
            }
            Procedure proc = selData.getSelectStatement().getProcedure();
            if (proc != null && proc.isVariable(id)) {
                return true;
            }
            return false;
        }

        if (expr instanceof ReservedWord) {
            return true;
        }

        if (expr instanceof FunctionCall) {
            // check argument expressions.
            FunctionCall funcCall = (FunctionCall) expr;
            ArgumentList argList = funcCall.getArgList();
            for (Iterator argIter = argList.getArgumentList().iterator(); argIter.hasNext(); ) {
                Expr arg = (Expr) argIter.next();
                if (!isConstant(arg, selData)) {
                    return false;
                }
            }
            return true;
        }

        if (expr instanceof BinaryTerm) {
            BinaryTerm bt = (BinaryTerm) expr;
            if (isConstant(bt.getLeftOperand(), selData) &&
                    isConstant(bt.getRightOperand(), selData)) {
                return true;
            }
            return false;
        }

        if (expr instanceof UnaryTerm) {
            UnaryTerm ut = (UnaryTerm) expr;
            return isConstant(ut.getOperand(), selData);
        }

        return false;
    }

    /**
     * Return the TableData of the table the field expression belongs to.
     *
     * @param expr
     * @param selData
     */
    private TableData getFieldTableData(Expr expr, SelectStmtData selData) {
        // A qualified field resolves by its qualifier, which may be a table or correlation name.
        if (expr instanceof Field) {
            Field fld = (Field) expr;
            return selData.getTableData(fld.getTableName());
        }
        if (! (expr instanceof ID)) {
            return selData.getUnknownTableData();
        }

        // try to find the table from table list.
        FromTableList fromTableList = selData.getSelectStatement().getFromTableList();
        if (fromTableList == null) {
            return selData.getUnknownTableData();
        }
        List tblList = fromTableList.getTableList();
        if (tblList.size() == 1) {
            FromTable fromTable = (FromTable) tblList.get(0);
            return selData.getTableData(fromTable.getTableName());
        }
        return selData.getUnknownTableData();
    }

    /**
     * Return the field name belonging to this expression.
     *
     * @param expr
     * @param selData
     */
    private String getFieldName(Expr expr, SelectStmtData selData) {
        if (expr instanceof Field) {
            return ((Field) expr).getFieldName();
        }
        // Callers only pass expressions that isField accepted, so a non-Field here must be an ID.
        assert expr instanceof ID : "expr instanceof ID";
        return ((ID) expr).getName();
    }

    /**
     * Display the file data.
     *
     * @param fileData the file data.
     */
    private void displayFileData(FileData fileData) {
        for (Iterator iter = fileData.getSelectStmtDataList().iterator(); iter.hasNext(); ) {
            SelectStmtData selData = (SelectStmtData) iter.next();
            displaySelStmtData(fileData, selData);
        }
    }

    /**
     * Display the select stmt data.
     *
     * @param fileData the enclosing file data object.
     * @param selData the select stmt data.
     */
    private void displaySelStmtData(FileData fileData, SelectStmtData selData) {
        displayQueryTextData(fileData, selData);

        // One row for the query text, then per table a FROM row followed by its field rows.
        for (Iterator iter = selData.getTableNamesIterator(); iter.hasNext(); ) {
            String tblName = (String) iter.next();
            displayTableData(fileData, selData, tblName);
        }
    }

    /**
     * Display the table data.
     *
     * @param fileData the enclosing file data object.
     * @param selData the enclosing select stmt data.
     * @param tblName the table name used as a key.
     */
    private void displayTableData(FileData fileData, SelectStmtData selData, String tblName) {
        TableData tblData = selData.getTableData(tblName);
        displayFromTableData(tblData, fileData, selData);
        for (Iterator iter = tblData.getFieldNamesIterator(); iter.hasNext(); ) {
            String fldName = (String) iter.next();
            displayFieldData(fileData, selData, tblData, fldName);
        }
    }

    /**
     * Display the From table data.
     *
     * @param tblData the table data.
     * @param fileData the enclosing file data object.
     * @param selData the enclosing select stmt data.
     */
    private void displayFromTableData(TableData tblData, FileData fileData, SelectStmtData selData) {
        // Rows are file name, sequence number, line number and table name, each value followed by
        // the separator, including the last.
        outputFiles.getSelFromWriter().print(fileData.getFileName());
        outputFiles.getSelFromWriter().print(listSeparator);
        outputFiles.getSelFromWriter().print(selData.getSequenceNumber());
        outputFiles.getSelFromWriter().print(listSeparator);
        outputFiles.getSelFromWriter().print(selData.getLineNumber());
        outputFiles.getSelFromWriter().print(listSeparator);
        outputFiles.getSelFromWriter().print(tblData.getTableName());
        outputFiles.getSelFromWriter().print(listSeparator);
        outputFiles.getSelFromWriter().println();
    }

    /**
     * Display the query text data.
     *
     * @param fileData the enclosing file data object.
     * @param selData the enclosing select stmt data.
     */
    private void displayQueryTextData(FileData fileData, SelectStmtData selData) {
        // Same leading columns as the other outputs so rows can be matched across files.
        outputFiles.getQueryTextWriter().print(fileData.getFileName());
        outputFiles.getQueryTextWriter().print(listSeparator);
        outputFiles.getQueryTextWriter().print(selData.getSequenceNumber());
        outputFiles.getQueryTextWriter().print(listSeparator);
        outputFiles.getQueryTextWriter().print(selData.getLineNumber());
        outputFiles.getQueryTextWriter().print(listSeparator);
        outputFiles.getQueryTextWriter().print(selData.getSelectStatement().getQueryText());
        outputFiles.getQueryTextWriter().print(listSeparator);
        outputFiles.getQueryTextWriter().println();
    }

    /**
     * Display the field data.
     *
     * @param fileData the enclosing file data object.
     * @param selData the enclosing select stmt data.
     * @param tblData the table data.
     * @param fldName the field name used as a key.
     */
    private void displayFieldData(FileData fileData, SelectStmtData selData, TableData tblData, String fldName) {
        FieldData fldData = tblData.getFieldData(fldName);
        // Columns: file, sequence, line, table, field, constant compares, joins, each followed by
        // the separator.
        outputFiles.getSelWhereWriter().print(fileData.getFileName());
        outputFiles.getSelWhereWriter().print(listSeparator);
        outputFiles.getSelWhereWriter().print(selData.getSequenceNumber());
        outputFiles.getSelWhereWriter().print(listSeparator);
        outputFiles.getSelWhereWriter().print(selData.getLineNumber());
        outputFiles.getSelWhereWriter().print(listSeparator);
        outputFiles.getSelWhereWriter().print(tblData.getTableName());
        outputFiles.getSelWhereWriter().print(listSeparator);
        outputFiles.getSelWhereWriter().print(fldName);
        outputFiles.getSelWhereWriter().print(listSeparator);
        outputFiles.getSelWhereWriter().print(fldData.getConstantCompares());
        outputFiles.getSelWhereWriter().print(listSeparator);
        outputFiles.getSelWhereWriter().print(fldData.getJoins());
        outputFiles.getSelWhereWriter().print(listSeparator);
        outputFiles.getSelWhereWriter().println();
    }
}
