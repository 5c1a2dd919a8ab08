/*
 * Checks the command-line library through the calls a program makes. A CmdArgs built from declared
 * options and an argument array collects values, positional arguments and errors. The program then
 * queries these and can print them as a usage text. Character options are single letters that can
 * be grouped, keyword options are whole words, and an option may take a value or be required.
 */
package sjb.util.cmdargs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * The command-line library as a program uses it.
 */
class CmdArgsTest {

    /**
     * A new array on each call; the first boolean says whether the option takes a value, and the
     * extra true on name makes it required.
     */
    private Option[] options() {
        return new Option[] {
            new CharOption('a', false, "all"),
            new CharOption('b', false, "brief"),
            new CharOption('f', true, "file"),
            new KeywordOption("count", true, "how many"),
            new KeywordOption("flag", true, "a flag"),
            new KeywordOption("name", true, true, "the name"),
        };
    }

    @Test
    void readsOptionsValuesAndArguments() throws CmdArgsException {
        // In -abf, f's value is the next argument; values attach by = or as the next argument,
        // -name= gives an empty value, and -- ends the options, so -x becomes an argument.
        CmdArgs cmdArgs = new CmdArgs(options(),
                new String[] { "-abf", "in.txt", "-count=3", "-flag", "TRUE", "-name=", "--", "-x", "y" });

        assertFalse(cmdArgs.hasErrors());
        assertTrue(cmdArgs.isSet('a') && cmdArgs.isSet('b') && cmdArgs.isSet("name"));
        assertEquals("in.txt", cmdArgs.getValue('f'));
        assertEquals(3, cmdArgs.getIntegerValue("count"));
        assertTrue(cmdArgs.getBooleanValue("flag"));
        assertEquals("", cmdArgs.getValue("name"));
        assertArrayEquals(new String[] { "-x", "y" }, cmdArgs.getArgs());
        // An empty string is not taken as an option, so it stays as the first argument.
        assertArrayEquals(new String[] { "", "y" }, new CmdArgs(options(), new String[] { "-name=n", "", "y" }).getArgs());

        StringWriter usage = new StringWriter();
        cmdArgs.printUsage(new PrintWriter(usage, true), "Usage: prog file");
        String nl = System.lineSeparator();
        // Options are sorted by name, descriptions line up two spaces past the longest name, and
        // (required) follows the description of a required option.
        assertEquals("Usage: prog file" + nl
                + "  -a      all" + nl
                + "  -b      brief" + nl
                + "  -count  how many" + nl
                + "  -f      file" + nl
                + "  -flag   a flag" + nl
                + "  -name   the name (required)" + nl, usage.toString());
    }

    @Test
    void reportsErrorsInTheCommandLine() {
        // Errors are collected rather than thrown; they come in the order found, the required
        // check comes last, and the arguments are still gathered.
        CmdArgs cmdArgs = new CmdArgs(options(), new String[] { "-az", "-unknown", "-count=1", "-count=2", "file" });

        CmdArgsException[] errors = cmdArgs.getErrors();
        String[] messages = new String[errors.length];
        for (int ndx = 0; ndx < errors.length; ndx++) {
            messages[ndx] = errors[ndx].getMessage();
        }
        assertArrayEquals(new String[] { "Unknown character option: z", "Unknown keyword option: unknown",
            "Option count is given more than once.", "Required option name is missing." }, messages);
        assertArrayEquals(new String[] { "file" }, cmdArgs.getArgs());
    }

    @Test
    void asksForUndeclaredOptions() {
        CmdArgs cmdArgs = new CmdArgs(options(), new String[] { "-a", "-name", "n" });
        // Standard error is captured because isSet reports an undeclared option there and returns
        // false; a char option asked for by its letter as a keyword also counts as undeclared.
        PrintStream err = System.err;
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errBytes, true));
        try {
            assertFalse(cmdArgs.isSet('z'));
            assertFalse(cmdArgs.isSet("a"));
        } finally {
            System.setErr(err);
        }
        assertTrue(errBytes.toString().startsWith(
                "Internal error: an option that was never declared was asked for."), errBytes.toString());
        // getValue for an undeclared keyword throws instead of printing.
        assertThrows(UnknownKeywordOptionException.class, () -> cmdArgs.getValue("zzz"));
    }
}
