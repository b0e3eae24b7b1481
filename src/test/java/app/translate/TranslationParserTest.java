/*
 * Checks that TranslationParser.buildResult joins the translated text of each JSON response,
 * separated by a space, into one result that keeps the input text and takes its third argument as
 * output language and its fourth as input language.
 */
package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.language.Language;

import org.junit.Test;

public class TranslationParserTest {
    private final Language en = new Language("en");
    private final Language pt = new Language("pt");

    @Test
    public void responsesJoinIntoOneResult() {
        TranslateResult result = TranslationParser.buildResult(new TranslateResponse("good day. thank you", new String[]{
                "{\"responseData\":{\"translatedText\":\"bom dia.\"}}",
                "{\"responseData\":{\"translatedText\":\"obrigado\"}}"}, pt, en, null));
        assertEquals("bom dia. obrigado", result.getOutputText());
        assertEquals("pt", result.getOutputLanguage().getLanguageCode());
        assertEquals("en", result.getInputLanguage().getLanguageCode());
        assertEquals("good day. thank you", result.getText());

        // A response without responseData yields null rather than a result.
        assertNull(TranslationParser.buildResult(new TranslateResponse("x", new String[]{"{}"}, pt, en, null)));
    }
}
