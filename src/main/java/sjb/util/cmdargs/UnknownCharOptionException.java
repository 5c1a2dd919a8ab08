package sjb.util.cmdargs;

import java.util.ResourceBundle;

/**
 * An exception thrown when a character option not declared as a Character
 * was found on the command line.
 */
public class UnknownCharOptionException extends UnknownOptionException {
  
    /**
     * The option type reported in the message.
     */
    private String optType =
        ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs")
            .getString("optTypeChar");

    public UnknownCharOptionException(char opt) {
        // Stores the letter as a one-character string, which becomes argument 1 of the message.
        super(String.valueOf(opt));
    }

    public String getMessage() {
        // Supplies the "char" type wording read from the bundle when this exception was created.
        return super.getMessage(optType);
    }
}
