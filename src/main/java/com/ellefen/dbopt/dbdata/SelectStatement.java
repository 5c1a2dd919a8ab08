/*
 * Holds one parsed SELECT: its start token, which supplies the line number, the owning procedure,
 * the selected values, the FROM list, the WHERE expression and the reconstructed query text.
 * setQueryText rebuilds the text by walking the token chain from the first token to the last
 * token. Each token's special tokens are placed ahead of its own image. Newlines inside special
 * tokens are encoded, so the stored text stays on one line.
 */
package com.ellefen.dbopt.dbdata;

import com.ellefen.dbopt.parser.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of selected values that is parsed from a select
 * statement. Also holds the information on the procedure that
 * is running this query.
 */
public class SelectStatement extends Node implements Expr {

    /** How newlines are encoded. */
    private static final String newlineReplacement = "#new#"; //$NON-NLS-1$

    private Token startToken;   //  has line number
    private Procedure procedure;
    private List selectedValues = new ArrayList();
    private FromTableList fromTableList = null;
    private Expr whereExpression = null;
    private String queryText = null;
    
    public SelectStatement(Token tkn, Procedure proc) {
        super();
        startToken = tkn;
        procedure = proc;
    }
    public int getLineNumber() {
        return startToken.beginLine;
    }
    public Procedure getProcedure() {
        return procedure;
    }
    public void setProcedure(Procedure proc) {
        procedure = proc;
    }
    /**
     * Null selected values are silently dropped, so the list never holds null.
     */
    public void addSelectedValue(SelectedValue selValue) {
        if (selValue != null) {
            selectedValues.add(selValue);
        }
    }
    public List getSelectedValues() {
        return selectedValues;
    }

    public FromTableList getFromTableList() {
        return fromTableList;
    }

    public void setFromTableList(FromTableList fromTableList) {
        this.fromTableList = fromTableList;
    }
    
    public Object accept(Visitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    public Expr getWhereExpression() {
        return whereExpression;
    }
    public void setWhereExpression(Expr whereExpression) {
        this.whereExpression = whereExpression;
    }
    public String getQueryText() {
        return queryText;
    }

    /**
     * lastToken must be reachable from firstToken through next links, because the loop stops only
     * when it meets that same token object.
     */
    public void setQueryText(Token firstToken, Token lastToken) {
        StringBuffer buf = new StringBuffer();
        Token tkn = firstToken;
        for (;;) {
            if (tkn.specialToken != null) {
                insertSpecialTokens(tkn, buf);
            }
            buf.append(tkn.image);
            if (tkn == lastToken) {
                break;
            }
            tkn = tkn.next;
        }
        queryText = buf.toString();
    }
    
    /**
     * Special tokens hang off a token as a backward chain through specialToken; the loop first
     * walks to the oldest one, then follows next links until null, so they are appended in source
     * order.
     */
    private void insertSpecialTokens(Token tkn, StringBuffer buf) {
        //  first run up the chain of special tokens
        for (; tkn.specialToken != null; tkn = tkn.specialToken) {
            /*  drive tkn to start of the list */
        }
        while (tkn != null) {
            String img = tkn.image;
            img = cleanSpecialTokens(img);
            buf.append(img);
            tkn = tkn.next;
        }
    }

    /**
     * Drops carriage returns and turns each line feed into the replacement marker, so "a\r\nb"
     * becomes "a#new#b".
     */
    private String cleanSpecialTokens(String img) {
        img = img.replaceAll("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
        img = img.replaceAll("\n", newlineReplacement); //$NON-NLS-1$
        return img;
    }
}
