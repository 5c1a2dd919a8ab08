/*
 * Checks that a ! ending a line, before \n or \r\n, is removed together with the break and all
 * following whitespace, even a blank line, while a ! inside a line stays.
 */
package com.ellefen.dbopt.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class CleanInputFilterReaderTest {

    @Test
    void joinsALineEndingInBangToTheNextLine() throws IOException {
        CleanInputFilterReader reader = new CleanInputFilterReader(
                new StringReader("a != b!\nSEL!\n   ECT!\r\n\n  X"));
        StringBuffer text = new StringBuffer();
        // The buffer is only four chars long, so the joins also cross separate read calls.
        char[] buf = new char[4];
        for (int len = reader.read(buf, 0, buf.length); len > 0; len = reader.read(buf, 0, buf.length)) {
            text.append(buf, 0, len);
        }
        assertEquals("a != bSELECTX", text.toString());
    }
}
