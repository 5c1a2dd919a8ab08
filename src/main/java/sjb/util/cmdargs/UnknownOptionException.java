package sjb.util.cmdargs;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The base util class exception for unknown options.
 */
public abstract class UnknownOptionException extends CmdArgsException {
  
    private MessageFormat msgFormat;
    protected String unknownOpt;

    /**
     * Sole constructor.
     * @param  opt  The unknown option.
     */
    protected UnknownOptionException(String opt) {
        // The format is loaded per instance from unknownOptionMsg; the message text is built later
        // in getMessage.
        msgFormat =
            new MessageFormat(ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs").getString("unknownOptionMsg"));
        unknownOpt= opt;
    }

    protected String getMessage(String type) {
        Object[] msgArgs = new Object[2];
        msgArgs[0] = type;
        msgArgs[1] = unknownOpt;

        // Argument 0 is the option type wording and argument 1 the unknown option text.
        String msg = msgFormat.format(msgArgs);
        return msg;
    }
}
