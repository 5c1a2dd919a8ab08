package sjb.util.cmdargs;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * An exception thrown when an option is missing from the command line.
 */
public class MissingRequiredOptionException extends CmdArgsException {

    private static final MessageFormat msgFormat;

    static {
        ResourceBundle msgRsrc =
            ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs");
        msgFormat =
            new MessageFormat(msgRsrc.getString("missingOptMsgFormat"));
    }

    /**
     * Sole constructor for this exception.  Formatting the exception message
     * takes place at this point.
     * @param  opt  The option that couldn't be found on the command line.
     */
    public MissingRequiredOptionException(String opt) {
        // The message is fixed here from missingOptMsgFormat; the option name fills argument 0.
        super(msgFormat.format(new Object[] { opt }));
    }
}
