package sjb.util.cmdargs;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * This class deals with command line arguments.  For each argument, you
 * construct an Option instance and pass all the options to the constructor of
 * CmdArgs.  In return, test, test by name, or get the value of options and
 * arguments specified on the command line.
 */
public class CmdArgs {

    /**
     * The option indicator for options on windows OSes.
     */
    private static final String windowsOptChars = "-/";

    /**
     * The option indicator for options non-windows OSes.
     */
    private static final String nonWindowsOptChars = "-";

    /**
     * The current option indication.  The default depends on the OS.  Windows
     * allows a dash or a slash, while all other OSes use a dash.
     */
    private String optChars;

    /**
     * Option character that separates the option from it's value.
     */
    private static final char optValueChar = '=';

    /**
     * All the options in a map keyed by option name
     */
    private final HashMap optionMap = new HashMap();

    /**
     * The arguments to the program.
     */
    private final ArrayList argsList = new ArrayList();

    /**
     * Errors in the command line such as duplicate, unknown or missing
     * options.
     */
    private final ArrayList errorsList = new ArrayList();

    /**
     * Option description format.
     */
    private static final MessageFormat optDescFormat;

    /**
     * Resources for this class.
     */
    static {
        ResourceBundle msgRsrc =
            ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs");
        optDescFormat =
            new MessageFormat(msgRsrc.getString("optDescFormat"));
    }

    /**
     * Constructor that initializes the command line arguments class.
     * @param  opts  An array of options that will be found on the command line.
     * @param  args  Command line arguments as from a main routine.
     */
    public CmdArgs(Option[] opts, String[] args) {

        // Must run before parse, which reads optChars; a later setOptionChars call does not
        // reparse the arguments.
        setDefaultOptionChars();

        // Load known options
        for (int ndx = 0; ndx < opts.length; ndx++) {
            Option opt = opts[ndx];

            String key = opt.getName();
            // Later options with an already registered name are recorded as errors and ignored;
            // the first one wins.
            if (optionMap.containsKey(key)) {
                errorsList.add(new DuplicateOptionException(key));
                continue;
            }

            optionMap.put(opt.getName(), opt);
        }

        // Parse the options/arguments
        parse(args);
    }

    public String getOptionChars() {
        return optChars;
    }

    public void setOptionChars(String optChars) {
        this.optChars = optChars;
    }

    /**
     * This method parses the options from the command line.  An option
     * character can be a dash or slash or other designated option indicator.
     * <br>
     * An argument starting with an option character is an option.  The
     * option name after the option character is either a keyword or a group
     * of character options.
     * <br>
     * An option may also be followed by a value.  A value is prefixed by an
     * equals sign and any character after the equals sign is part of the
     * value.  Without an equals sign, the next argument is the value.
     * <br>
     * The first argument not starting with an option character, or two
     * option characters by themselves (e.g. "--"), end the parsing of options;
     * the remaining arguments are the arguments to the program.
     * <br>
     * @param  mainArgs  Array of command line arguments.
     */
    private void parse(String[] mainArgs) {

        int maNdx = 0;

        nextArg:
        while (maNdx < mainArgs.length) {

            String arg = mainArgs[maNdx++];

            // Is this an option?  If not, the rest are arguments
            // Back up so the first non-option argument is kept as a program argument.
            if (arg.length() == 0 || optChars.indexOf(arg.charAt(0)) < 0) {
                maNdx--;
                buildArgsList(mainArgs, maNdx);
                break;
            }
            // A bare pair of option characters, such as "--" or on Windows "-/", ends option
            // parsing and is itself dropped.
            if (arg.length() == 2 && optChars.indexOf(arg.charAt(1)) >= 0) {
                buildArgsList(mainArgs, maNdx);
                break;
            }

            // Get the option name without the option character and value
            int valSepNdx = arg.indexOf(optValueChar);
            // The name excludes the "=value" part, so "-out=x" looks up "out" and "-ab=x" gives
            // the group "ab".
            String opt;
            if (valSepNdx >= 0)
                opt = arg.substring(1, valSepNdx);
            else
                opt = arg.substring(1);

            // Process the option
            //   find option
            //   if (option not found)
            //     issue can't find option error
            //   else
            //     mark as found (dup option if already found)
            //     if (option takes a value)
            //       get value
            //     endIf
            //   endIf
            Option optDesc = (Option) optionMap.get(opt);
            // A char option name like "a" resolves directly but still goes through the group loop,
            // so "-a" and "-ab" are handled the same way.
            if (optDesc == null || optDesc.isCharOption()) {

                // Not a known keyword option, treat as a group of char options
                for (int ndx = 0; ndx < opt.length(); ndx++) {
                    char optChar = opt.charAt(ndx);
                    optDesc = (Option) optionMap.get(String.valueOf(optChar));

                    // An unknown letter is recorded and skipped; the remaining letters of the
                    // group are still processed.
                    if (optDesc == null) {

                        // If this was the first character and there are more, assume we're looking at a keyword option
                        if (ndx == 0 && opt.length() >= 2 &&
                            !optionMap.containsKey(String.valueOf(opt.charAt(1)))) {
                            // When neither of the first two letters is a known char option, the
                            // whole name is reported once as an unknown keyword and the argument
                            // is skipped.
                            errorsList.add(new UnknownKeywordOptionException(opt));
                            continue nextArg;
                        }

                        // Display an unknown character
                        errorsList.add(new UnknownCharOptionException(optChar));
                        continue;
                    }

                    // Repeating a letter, as in "-aa", records a duplicate error for the second
                    // occurrence.
                    if (optDesc.isSet())
                        errorsList.add(new DuplicateOptionException(optDesc.getName()));
                    else
                        optDesc.setPresent(true);
                }
            }

            else if (optDesc.isSet()) {
                errorsList.add(new DuplicateOptionException(optDesc.getName()));

            }
            else {
                optDesc.setPresent(true);
            }

            // Get the value if needed
            //   may be embedded after an equals or next main arg
            if (optDesc != null && optDesc.isTakesValue()) {
                // After a group, optDesc is the last letter's option, so only that letter can take
                // a value, as in "-abf=file" or "-abf file".
                String value;

                // "-x=" yields an empty value, which counts as present for a required option.
                if (valSepNdx >= 0) {
                    value = arg.substring(valSepNdx + 1);
                }
                else {
                    // The value is the next argument, if there is one
                    value = (maNdx < mainArgs.length) ? mainArgs[maNdx++] : null;
                }

                // With no following argument the value is null; a following argument is consumed
                // even if it starts with an option character.
                optDesc.setValue(value);
            }
        }

        // Runs after all arguments, so a required option anywhere on the line is found.
        checkRequiredArguments();
    }


    /**
     * Get the remaining args for the provided index and put them into the
     * arguments list.
     * @param  mainArgs  The full list of command line arguments.
     * @param  maNdx     The starting index from which to build the arguments
     * list.
     */
    private void buildArgsList(String[] mainArgs, int maNdx) {
        while (maNdx < mainArgs.length) {
            argsList.add(mainArgs[maNdx++]);
        }
    }

    /**
     * Determines whether a character option was present on the command line.
     * The user is expected to know if the character option was declared
     * ahead of time as a Character option.
     * @param  opt  The character option in question.
     * @return true if the option was present on the command line; false
     * otherwise.
     */
    public boolean isSet(char opt) {
        try {
            // Unknown or wrongly typed names are printed to stderr and reported as not set rather
            // than thrown.
            return isSetImpl(String.valueOf(opt), true);
        }
        catch (UnknownKeywordOptionException excp) {
            System.err.println(
                ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("internalErrorMsg"));
            excp.printStackTrace();
            return false;
        }
        catch (UnknownCharOptionException excp) {
            System.err.println(
                ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("internalErrorMsg"));
            excp.printStackTrace();
            return false;
        }
    }

    /**
     * Determines whether a keyword option was present on the command line.
     * The user is expected to know if the option was declared
     * ahead of time as a keyword option.
     * @param  opt  The keyword option in question
     * @return true if the option was present on the command line; false
     * otherwise.
     */
    public boolean isSet(String opt) {
        try {
            return isSetImpl(opt, false);
        }
        catch (UnknownCharOptionException excp) {
            System.err.println(
                ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("internalErrorMsg"));
            excp.printStackTrace();
            return false;
        }
        catch (UnknownKeywordOptionException excp) {
            System.err.println(
                ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("internalErrorMsg"));
            excp.printStackTrace();
            return false;
        }
    }

    /**
     * Determines whether an option was present on the command line.
     * The user is expected to know if this is a character or keyword option.
     * @param  opt  The option in question as defined by an Option instance.
     * @return true if the option was present on the command line; false
     * otherwise.
     */
    public boolean isSet(Option opt) {
        try {
            return isSetImpl(opt.getName(), opt.isCharOption());
        }
        catch (UnknownCharOptionException excp) {
            System.err.println(
                ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("internalErrorMsg"));
            excp.printStackTrace();
            return false;
        }
        catch (UnknownKeywordOptionException excp) {
            System.err.println(
                ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("internalErrorMsg"));
            excp.printStackTrace();
            return false;
        }
    }

    /**
     * Returns whether the provided char or keyword option was present on the
     * command line.
     * In an effort to minimize code in the primary methods, this method does
     * most of the error checking, but since it has to account for all data
     * type, it only throws exceptions and it is up to the primary method to
     * handle them.
     * @param  opt            The option to test as a string (may be one
     * character)
     * @param  isCharOption   Expected type of the option -- true for a char,
     * false for a keyword option.
     * @return true if the option was present on the command line; false
     * otherwise.
     * @throws UnknownCharOptionException    Option unknown as a character
     * option.
     * @throws UnknownKeywordOptionException Option unknown as a keyword
     * option.
     */
    private boolean isSetImpl(String opt, boolean isCharOption)
        throws UnknownCharOptionException, UnknownKeywordOptionException {

        Option optDesc = (Option) optionMap.get(opt);

        // The XOR rejects a declared option asked for with the other kind, such as a char option
        // queried by keyword.
        if (optDesc == null || optDesc.isCharOption() ^ isCharOption) {
            if (isCharOption)
                throw new UnknownCharOptionException(opt.charAt(0));
            else
                throw new UnknownKeywordOptionException(opt);
        }

        return optDesc.isSet();
    }

    /**
     * Gets the value of character option from the command line. The user is
     * expected to know the the character option was declared ahead of time as
     * a character option.  A value may be empty (e.g. String valueOf = "")
     * but must originally be present.
     * @param  opt  The option name (character one character long) whose value
     * we want.
     * @return The value of the option as a String, or null if the option
     * wasn't found on the command line.
     * @throws UnknownCharOptionException  The option is not a character
     * option.
     */
    public String getValue(char opt)throws UnknownCharOptionException {
        try {
            return getValueImpl(String.valueOf(opt), true);
        }
        catch (UnknownKeywordOptionException excp) {
            System.err.println(
                ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("internalErrorMsg"));
            excp.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the value of keyword option from the command line. The user is
     * expected to know the the option was declared ahead of time as
     * a keyword option.  A value may be empty (e.g. String valueOf = "")
     * but must originally be present.
     * @param  opt  The keyword of the option whose value we want.
     * @return The value of the option as a String, or null if the option
     * wasn't found on the command line.
     * @throws UnknownKeywordOptionException  The option is not a keyword
     * option.
     */
    public String getValue(String opt) throws UnknownKeywordOptionException {
        try {
            return getValueImpl(opt, false);
        }
        catch (UnknownCharOptionException excp) {
            System.err.println(
                ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("internalErrorMsg"));
            excp.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the value of an option from the command line. The
     * user is expected to know the type of the option (character or keyword)
     * ahead of time as CharOption or KeywordOption, respectively.
     *
     * @param  opt  The option whose value we want.
     * @return The value of the option as a String, or null if the option was
     * not specified the command line.
     * @throws UnknownCharOptionException The option is not a declared
     * character option.
     * @throws UnknownKeywordOptionException The option is not a declared
     * keyword option.
     */
    public String getValue(Option opt)
        throws UnknownCharOptionException, UnknownKeywordOptionException  {

        return getValueImpl(opt.getName(), opt.isCharOption());
    }

    /**
     * Gets the value of character option from the command line.
     * The user is expected to know the the character option was declared
     * ahead of time as a character option and the value should be interpreted
     * as such.  A value may be empty (e.g. String valueOf = "") but must
     * originally be present.
     * @param  opt  The option whose value we want.
     * @return The value of the option as a boolean, or false if the option
     * wasn't found on the command line.
     * @throws UnknownCharOptionException  The option is not a character
     * option.
     */
    public boolean getBooleanValue(char opt) throws UnknownCharOptionException {
        // A missing option yields null, which converts to false.
        String value = getValue(opt);
        return convertToBoolean(value);
    }

    /**
     * Gets the value of keyword option from the command line.
     * The user is expected to know the the keyword option was declared
     * ahead of time as a keyword option and that this value should be
     * interpreted as such.  A value may be empty (e.g. String valueOf = "")
     * but must originally be present.
     * @param  opt  The option whose value we want.
     * @return The value of the option as a boolean, or false if the option
     * wasn't found on the command line.
     * @throws UnknownKeywordOptionException  The option is not a keyword
     * option.
     */
    public boolean getBooleanValue(String opt)
        throws UnknownKeywordOptionException {

        String value = getValue(opt);
        return convertToBoolean(value);
    }

    /**
     * Gets the value of an option from the command line. The user
     * is expected to know the type of the option (character or keyword)
     * ahead of time as CharOption or KeywordOption, respectively.
     * @param  opt  The option whose value we want.
     * @return The value of the option as a boolean, or false if the option was
     * not specified the command line.
     * @throws UnknownCharOptionException The option is not a declared
     * character option.
     * @throws UnknownKeywordOptionException The option is not a declared
     * keyword option.
     */
    public boolean getBooleanValue(Option opt)
        throws UnknownCharOptionException, UnknownKeywordOptionException {

        String value = getValue(opt);
        return convertToBoolean(value);
    }

    /**
     * Gets the value of character option from the command line.
     * The user is expected to know the the character option was declared
     * ahead of time as a character option and the value should be interpreted
     * as such.
     * @param  opt  The option whose value we want.
     * @return The value of the option as an integer.
     * @throws UnknownCharOptionException  The option is not a character
     * option.
     */
    public int getIntegerValue(char opt) throws UnknownCharOptionException {
        // A missing option or non-numeric value throws NumberFormatException from
        // convertToInteger.
        String value = getValue(opt);
        return convertToInteger(value);
    }

    /**
     * Gets the value of keyword option from the command line.
     * The user is expected to know the the keyword option was declared
     * ahead of time as a keyword option and that this value should be
     * interpreted as such.
     * @param  opt  The option whose value we want.
     * @return The value of the option as an integer.
     * @throws UnknownKeywordOptionException  The option is not a keyword
     * option.
     */
    public int getIntegerValue(String opt)
        throws UnknownKeywordOptionException {

        String value = getValue(opt);
        return convertToInteger(value);
    }

    /**
     * Gets the value of an option from the command line. The user
     * is expected to know the type of the option (character or keyword)
     * ahead of time as CharOption or KeywordOption, respectively.
     * @param  opt  The option whose value we want.
     * @return The value of the option as an integer.
     * @throws UnknownCharOptionException The option is not a declared
     * character option.
     * @throws UnknownKeywordOptionException The option is not a declared
     * keyword option.
     */
    public int getIntegerValue(Option opt)
        throws UnknownCharOptionException, UnknownKeywordOptionException {

        String value = getValue(opt);
        return convertToInteger(value);
    }

    /**
     * Retrieves the value of a character or keyword option.
     * @param  opt            The option whose value we want.
     * @param  isCharOption   A true value indicates that the expected option
     * is a character option.
     * @return The value of the option as an string, or null if the option was
     * not specified the command line.
     * @throws UnknownCharOptionException  The option is not a declared
     * character option.
     * @throws UnknownKeywordOptionException The option is not a declared
     * keyword option.
     */
    protected String getValueImpl(String opt, boolean isCharOption)
        throws UnknownCharOptionException, UnknownKeywordOptionException {

        Option optDesc = (Option) optionMap.get(opt);

        if (optDesc == null || optDesc.isCharOption() ^ isCharOption) {
            if (isCharOption)
                throw new UnknownCharOptionException(opt.charAt(0));
            else
                throw new UnknownKeywordOptionException(opt);
        }

        return optDesc.getValue();
    }

    /**
     * Converts from a string option value to a boolean.
     * @param   value  The string value to be converted.
     * @return  true if the value is "true" ignoring case, otherwise false.
     */
    protected boolean convertToBoolean(String value) {
        // Only "true" in any case gives true; null, empty or any other text gives false.
        return Boolean.valueOf(value).booleanValue();
    }

    /**
     * Converts from a string option value to an integer.
     * @param   value  The string value to be converted.
     * @return  The value of the option as an integer.
     */
    protected int convertToInteger(String value) {
        // Null, empty or non-numeric text throws NumberFormatException.
        return Integer.valueOf(value).intValue();
    }


    /**
     * Determine whether this command line contains arguments or not.
     *
     * @return true if there are arguments on the command line, or false is
     * there are none.
     */
    public boolean hasArgs() {
        if (argsList.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Get the arguments on the command line.
     * @return The arguments in the order the appeared on the command line.  If
     * there are none, an empty array is returned.
     */
    public String[] getArgs() {
        String[] argsArray = (String[]) argsList.toArray(new String[0]);
        return argsArray;
    }

    /**
     * Returns whether there are any processing errors in the command line.
     * Processing error included duplicate options, unknown options, missing
     * options, etc. .
     */
    public boolean hasErrors() {
        if (errorsList.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Return a list of errors found in the command line.
     * @return An array of CmdArgsException instances.
     */
    public CmdArgsException[] getErrors() {
        CmdArgsException[] errorsArray =
            (CmdArgsException[]) errorsList.toArray(new CmdArgsException[0]);
        return errorsArray;
    }

    /**
     * Print information about the expected command line.
     * For now, the output is just the usage line followed by a list of the
     * expected options and a brief description of each.
     *
     * @param wrtr Destination of the output
     * @param usg Line one usage description for the command
     */
    public void printUsage(PrintWriter wrtr, String usg) {

        int maxOptLength = 0;

        // Sorted so usage lists options alphabetically, regardless of HashMap order.
        String[] optList = (String[]) optionMap.keySet().toArray(new String[0]);
        Arrays.sort(optList);

        for (int ndx = 0; ndx < optList.length; ndx++) {
            int len = optList[ndx].length();
            if (len > maxOptLength)
                maxOptLength = len;
        }

        wrtr.println(usg);

        // Only the first option character is shown
        char optChar = optChars.charAt(0);
        // Reused across lines; every slot is overwritten on each pass.
        Object[] args = new Object[3];
        for (int ndx = 0; ndx < optList.length; ndx++) {
            String optName = optList[ndx];
            Option opt = (Option) optionMap.get(optName);

            // Pads names to a common width; a name longer than spaces makes substring throw.
            args[0] = optChar + optName +
                spaces.substring(0, maxOptLength - optName.length());
            args[1] = opt.getDesc();
            // Passed as 1 or 0 so the message format can choose a required or optional wording.
            args[2] = new Integer((opt.isRequired()) ? 1 : 0);

            String line = optDescFormat.format(args);

            wrtr.println(line);
        }
    }

    /**
     * Its length caps the padding width in printUsage; names longer than this throw.
     */
    private static final String spaces =
        "                                                         ";


    /**
     * Adds a MissingRequiredOptionException to the errors for each required
     * option that wasn't present on the command line.
     */
    private void checkRequiredArguments() {

        Iterator iter = optionMap.values().iterator();
        while (iter.hasNext()) {
            Option opt = (Option) iter.next();
            if (opt.isRequired() && !opt.isSet()) {
               Exception excp = new MissingRequiredOptionException(opt.getName());
               errorsList.add(excp);
            }
        }
    }

   private void setDefaultOptionChars() {
        String os = System.getProperty("os.name");
        // Any os.name containing "windows" in any case accepts both "-" and "/".
        if (os.toLowerCase().indexOf("windows") >= 0)
            setOptionChars(windowsOptChars);
        else
            setOptionChars(nonWindowsOptChars);
   }
}
