/*
 * Parses each input file named on the command line into a DBFile model, then runs a display
 * visitor over the parsed models to produce the analysis output. The constructor does all the work
 * in a fixed order: check the arguments, parse every file, open the output files, analyze, then
 * close. A file that can't be opened or parsed is reported on standard error and skipped, so the
 * later files are still processed. Argument errors, or a failure to open the outputs, end the
 * process with status 1.
 */
package com.ellefen.dbopt;

import com.ellefen.dbopt.dbdata.DBFile;
import com.ellefen.dbopt.parser.CleanInputFilterReader;
import com.ellefen.dbopt.parser.DBParser;
import com.ellefen.dbopt.parser.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sjb.util.cmdargs.CmdArgs;
import sjb.util.cmdargs.CmdArgsException;
import sjb.util.cmdargs.KeywordOption;
import sjb.util.cmdargs.Option;
import sjb.util.cmdargs.UnknownKeywordOptionException;

/**
 * Main program for analyzing DB Procedures.
 */
public class DBOpt {
    /**
     * Usage text handed to CmdArgs.printUsage when the arguments are rejected.
     */
    private static final String usageMsg = Messages.getString("DBOpt.usageMsg"); //$NON-NLS-1$

    /**
     * Formatted with one argument, the file path, when an input file can't be opened.
     */
    private MessageFormat openErrorFmt = new MessageFormat(Messages.getString("DBOpt.error.fileOpen")); //$NON-NLS-1$
    /**
     * Formatted with four arguments: the file path, the line and column of the exception's current
     * token, and the exception text.
     */
    private MessageFormat parseErrorFmt = new MessageFormat(Messages.getString("DBOpt.error.parse")); //$NON-NLS-1$

    /**
     * Option names come from the resource bundle, so the keywords accepted on the command line are
     * set there; OutputFiles looks them up through these same constants.
     */
    protected static final String OUTPUT_EXT_OPT = Messages.getString("DBOpt.outputExtOpt"); //$NON-NLS-1$
    protected static final String OUTPUT_EXT_DESC = Messages.getString("DBOpt.outputExtDesc"); //$NON-NLS-1$
    protected static final String OUTPUT_PREFIX_OPT = Messages.getString("DBOpt.outputPrefixOpt"); //$NON-NLS-1$
    protected static final String OUTPUT_PREFIX_DESC = Messages.getString("DBOpt.outputPrefixDesc"); //$NON-NLS-1$
    protected static final String APPEND_OPT = Messages.getString("DBOpt.appendOpt"); //$NON-NLS-1$
    protected static final String APPEND_DESC = Messages.getString("DBOpt.appendDesc"); //$NON-NLS-1$

    private static final String VERBOSE_OPT = Messages.getString("DBOpt.verboseOpt"); //$NON-NLS-1$
    private static final String VERBOSE_DESC = Messages.getString("DBOpt.verboseDesc"); //$NON-NLS-1$

    /**
     * The names given to CmdArgs here must match the constants later passed to isSet and getValue,
     * or those lookups won't find the option.
     */
    private Option[] options = new Option[] {
        new KeywordOption(OUTPUT_EXT_OPT, true, false, OUTPUT_EXT_DESC),
        new KeywordOption(OUTPUT_PREFIX_OPT, true, true, OUTPUT_PREFIX_DESC),
        new KeywordOption(APPEND_OPT, false, false, APPEND_DESC),
        new KeywordOption(VERBOSE_OPT, false, false, VERBOSE_DESC),
    };

    private boolean verbose = false;

    /**
     * Holds the successfully parsed DBFile objects in argument order; parseAllFiles fills it and
     * analyze reads it.
     */
    private List fileList = new ArrayList();

    /**
     * Construct a DBOpt object.
     *
     * @param args command-line arguments.
     */
    public DBOpt(String[] args) {
        CmdArgs cmdArgs = new CmdArgs(options, args);
        String[] fileArgs = cmdArgs.getArgs();
        CmdArgsException[] excps = cmdArgs.getErrors();

        // With no input files, or with any option error, the program prints usage and exits before
        // reading any file.
        if (fileArgs.length == 0
                || excps.length > 0) {
            usage(cmdArgs, excps);
            System.exit(1);
        }

        if (cmdArgs.isSet(VERBOSE_OPT)) {
            verbose  = true;
        }

        // parse files.
        parseAllFiles(fileArgs);

        // open output files.
        OutputFiles outputFiles = null;
        try {
            // The outputs are opened only after all inputs are parsed, and they are still created
            // when every input failed.
            outputFiles = new OutputFiles(cmdArgs);
        } catch (UnknownKeywordOptionException excp) {
            // Both handlers exit, so analyze never receives a null outputFiles.
            excp.printStackTrace();
            System.exit(1);
        } catch (IOException excp) {
            System.err.println(excp.getMessage());
            System.exit(1);
        }

        // generate output data.
        analyze(outputFiles);

        // Closing the PrintWriters flushes them; without it, buffered rows could be lost.
        outputFiles.close();
    }

    /**
     * Parse all procedures and build high-level representation for analysis.
     * @param fileArgs file names.
     */
    private void parseAllFiles(String[] fileArgs) {
        for (int ndx = 0; ndx < fileArgs.length; ndx++) {
            String fn = fileArgs[ndx];
            File file = new File(fn);
            FileInputStream iStr;
            try {
                iStr = new FileInputStream(file);
            } catch (FileNotFoundException excp) {
                Object[] msgArgs = new Object[1];
                msgArgs[0] = file.toString();
                String msg = openErrorFmt.format(msgArgs);
                System.err.println(msg);
                continue;
            }

            // The bytes are decoded with the platform default charset and passed through
            // CleanInputFilterReader before DBParser sees them.
            DBParser parser = new DBParser(new CleanInputFilterReader(new InputStreamReader(iStr)));
            DBFile dbFile;
            try {
                dbFile = parser.parseDBFile(file);
            } catch (ParseException excp) {
                Object[] msgArgs = new Object[4];
                msgArgs[0] = file.toString();
                // The reported position is the start of the exception's current token.
                msgArgs[1] = new Integer(excp.currentToken.beginLine);
                msgArgs[2] = new Integer(excp.currentToken.beginColumn);
                msgArgs[3] = excp.toString();
                String msg = parseErrorFmt.format(msgArgs);
                System.err.println(msg);
                continue;
            } finally {
                // The finally block also runs after the continue in the catch, so the stream is
                // closed on both success and parse failure.
                try {
                    iStr.close();
                } catch (IOException excp) {
                    // The file was only read, so a failed close loses nothing.
                }
            }
            // This line is reached only after a successful parse, so failed files never reach
            // analyze.
            fileList.add(dbFile);
        }
    }

    /**
     * Do the analysis and produce the outputs.
     *
     * @param outputFiles tracks output writers.
     */
    private void analyze(OutputFiles outputFiles) {
        DisplayVisitor displayVisitor;
        // Verbose mode writes through a visitor on System.out in place of the output files,
        // although those files are still opened and closed.
        if (verbose) {
            displayVisitor = new VerboseDisplayVisitor(System.out);
        } else {
            displayVisitor = new DisplayVisitor(outputFiles);
        }

        for (Iterator iter = fileList.iterator(); iter.hasNext();) {
            DBFile dbFile = (DBFile) iter.next();
            // The data argument is null because each visit(DBFile) builds its own per-file state.
            dbFile.accept(displayVisitor, null);
        }
    }

    /**
     * Main program entry point.
     *
     * @param args command-line arguments.
     */
    public static void main(String[] args) {
        // Everything, including exiting on errors, happens inside the constructor.
        new DBOpt(args);
    }

    /**
     * Display usage error message.
     *
     * @param cmdArgs    the command line arguments.
     * @param excps      the CmdArgsExceptions.
     */
    private void usage(CmdArgs cmdArgs, CmdArgsException[] excps) {
        // Autoflush is on, so each println reaches standard error right away.
        PrintWriter prtWriter = new PrintWriter(new OutputStreamWriter(System.err), true);
        for(int ndx = 0; ndx < excps.length; ndx++) {
            prtWriter.println(excps[ndx].getMessage());
        }
        cmdArgs.printUsage(prtWriter, usageMsg);
    }
}
