/*
 * Checks that a Language keeps its code, display name and locale through serialize then parse,
 * that null or empty input parses to null, and that a string without the separator throws an index
 * error.
 */
package app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void serializeThenParseKeepsCodeAndName() {
        Language parsed = Language.parse(Language.serialize(new Language("Portuguese", "pt", 7)));
        assertEquals("pt", parsed.getLanguageCode());
        assertEquals("Portuguese", parsed.getDisplayName());
        assertEquals("pt", parsed.getLocale().getLanguage());
    }

    @Test
    public void emptyOrNullParsesToNull() {
        assertNull(Language.parse(null));
        assertNull(Language.parse(""));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void stringWithoutSeparatorThrows() {
        Language.parse("pt");
    }
}
