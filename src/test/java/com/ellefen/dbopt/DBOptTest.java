/*
 * Exercises the whole program as a user would run it. Each test writes SQL files into a temporary
 * directory, runs DBOpt with command-line arguments, and then checks either the pipe-separated
 * rows in the output files named from the prefix or the printed text. Most tests run DBOpt in this
 * process, with standard output and standard error swapped for buffers. The command-line error
 * cases run it in a child JVM, because those cases end with System.exit. The expected rows start
 * with the file's base name, the statement number and the line number, followed by the table,
 * field and counts.
 */
package com.ellefen.dbopt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs DBOpt on files that each test writes, as a user would.
 */
class DBOptTest {
    /**
     * JUnit gives each test its own fresh directory and deletes it afterwards, so output files
     * from one test never reach another.
     */
    @TempDir
    File dir;

    /**
     * Writes the text as UTF-8 and returns the full path, which becomes DBOpt's file argument; the
     * rows still record only the base name.
     */
    private String write(String name, String text) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file.getPath();
    }

    /**
     * Throws if DBOpt did not create the named output file.
     */
    private List lines(String name) throws IOException {
        return Files.readAllLines(new File(dir, name).toPath());
    }

    /**
     * DBOpt adds _selFrom, _selWhere or _queryText, plus any extension, to this prefix, so the
     * output lands in the temp directory.
     */
    private String prefix() {
        return new File(dir, "out").getPath();
    }

    /**
     * Run DBOpt in this process; returns what it printed on standard output and standard error.
     */
    private String[] run(String[] args) {
        // The real streams are saved so the finally block can restore them even if DBOpt throws;
        // otherwise later output would go into this test's buffers.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            // Constructing DBOpt runs the whole analysis, and the output files are complete when
            // it returns.
            new DBOpt(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Index 0 holds standard output and index 1 standard error.
        return new String[] { outBytes.toString(), errBytes.toString() };
    }

    @Test
    void writesTheThreeFilesForEveryFile() throws IOException {
        String proc1 = write("proc1.sql", "CREATE PROCEDURE p1(p_id INTEGER)\n"
                + "  DEFINE v_name CHAR(20);\n"
                + "  SELECT name INTO v_name FROM customer WHERE id = p_id;\n"
                + "END PROCEDURE;\n");
        // o.cust = c.id resolves each alias to its table and counts one join for each side.
        String proc2 = write("proc2.sql", "SELECT o.total\n  FROM orders o, customer c\n  WHERE o.cust = c.id;\n");

        run(new String[] { "-prefix", prefix(), proc1, proc2 });

        // There is one row per FROM table, in the order of the FROM clause.
        assertEquals(Arrays.asList("proc1.sql|1|3|customer|", "proc2.sql|1|1|orders|", "proc2.sql|1|1|customer|"),
                lines("out_selFrom"));
        // After the field come the constant-compare count and the join count.
        assertEquals(Arrays.asList("proc1.sql|1|3|customer|id|1|0|", "proc2.sql|1|1|orders|cust|0|1|",
                "proc2.sql|1|1|customer|id|0|1|"), lines("out_selWhere"));
        // The text runs from just after the previous semicolon, with line breaks as #new# and
        // without the closing semicolon, so proc1's text starts with the break after DEFINE.
        assertEquals(Arrays.asList("proc1.sql|1|3|#new#  SELECT name INTO v_name FROM customer WHERE id = p_id|",
                "proc2.sql|1|1|SELECT o.total#new#  FROM orders o, customer c#new#  WHERE o.cust = c.id|"),
                lines("out_queryText"));
    }

    @Test
    void extensionNamesTheFilesAndAppendKeepsTheirRows() throws IOException {
        String sql = write("a.sql", "SELECT a FROM t;\n");
        // -prefix=value and -prefix value are both accepted, and -ext adds .unl to every output
        // name.
        String[] args = new String[] { "-prefix=" + prefix(), "-ext", "unl", sql };

        // The second run without -append replaces the files, so one row remains.
        run(args);
        run(args);
        assertEquals(Arrays.asList("a.sql|1|1|t|"), lines("out_selFrom.unl"));

        // With -append, rows go after the existing ones in every output file, as the two queryText
        // lines also show.
        run(new String[] { "-append", "-prefix=" + prefix(), "-ext", "unl", sql });
        assertEquals(Arrays.asList("a.sql|1|1|t|", "a.sql|1|1|t|"), lines("out_selFrom.unl"));
        assertEquals(2, lines("out_queryText.unl").size());
    }

    @Test
    void verbosePrintsAReportForEachStatement() throws IOException {
        String sql = write("v.sql", "SELECT * FROM a, b WHERE a.x = b.y AND a.x = 1;\nSELECT c FROM d;\n");

        String[] printed = run(new String[] { "-verbose", "-prefix", prefix(), sql });

        // Carriage returns are stripped so the comparison holds under either line separator;
        // sections with nothing to report are left out, and a blank line ends each statement.
        assertEquals("File: " + sql + "\n"
                + "Select statement 1 at line 1\n"
                + "From tables: a, b\n"
                + "Fields referenced in a: x\n"
                + "Fields referenced in b: y\n"
                + "Constant equality compares: 1\n"
                + "Joins: 1\n\n"
                + "Select statement 2 at line 2\n"
                + "From tables: d\n\n", printed[0].replace("\r", ""));
    }

    /**
     * Run DBOpt in a child process, as System.exit ends it.
     */
    private String runAndExit(String[] args) throws Exception {
        // Uses the same Java runtime and class path as the test, so DBOpt's main runs in its own
        // JVM and System.exit ends only that process.
        List command = new ArrayList(Arrays.asList(new String[] {
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "com.ellefen.dbopt.DBOpt" }));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).start();
        InputStream err = process.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Standard error is drained to its end before waitFor, so the child never stalls on a full
        // pipe while printing the usage text.
        for (int chr = err.read(); chr >= 0; chr = err.read()) {
            bytes.write(chr);
        }
        // Each command-line error is expected to end with exit status 1.
        assertEquals(1, process.waitFor());
        return bytes.toString();
    }

    @Test
    void commandLineErrorsPrintTheUsageAndExit() throws Exception {
        String usage = "Usage: java -jar dbopt.jar -prefix name [-ext extension] [-append] [-verbose] file ...";
        // With no file argument, the usage text is printed first, with no message before it; the
        // option lines are checked with contains, so their order is not fixed here.
        String noFile = runAndExit(new String[] { "-prefix", "out" });
        assertTrue(noFile.startsWith(usage), noFile);
        assertTrue(noFile.contains("  -append   append to the output files instead of replacing them"), noFile);
        assertTrue(noFile.contains("  -ext      extension of the output file names"), noFile);
        assertTrue(noFile.contains("  -prefix   prefix of the output file names (required)"), noFile);
        assertTrue(noFile.contains("  -verbose  print a report"), noFile);

        // A missing -prefix prints its message first, then the usage text.
        String noPrefix = runAndExit(new String[] { "a.sql" });
        assertTrue(noPrefix.startsWith("Required option prefix is missing." + System.lineSeparator() + usage),
                noPrefix);

        // The message names the unknown option without its dash.
        String unknown = runAndExit(new String[] { "-prefix", "out", "-bogus", "a.sql" });
        assertTrue(unknown.startsWith("Unknown keyword option: bogus" + System.lineSeparator() + usage), unknown);
    }

    @Test
    void missingAndBrokenFilesAreReportedAndTheOthersAnalysed() throws IOException {
        String missing = new File(dir, "missing.sql").getPath();
        // The expected error gives this file with its line and column, followed by the parser's
        // message.
        String broken = write("bad.sql", "SELECT a FROM WHERE x = 1;\n");
        String good = write("good.sql", "SELECT a FROM t;\n");

        String[] printed = run(new String[] { "-prefix", prefix(), missing, broken, good });

        // Each bad file gets its own message on standard error, in argument order, and the run
        // goes on, so the good file still yields its row.
        assertTrue(printed[1].startsWith("Cannot open file " + missing + System.lineSeparator()
                + broken + ", line 1, column 10: "), printed[1]);
        assertEquals(Arrays.asList("good.sql|1|1|t|"), lines("out_selFrom"));
    }

    @Test
    void aWordSplitByATrailingBangIsOneWord() throws IOException {
        // A line ending in ! joins the next line with its leading blanks dropped, so SEL and ECT
        // form SELECT.
        String sql = write("split.sql", "SEL!\n    ECT a FROM t WHERE b = 1;\n");

        run(new String[] { "-prefix", prefix(), sql });

        assertEquals(Arrays.asList("split.sql|1|1|t|b|1|0|"), lines("out_selWhere"));
    }

    @Test
    void countsConstantComparesAndJoinsByTheirRules() throws IOException {
        // A string, a parameter in any case, TODAY and a function of a literal each count as a
        // constant, while e = f counts as neither a constant nor a join.
        String sql = write("c.sql", "CREATE PROCEDURE p(p_code CHAR(3))\n"
                + "  SELECT * FROM t WHERE a = 'x' AND b = P_CODE AND c = TODAY AND d = UPPER('y') AND e = f;\n"
                + "  SELECT * FROM t1 x, t2 y WHERE x.k = y.k AND x.m = x.n AND g = 1;\n"
                + "END PROCEDURE;\n");

        run(new String[] { "-prefix", prefix(), sql });

        // x.k = y.k joins two tables, x.m = x.n within one table counts as nothing, and
        // unqualified g gets (unknown) because two tables are listed, whereas with one table t a
        // bare name goes to t.
        assertEquals(Arrays.asList("c.sql|1|2|t|a|1|0|", "c.sql|1|2|t|b|1|0|", "c.sql|1|2|t|c|1|0|",
                "c.sql|1|2|t|d|1|0|", "c.sql|1|2|t|e|0|0|", "c.sql|1|2|t|f|0|0|",
                "c.sql|2|3|t1|k|0|1|", "c.sql|2|3|t1|m|0|0|", "c.sql|2|3|t1|n|0|0|",
                "c.sql|2|3|t2|k|0|1|", "c.sql|2|3|(unknown)|g|1|0|"), lines("out_selWhere"));
    }
}
