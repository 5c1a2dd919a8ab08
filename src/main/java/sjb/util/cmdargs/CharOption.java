package sjb.util.cmdargs;

/**
 * An option that is denoted by a single character (normally, a minus sign
 * followed by the letter of the option).  With character options, grouping
 * is allowed.  To group options, place the characters together after one
 * option character, with only the last one taking a value.
 */
public class CharOption extends Option {

    /**
     * Constructor for a character option that isn't required.  These
     * options should only appear on the command line once.
     * @param  nm         The single character that identifies the option.
     * @param  takesVal   true if the option takes a value.
     * @param  desc       Description of the option.
     */
    public CharOption(char nm, boolean takesVal, String desc) {
        // The character becomes a one-letter name, which is the key CmdArgs looks up for each
        // letter of a grouped option.
        super(String.valueOf(nm), takesVal, desc);
    }

    /**
     * Constructor for a character option.  These options should only appear on
     * the command line once.  Specifying true for the required parameter
     * signifies that the option must be on the command line, though the value
     * itself may be an empty string.  That is, it is present, but set to empty.
     * An empty ("") value will be accepted for a required option that takes a
     * value.
     * @param  nm        The single character that identifies the option.
     * @param  takesVal  true if the option takes a value, even an
     * empty one.
     * @param  req       The required flag.
     * @param  desc      Description of the option.
     */
    public CharOption(char nm, boolean takesVal, boolean req, String desc) {
        // A required option is satisfied by presence alone; its value may be empty.
        super(String.valueOf(nm), takesVal, req, desc);
    }

    /**
     * Determines whether the option is specified by a single character.
     * @return  Always true.
     */
    public boolean isCharOption() {
        // CmdArgs uses this to choose character lookup and to reject a keyword query for this
        // name.
        return true;
    }
}
