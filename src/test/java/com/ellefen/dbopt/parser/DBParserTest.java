/*
 * Parses SQL strings with DBParser and checks the trees it builds: operator precedence, FROM
 * lists, procedure variables, subqueries and the stored query text. parse returns the top-level
 * SELECT statements, and parseOne insists there is exactly one. show renders a where-expression as
 * a fully parenthesised string, so a single assertion can check a whole tree.
 */
package com.ellefen.dbopt.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellefen.dbopt.dbdata.ArgumentList;
import com.ellefen.dbopt.dbdata.BinaryTerm;
import com.ellefen.dbopt.dbdata.Expr;
import com.ellefen.dbopt.dbdata.Field;
import com.ellefen.dbopt.dbdata.FromTable;
import com.ellefen.dbopt.dbdata.ID;
import com.ellefen.dbopt.dbdata.IntegerLiteral;
import com.ellefen.dbopt.dbdata.Procedure;
import com.ellefen.dbopt.dbdata.ReservedWord;
import com.ellefen.dbopt.dbdata.SelectStatement;
import com.ellefen.dbopt.dbdata.StringLiteral;
import com.ellefen.dbopt.dbdata.UnaryTerm;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The grammar: what DBParser builds from a file's text.
 */
class DBParserTest {

    /**
     * The text comes from the string reader, so no file named t.sql has to exist.
     */
    private List parse(String text) throws ParseException {
        return new DBParser(new StringReader(text)).parseDBFile(new File("t.sql")).getSelectStatements();
    }

    /**
     * Fails unless there is exactly one top-level statement; a subquery does not count, because it
     * stays inside its statement.
     */
    private SelectStatement parseOne(String text) throws ParseException {
        List statements = parse(text);
        assertEquals(1, statements.size());
        return (SelectStatement) statements.get(0);
    }

    /**
     * An expression written out with its operators and a parenthesis around each term.
     */
    private static String show(Expr expr) {
        // Binary terms print as (left op right), with double quotes removed from the operator
        // representation, which gives forms such as ISNOT and NOTIN.
        if (expr instanceof BinaryTerm) {
            BinaryTerm term = (BinaryTerm) expr;
            return "(" + show(term.getLeftOperand()) + " " + term.getOperatorRepr().replace("\"", "") + " "
                    + show(term.getRightOperand()) + ")";
        }
        if (expr instanceof UnaryTerm) {
            UnaryTerm term = (UnaryTerm) expr;
            return "(" + term.getOperatorRepr().replace("\"", "") + " " + show(term.getOperand()) + ")";
        }
        // An IN list such as (1, 2) prints as [1, 2].
        if (expr instanceof ArgumentList) {
            List shown = new ArrayList();
            for (Iterator iter = ((ArgumentList) expr).getArgumentList().iterator(); iter.hasNext();) {
                shown.add(show((Expr) iter.next()));
            }
            return shown.toString();
        }
        // Qualified names parse as Field and print as table.field, while unqualified names such as
        // a print bare through the ID case.
        if (expr instanceof Field) {
            return ((Field) expr).getTableName() + "." + ((Field) expr).getFieldName();
        }
        if (expr instanceof ID) {
            return ((ID) expr).getName();
        }
        if (expr instanceof IntegerLiteral) {
            return String.valueOf(((IntegerLiteral) expr).getValue());
        }
        if (expr instanceof StringLiteral) {
            return ((StringLiteral) expr).getValue();
        }
        if (expr instanceof ReservedWord) {
            return ((ReservedWord) expr).getName().replace("\"", "");
        }
        // Anything else, such as a nested SELECT or a function call, shows only its class name.
        return expr.getClass().getSimpleName();
    }

    @Test
    void operatorsBindByPrecedence() throws ParseException {
        // Precedence runs from loosest to tightest: OR, AND (grouping to the left), NOT,
        // comparisons, +, *, unary minus; IS NOT and NOT IN become single operators, but NOT LIKE
        // becomes NOT around LIKE.
        SelectStatement stmt = parseOne("SELECT * FROM t WHERE a = 1 OR NOT b + c * -d > 2 AND e IS NOT NULL"
                + " AND f NOT IN (1, 2) AND g NOT LIKE 'x%' AND h || 'y' IS NULL AND t.i IN (SELECT j FROM u);");

        assertEquals("((a = 1) OR ((((((NOT ((b + (c * (- d))) > 2)) AND (e ISNOT NULL)) AND (f NOTIN [1, 2]))"
                + " AND (NOT (g LIKE 'x%'))) AND ((h | 'y') IS NULL)) AND (t.i IN SelectStatement)))",
                show(stmt.getWhereExpression()));

        // TODAY and DATETIME parse as reserved words, select after a dot stays a column, MAX and
        // EXTEND calls become function calls, and 30 UNITS DAY leaves only 30 in the tree.
        stmt = parseOne("SELECT o.id FROM orders o WHERE o.day = TODAY AND o.select = date AND max = MAX(o.x)"
                + " AND year = 30 UNITS DAY AND EXTEND(d, YEAR TO DAY) = DATETIME (2024-01-01) YEAR TO SECOND;");

        assertEquals("(((((o.day = TODAY) AND (o.select = date)) AND (max = FunctionCall)) AND (year = 30))"
                + " AND (FunctionCall = DATETIME))", show(stmt.getWhereExpression()));
    }

    @Test
    void fromListKeepsOuterTablesAndAliases() throws ParseException {
        // Covers a plain alias, OUTER with an alias, an OUTER group of two tables, an owner prefix
        // with AS, and a database prefix.
        SelectStatement stmt = parseOne(
                "SELECT * FROM t1 a, OUTER t2 b, OUTER (t3 c, t4), owner.t5 AS e, db:t6 WHERE a.x = 1;");

        List shown = new ArrayList();
        for (Iterator iter = stmt.getFromTableList().getTableList().iterator(); iter.hasNext();) {
            FromTable table = (FromTable) iter.next();
            shown.add(table.getTableName() + " " + table.getCorrelationName() + (table.isOuter() ? " outer" : ""));
        }
        // OUTER on a group marks every table in it, the owner and database prefixes are dropped,
        // and a missing alias is null.
        assertEquals("[t1 a, t2 b outer, t3 c outer, t4 null outer, t5 e, t6 null]", shown.toString());
    }

    @Test
    void procedureVariablesComeFromParametersAndDefines() throws ParseException {
        // Only the SELECT inside the procedure is linked to it; the ones before and after it are
        // not.
        List statements = parse("SELECT a FROM t;\n"
                + "CREATE PROCEDURE p(p_a INTEGER, p_b DECIMAL(10, 2))\n"
                + "  DEFINE v_x, V_Y CHAR(20);\n"
                + "  DEFINE GLOBAL g_z INTEGER DEFAULT 0;\n"
                + "  SELECT a FROM t;\n"
                + "END PROCEDURE;\n"
                + "SELECT a FROM t;\n");

        assertEquals(3, statements.size());
        assertNull(((SelectStatement) statements.get(0)).getProcedure());
        assertNull(((SelectStatement) statements.get(2)).getProcedure());
        Procedure proc = ((SelectStatement) statements.get(1)).getProcedure();
        // Parameters and names from both DEFINE lines, including DEFINE GLOBAL, are found in any
        // case.
        assertTrue(proc.isVariable("P_A") && proc.isVariable("p_b") && proc.isVariable("v_x")
                && proc.isVariable("v_y") && proc.isVariable("G_Z"));
        // The GLOBAL keyword, column names and the procedure's own name are not variables.
        assertFalse(proc.isVariable("global") || proc.isVariable("a") || proc.isVariable("p"));
    }

    @Test
    void aSubqueryStaysInsideItsStatement() throws ParseException {
        // A SELECT inside LET is one statement, and the inner SELECT is the right operand of IN,
        // with its own text.
        SelectStatement stmt = parseOne("LET x = (SELECT a FROM t WHERE b IN (SELECT c FROM u));");

        BinaryTerm in = (BinaryTerm) stmt.getWhereExpression();
        assertEquals("SELECT c FROM u", ((SelectStatement) in.getRightOperand()).getQueryText());
    }

    @Test
    void commentsAndStringsStayInTheQueryText() throws ParseException {
        // Neither the semicolon in the block comment nor the one in the string with a doubled
        // quote ends the statement, and the SELECT in the trailing comment starts no new one.
        SelectStatement stmt = parseOne("-- first\nSELECT a -- note\r\n  FROM t /* c; */ WHERE b = 'it''s; ok'"
                + " {+ hint } AND c = \"q\";\n-- SELECT x FROM y;\n");

        // Comments and the hint stay in the text, and \r\n becomes a single #new#.
        assertEquals("-- first#new#SELECT a -- note#new#  FROM t /* c; */ WHERE b = 'it''s; ok' {+ hint } AND c = \"q\"",
                stmt.getQueryText());
        // The hint leaves no trace in the tree, and strings keep their quotes and the doubled
        // quote.
        assertEquals("((b = 'it''s; ok') AND (c = \"q\"))", show(stmt.getWhereExpression()));
        // The line number is where SELECT starts, not where the leading comment that the text
        // includes begins.
        assertEquals(2, stmt.getLineNumber());
    }
}
