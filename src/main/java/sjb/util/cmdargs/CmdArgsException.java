package sjb.util.cmdargs;

/**
 * The base command line processing exception class.
 */
public abstract class CmdArgsException extends Exception {

    /**
     * Abstract so only the specific subclasses are reported; each formats its own message.
     */
    protected CmdArgsException() { super(); }
    protected CmdArgsException(String msg) { super(msg); }
}
