package com.ellefen.dbopt.parser;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * This class filters syntactically significant characters for the parser.
 * For now, it handles multiline keywords (tokens that are broken up into many
 * lines with a trailing '!').
 */
public class CleanInputFilterReader extends FilterReader {

    /**
     * Holder for the saved character.  0 implies no saved character.
     */
    private int savedChar = 0;

    /**
     * True if we are in the middle of a continuation sequence, otherwise false.
     */
    private boolean inContinue = false;

    /**
     * Sole constructor.
     * @param  in  The reader to filter.
     */
    public CleanInputFilterReader(Reader in) {
        super(in);
    }

    /**
     * Read a character.
     * @return  The character read, unless end-of-stream.  If end-of-stream,
     * then -1.
     * @exception IOException  I/O error from underlying reader.
     */
    public int read() throws IOException {

        // Check buffer for a character
        if (savedChar != 0) {
            // A saved value of 0 cannot be told apart from "nothing saved", so a NUL following a
            // '!' is dropped rather than returned.
            int chr = savedChar;
            savedChar = 0;
            return chr;
        }

        // Read a character from the reader
        int chr = super.read();

        // If in continue, skip spaces and line breaks
        while (inContinue && (chr == ' ' || chr == '\r' || chr == '\n'))
            chr = super.read();
        // Cleared after the first non-blank character, so only the whitespace directly after a "!"
        // line break is skipped.
        inContinue = false;

        // If not a continue character, then just return it
        if (chr != '!')
            return chr;

        // Check next character for continue, if so return it after setting
        // inContinue
        int nextChar = super.read();

        // "!" followed by a line break is removed together with the break and any leading spaces
        // or breaks on the next line, joining the two pieces of the token.
        if (nextChar == '\r' || nextChar == '\n') {
            inContinue = true;
            // Recursing lets the skip loop above consume the remaining whitespace; a run of
            // several "!" continuations recurses once per run.
            return read();
        }

        // Save character for next iteration, and return initial character
        savedChar = nextChar;
        // A lone '!' passes through; the character read after it is returned by the next call. If
        // that was end of stream, -1 is saved and returned next.
        return chr;
    }

    /**
     * Read characters into a portion of an array.  This method will block until
     * some input is available, an I/O error occurs, or the end of the stream is
     * reached.
     * @param      cbuf   Destination buffer.
     * @param      off    Offset at which to start storing characters.
     * @param      len    Maximum number of characters to read.
     * @return     The number of characters read, or -1 if the end of the stream
     *             has been reached.
     * @exception  IOException  If an I/O error occurs
     * @see  java.io.InputStreamReader#read(char[], int, int)
     */
    public int read(char[] cbuf, int off, int len) throws IOException {
        int ndx = 0;
        int chr;

        // Reads one character at a time through read() so continuation handling applies; it blocks
        // until len characters or end of stream.
        for (ndx = 0; ndx < len; ndx++) {
            chr = read();
            if (chr == -1)
                break;
            cbuf[off + ndx] = (char) chr;
        }

        // Returns -1 only when nothing was read, so a partial final chunk is still delivered; a
        // len of 0 also yields -1.
        return (ndx == 0) ? -1 : ndx;
    }
}
