package sjb.util.cmdargs;

/**
 * Holds information related to an option.  Includes the option name, whether
 * the option takes a value, whether the option is required, whether the option
 * exists on the command line, and the value of the option from the command
 * line.  An option may or may not take a value; the value is null until it
 * is set.
 */
public abstract class Option {

    /**
     * Name of the option.
     */
    protected final String name;

    /**
     * Whether the option takes a value or not.
     */
    protected final boolean takesValue;

    /**
     * Whether the option must be present in the command line arguments.
     */
    protected final boolean required;

    /**
     * A description of the option.
     */
    protected final String desc;

    /**
     * Whether the option is present in the command line arguments.
     */
    protected boolean present = false;

    /**
     * The value of the option as it was present in the command line.
     */
    protected String value = null;

    /**
     * Constructor for an expected option.  Option is not required to be on the
     * command line, but if and when an option is on the command line, it must
     * be unique.
     * @param  nm        The name that identifies the option.
     * @param  takesVal  Whether the option takes a value.
     * @param  desc      The description of the option.
     */
    protected Option(String nm, boolean takesVal, String desc) {
        // Defaults required to false.
        this(nm, takesVal, false, desc);
    }

    /**
     * Constructor for an expected option.  Option can be required or optional.
     * Option that are specified on the command line should be unique.
     * @param  nm        The name that identifies the option.
     * @param  takesVal  Whether the option takes a value.
     * @param  req       Whether the option is required.
     * @param  desc      The description of the option.
     */
    protected Option(String nm, boolean takesVal, boolean req, String desc) {
        // Name, value flag and required flag are fixed; only present and value change during
        // parsing.
        name = nm;
        takesValue = takesVal;
        required = req;
        this.desc = desc;
    }

    /**
     * Get the name of the option.
     * @return  Name of the option.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns whether the option takes a value.
     * @return  True if the option takes a value, otherwise false.
     */
    public boolean isTakesValue() {
        return takesValue;
    }

    /**
     * Returns whether the option is required.
     * @return  True if the option is required, otherwise false.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Returns the description of this option.
     * @return  The description of the option.
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Returns whether the option should be specified on the command
     * line with a single character.
     * @return  true if the option must be specified with a single character,
     * otherwise false.
     */
    public abstract boolean isCharOption();

    /**
     * Returns whether the option is present in the command line arguments.
     * @return  True of the option is present, otherwise false.
     */
    public boolean isSet() {
        return present;
    }

    /**
     * Sets the present flag of this option.
     * @param val true if the option is set (present) on the command
     * line.
     */
    public void setPresent(boolean val) {
        // CmdArgs sets this once per option; a second sighting is recorded as a duplicate error
        // rather than setting it again.
        present = val;
    }

    /**
     * Returns the value of the option as it was in the command line
     * arguments.  Whether the value is present depends on whether the option
     * takes a value.
     * @return  The value of the option.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the option.
     * WARNING -- Caller is responsible for ensuring that this option takes
     * a value.
     * @param val  Value of the option.
     */
    public void setValue(String val) {
        // Null means the value argument was missing; an empty string means it was given empty.
        value = val;
    }

    /**
     * Clears present and value.
     */
    protected void clear() {
        // Resets the parse state only; name and flags stay.
        present = false;
        value = null;
    }
}
