/*
 * Checks that StringFormatter.format does not follow the default locale and returns an empty
 * string when an argument does not fit the template.
 */
package com.fentezo.games.permission;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StringFormatterTest {
    @Test
    public void formatsInUsLocaleAndGivesEmptyOnABadTemplate() {
        Locale saved = Locale.getDefault();
        // German formatting would write 1.5 as "1,50", so getting "1.50" shows the formatter uses
        // a fixed US locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("a?n=1.50", StringFormatter.format("%s?n=%.2f", "a", 1.5));
            // String.format throws when %d gets a String; the expected result is an empty string
            // rather than that exception.
            assertEquals("", StringFormatter.format("%d", "not a number"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
