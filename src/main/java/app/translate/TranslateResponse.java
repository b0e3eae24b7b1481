/*
 * Holds the outcome of one translation request: the source text, raw JSON response strings, two
 * Language values and any caught exception, which TranslationParser.buildResult reads (it ignores
 * the error).
 */
package app.translate;

import app.language.Language;

class TranslateResponse {
	
	private final String text;
	/**
	 * Each element is parsed by buildResult as its own JSON document, and a null or empty array
	 * makes buildResult return null.
	 */
	private final String[] responses;
	private final Language translated;
	private final Language original;
	private final Exception error;

	TranslateResponse(String text, String[] responses, Language translated, Language original, Exception error) {
		super();
		this.text = text;
		this.responses = responses;
		this.translated = translated;
		this.original = original;
		this.error = error;
	}

	public Exception getError() {
		return error;
	}

	public Language getTranslated() {
		return translated;
	}

	String[] getResponses() {
		return responses;
	}

	public String getText() {
		return text;
	}

	public Language getOriginal() {
		return original;
	}
	
}
