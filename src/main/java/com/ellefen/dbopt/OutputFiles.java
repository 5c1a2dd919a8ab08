/*
 * Opens three PrintWriters, for select-from rows, select-where rows and query text, whose paths
 * share one prefix and one optional extension taken from the command line. The constructor opens
 * all three; callers get them through the getters while writing, and must call close at the end so
 * that buffered output reaches the files.
 */
package com.ellefen.dbopt;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import sjb.util.cmdargs.CmdArgs;
import sjb.util.cmdargs.UnknownKeywordOptionException;

/**
 * Hold onto PrintWriter streams for
 * select-from query data, select-where data, and query text data.
 */
public class OutputFiles {
    private static final String SELECT_FROM_SUFFIX = "_selFrom";

    private static final String SELECT_WHERE_SUFFIX = "_selWhere";

    private static final String QUERY_TEXT_SUFFIX = "_queryText";

    private final String prefix;

    private final String ext;

    private final boolean append;

    private final PrintWriter selFromWriter;

    private final PrintWriter selWhereWriter;

    private final PrintWriter queryTextWriter;

    OutputFiles(CmdArgs cmdArgs)
            throws UnknownKeywordOptionException, IOException {
        // This check runs only when assertions are enabled.
        assert cmdArgs.isSet(DBOpt.OUTPUT_PREFIX_OPT);

        prefix = cmdArgs.getValue(DBOpt.OUTPUT_PREFIX_OPT);

        if (cmdArgs.isSet(DBOpt.OUTPUT_EXT_OPT)) {
            // The extension gets a leading dot, so "csv" becomes ".csv"; when the option is unset,
            // no dot is added.
            ext = new StringBuffer(".").append(cmdArgs.getValue(DBOpt.OUTPUT_EXT_OPT)).toString();
        } else {
            ext = "";
        }

        // In append mode, new rows are added after the existing file contents; otherwise each file
        // is truncated when opened.
        if (cmdArgs.isSet(DBOpt.APPEND_OPT)) {
            append = true;
        } else {
            append = false;
        }

        selFromWriter = open(SELECT_FROM_SUFFIX, append);
        selWhereWriter = open(SELECT_WHERE_SUFFIX, append);
        queryTextWriter = open(QUERY_TEXT_SUFFIX, append);
    }

    private PrintWriter open(String suffix, boolean app) throws IOException {
        // The path is prefix + suffix + ext; for example, prefix "out" with ext ".csv" gives
        // "out_selWhere.csv". String.valueOf turns a null prefix into "null".
        String path = new StringBuffer(String.valueOf(prefix)).append(suffix).append(ext).toString();
        FileWriter fwr = new FileWriter(path, app);
        return new PrintWriter(fwr);
    }

    public PrintWriter getSelFromWriter() {
        return selFromWriter;
    }

    public PrintWriter getSelWhereWriter() {
        return selWhereWriter;
    }

    public PrintWriter getQueryTextWriter() {
        return queryTextWriter;
    }

    /**
     * Close the all PrintWriters.
     */
    public void close() {
        selFromWriter.close();
        selWhereWriter.close();
        queryTextWriter.close();
    }
}
