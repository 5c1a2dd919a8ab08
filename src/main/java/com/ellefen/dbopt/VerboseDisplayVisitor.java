/*
 * Prints a per-statement report for a parsed file: the file name, then for each SELECT its
 * sequence number and source line and its FROM tables. When the statement has a WHERE clause, it
 * also prints the referenced fields grouped by table, a count of equality compares against a
 * literal and a count of joins. visit(DBFile) creates one SelectStatementData per statement and
 * passes it as the visitor data through the SELECT and FROM visits, which fill it. The WHERE
 * analysis then walks the expression tree recursively into that same object before it is
 * displayed. The FROM list must be visited first, because the field display iterates the tables
 * that visit recorded.
 */
package com.ellefen.dbopt;

import com.ellefen.dbopt.dbdata.BinaryTerm;
import com.ellefen.dbopt.dbdata.DBFile;
import com.ellefen.dbopt.dbdata.Expr;
import com.ellefen.dbopt.dbdata.Field;
import com.ellefen.dbopt.dbdata.FromTable;
import com.ellefen.dbopt.dbdata.FromTableList;
import com.ellefen.dbopt.dbdata.Literal;
import com.ellefen.dbopt.dbdata.SelectStatement;
import com.ellefen.dbopt.dbdata.UnaryTerm;
import com.ellefen.dbopt.parser.DBParserConstants;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Is a visitor that displays the name of the DBFile being parsed and
 * information regarding each SelectStatement that is traversed.
 */
public class VerboseDisplayVisitor extends DisplayVisitor implements DBParserConstants {

    public class TableData {

    }

    public class FieldData {

    }

    /**
     * Accumulates one statement's results; a fresh instance is created for each SELECT, so counts
     * and field sets never carry over between statements.
     */
    public class SelectStatementData {
        int sequenceNumber;

        public List   referencedTableList = new ArrayList();  // from table names
        public Map    referencedFieldMap  = new HashMap();    // Tablename => Set of ref'ed field names
        /**
         * Both counters start at zero and are only incremented while analyzing EQ terms in the
         * WHERE clause.
         */
        public int    constantEqualityCompares = 0;
        public int    joins = 0;

        public SelectStatementData(int seqNbr) {
            sequenceNumber = seqNbr;
        }
    }

    /** Name of the file. */
    private static final String fileLabel = Messages.getString("VerboseDisplayVisitor.display.fileLabel"); //$NON-NLS-1$
    /** Sequence nbr and line nbr for the select. */
    private static final String selectLabel      = Messages.getString("VerboseDisplayVisitor.display.selectStatement"); //$NON-NLS-1$
    private static final String lineNbrLabel      = Messages.getString("VerboseDisplayVisitor.display.lineNumber"); //$NON-NLS-1$
    /** List of tables in the from clause of the SelectStatement. */
    private static final String fromListLabel = Messages.getString("VerboseDisplayVisitor.display.fromTables"); //$NON-NLS-1$
    /**
     * Separates entries both on the FROM table line and on each table's referenced-field line.
     */
    private static final String listSeparator = Messages.getString("VerboseDisplayVisitor.display.listSeparator"); //$NON-NLS-1$
    /**
     * Formatted with the table name as its single argument to head each table's line of referenced
     * fields.
     */
    private static final MessageFormat referencedFieldsTableFormat =
    new MessageFormat(Messages.getString("VerboseDisplayVisitor.display.tableFieldsReferencedLabel")); //$NON-NLS-1$
    private static final String constantEqualityComparesLabel = Messages.getString("VerboseDisplayVisitor.display.equalityComparesLabel"); //$NON-NLS-1$
    private static final String joinsLabel = Messages.getString("VerboseDisplayVisitor.display.joinsLabel"); //$NON-NLS-1$

    /** Where the output goes. */
    private PrintWriter printWriter;

    /**
     * Constructor.
     * @param oStr The OutputStream that all displays are written to.
     */
    public VerboseDisplayVisitor(OutputStream oStr) {
        // Autoflush is on, so every println pushes the output through to the underlying stream.
        this(new PrintWriter(new OutputStreamWriter(oStr), true));
    }
    /**
     * Constructor.
     * @param pw The PrintWriter that all displays are written to.
     */
    public VerboseDisplayVisitor(PrintWriter pw) {
        printWriter = pw;
    }
    //
    //  VISIT ****************************************************************
    //

    public Object visit(DBFile node, Object data) {
        printWriter.println(fileLabel + node.getFile());
        Iterator iter = node.getSelectStatements().iterator();
        int cnt = 0;
        while (iter.hasNext()) {
            SelectStatement selStmt = (SelectStatement) iter.next();
            // The pre-increment numbers statements from 1 in list order, so the first statement is
            // shown as 1.
            SelectStatementData selData = new SelectStatementData(++cnt);
            selStmt.accept(this, selData);
        }
        return null;
    }
    public Object visit(SelectStatement node, Object data) {
        SelectStatementData selData = (SelectStatementData) data;
        printWriter.println(
                selectLabel + selData.sequenceNumber + lineNbrLabel + node.getLineNumber());
        FromTableList fromTableList =  node.getFromTableList();
        // Without a FROM list no tables are recorded, so no referenced-field lines are printed,
        // even though the counts still are.
        if (fromTableList != null) {
            fromTableList.accept(this, selData);
        }
        Expr whereExpr = node.getWhereExpression();
        // With no WHERE clause, the field lines and both counts are skipped entirely rather than
        // printed as zero.
        if (whereExpr != null) {
            analyzeWhereExpr(whereExpr, selData);
            displayWhereExprData(selData);
        }
        // Blank line separating one statement's report from the next.
        printWriter.println();
        return null;
    }
    public Object visit(FromTableList node, Object data) {
        SelectStatementData selData = (SelectStatementData) data;
        printWriter.print(fromListLabel);
        Iterator iter = node.getTableList().iterator();
        boolean firstTime = true;
        while (iter.hasNext()) {
            FromTable fromTable = (FromTable) iter.next();
            // Table names are recorded in FROM order, duplicates included; this list later decides
            // which tables get a field line and in what order.
            selData.referencedTableList.add(fromTable.getTableName());
            if (firstTime) {
                firstTime = false;
            } else {
                printWriter.print(listSeparator);
            }
            // The table visit only prints the name and ignores its data argument, so null is
            // passed.
            fromTable.accept(this, null);
        }
        printWriter.println();
        return null;
    }
    public Object visit(FromTable node, Object data) {
        printWriter.print(node.getTableName());
        return null;
    }
    //
    //  ANALYZE WHERE CLAUSE *****************************************************
    //

    private void analyzeWhereExpr(Expr expr, SelectStatementData selData) {
        //  if expr is null do nothing
        if (expr instanceof BinaryTerm) {
            check((BinaryTerm) expr, selData);
        } else if (expr instanceof UnaryTerm) {
            check((UnaryTerm) expr, selData);
        } else {
            checkPrimary(expr, selData);
        }
    }

    /**
     * Operands are analyzed before the operator is checked, so nested terms are counted too. For
     * example, a.x = b.y AND a.z = 5 yields one join, one constant compare and fields a:{x,z},
     * b:{y}.
     */
    private void check(BinaryTerm term, SelectStatementData selData) {
        Expr leftOpnd  = term.getLeftOperand();
        Expr rightOpnd = term.getRightOperand();
        int  op = term.getOperator();
        analyzeWhereExpr(leftOpnd, selData);
        analyzeWhereExpr(rightOpnd, selData);
        if (op == EQ) {
            checkForJoin(leftOpnd, rightOpnd, selData);
            checkForEqualityCompare(leftOpnd, rightOpnd, selData);
        }
    }
    private void checkForJoin(Expr leftOpnd, Expr rightOpnd, SelectStatementData selData) {
        // A join needs a field on both sides of the equality on different tables: t1.a = t2.b
        // counts, but t1.a = t1.b and t1.a = 5 do not.
        if (! ((leftOpnd instanceof Field) && (rightOpnd instanceof Field))) {
            return;
        } else {
            //  first check to see if both are on the same table
            String leftTable  = ((Field) leftOpnd).getTableName();
            String rightTable = ((Field) rightOpnd).getTableName();
            if (leftTable.equals(rightTable)) {
                return;
            }
        }
        selData.joins++;
    }
    private void checkForEqualityCompare(Expr leftOpnd,
            Expr rightOpnd, SelectStatementData selData) {
        // Counts whenever either side is a literal, so x = 5 and 5 = x each add one, while a
        // field-to-field equality adds nothing.
        if ( !((leftOpnd instanceof Literal) || (rightOpnd instanceof Literal)) ) {
            return;
        }
        selData.constantEqualityCompares++;
    }

    /**
     * The operand is analyzed like any other expression, so fields under the operator are still
     * recorded.
     */
    private void check(UnaryTerm term, SelectStatementData selData) {
        analyzeWhereExpr(term.getOperand(), selData);
    }
    /**
     * Only fields are recorded; literals and other primaries such as function calls add nothing,
     * and function arguments are not searched.
     */
    private void checkPrimary(Expr expr, SelectStatementData selData) {
        if (expr instanceof Field) {
            addFieldReference((Field) expr, selData);
        }
    }
    private void addFieldReference(Field fld, SelectStatementData selData) {
        String tblName = fld.getTableName();
        // The set is created on first use for a table name; being a set, repeated references to
        // the same field are kept once.
        Set fldSet = (Set) selData.referencedFieldMap.get(tblName);
        if (fldSet == null) {
            fldSet = new HashSet();
            selData.referencedFieldMap.put(tblName, fldSet);
        }
        fldSet.add(fld.getFieldName());
    }
    //
    //  DISPLAY WHERE CLAUSE DATA ********************************************
    //

    private void displayWhereExprData(SelectStatementData selData) {
        displayReferencedFields(selData);
        printWriter.println(constantEqualityComparesLabel + selData.constantEqualityCompares);
        printWriter.println(joinsLabel + selData.joins);
    }

    /**
     * Only tables named in the FROM list are printed, so fields on any other table name never
     * appear. A listed table with no referenced fields prints its label followed by an empty line.
     * Field order follows the HashSet and is not defined.
     */
    private void displayReferencedFields(SelectStatementData selData) {
        //  Fields are grouped by table with fields listed under
        //  their table
        Object args[] = new Object[1];
        Iterator tblIter = selData.referencedTableList.iterator();
        while (tblIter.hasNext()) {
            String tbl = (String) tblIter.next();
            // Reset for each table so that no separator precedes the first field on its line.
            boolean firstTime = true;
            args[0] = tbl;
            String label = referencedFieldsTableFormat.format(args);
            printWriter.print(label);
            Set fldSet = (Set) selData.referencedFieldMap.get(tbl);
            if (fldSet == null) {
                printWriter.println();
                continue;
            }
            Iterator fldIter = fldSet.iterator();
            while (fldIter.hasNext()) {
                String fld = (String) fldIter.next();
                if (firstTime) {
                    firstTime = false;
                } else {
                    printWriter.print(listSeparator);
                }
                printWriter.print(fld);
            }
            printWriter.println();
        }
    }
}
