package sjb.util.cmdargs;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * An exception thrown when an option is specified more than once on the
 * command line.
 */
public class DuplicateOptionException extends CmdArgsException {

    private static final MessageFormat msgFormat;

    static {
        ResourceBundle msgRsrc =
            ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs");
        msgFormat =
            new MessageFormat(msgRsrc.getString("dupOptMsgFormat"));
    }

    public DuplicateOptionException(String opt) {
        // The message is built once here from the bundle's dupOptMsgFormat with the option name as
        // argument 0.
        super(msgFormat.format(new Object[] { opt }));
    }
}
