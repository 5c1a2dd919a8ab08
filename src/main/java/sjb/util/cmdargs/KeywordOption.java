package sjb.util.cmdargs;

/**
 * An option that is denoted by a keyword.  These options should only
 * appear on the command line once.  Keyword options are denoted by an
 * option character followed by the keyword (e.g. -option).
 */
public class KeywordOption extends Option {

    /**
     * Constructor for a keyword option that doesn't have to appear on the
     * command line.
     * @param  nm        The keyword for the option.
     * @param  takesVal  Whether the option takes a value.
     * @param  desc      A description of the option.
     */
    public KeywordOption(String nm, boolean takesVal, String desc) {
        // Delegates to the three-flag form of Option with required set to false.
        super(nm, takesVal, desc);
    }

    /**
     * Constructor for a keyword option.  These options should only appear on
     * the command line once.  Specifying true for the required parameter
     * signifies that the option must be on the command line, though the value
     * itself may be an empty string.  That is, it is present, but set to empty.
     * An empty ("") value will be accepted for a required option that takes a
     * value.
     * @param  nm        The keyword for the option.
     * @param  takesVal  true if the option takes a value, even an
     * empty one.
     * @param  req       The required flag.
     * @param  desc      Description of the option.
     */
    public KeywordOption(
        String nm, boolean takesVal, boolean req, String desc) {

        // The keyword is stored as-is and must exactly match the text after the option character
        // and before any "=".
        super(nm, takesVal, req, desc);
    }

    /**
     * Determines whether the option is specified by a single character.
     * @return  Always false.
     */
    public boolean isCharOption() {
        // A false result means CmdArgs matches the whole name, not its separate letters.
        return false;
    }
}
