package sjb.util.cmdargs;

import java.util.ResourceBundle;

/**
 * An exception thrown when an keyword option was not declared as a Keyword
 * option.
 */
public class UnknownKeywordOptionException extends UnknownOptionException {
  
    /**
     * The option type reported in the message.
     */
    private String optType =
        ResourceBundle.getBundle("sjb/util/cmdargs/cmdArgs")
            .getString("optTypeKeyword");

    public UnknownKeywordOptionException(String opt) {
        // Stores the whole keyword, which becomes argument 1 of the message.
        super(opt);
    }

    public String getMessage() {
        // Supplies the "keyword" type wording read from the bundle when this exception was
        // created.
        return super.getMessage(optType);
    }
}
