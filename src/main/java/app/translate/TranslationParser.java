/*
 * Turns JSON text into result objects for search and translation. parse reads a compact object
 * with optional keys "m" (segments of weighted words), "s" (int spans) and "y" (language strings)
 * into a Result, with private helpers converting each array. buildResult copies a
 * TranslateResponse's fields into a TranslateResult and pulls responseData.translatedText from
 * every raw response string. Failures surface as null returns rather than exceptions.
 */
package app.translate;

import app.search.ui.Result;
import app.search.ui.TextSegment;
import app.search.ui.WeightedWord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Parses translated text messages.
 *
 */
public final class TranslationParser {

	/**
	 * Parses a JSON string to a Result instance.
	 * 
	 * @param json
	 * 			the string to parse
	 * @return a Result instance, or null if the JSON is malformed
	 */
	public static Result parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			Result result = new Result();
			
			// Each of the three keys is optional, and an absent key leaves that part of the Result
			// unset.
			if (object.has("m")) {
				JSONArray segments = (JSONArray) object.get("m");
				int len = segments.length();
				TextSegment[] segs = new TextSegment[len];
				for (int i = 0; i < len; i++) {
					segs[i] = new TextSegment();
					JSONObject o = (JSONObject) segments.get(i);
					// A segment without "t" gets type 0, but a missing "d" throws, so the whole
					// parse returns null.
					segs[i].setType(o.has("t") ? o.getInt("t") : 0);
					segs[i].setWords(parseWeightedWords((JSONArray) o.get("d")));
				}
				result.setSegments(segs);
			}
			if (object.has("s")) {
				// The helpers catch their own JSONException, so a bad element here sets the spans
				// to null while parse still returns a Result.
				result.setSpans(parseIntArray((JSONArray) object.get("s")));
			}
			if (object.has("y")) {
				result.setLanguages(parseStringArray((JSONArray) object.get("y")));
			}
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
	
	/**
	 * Yields one int per element in order, or null if any element is not an int.
	 */
	private static int[] parseIntArray(JSONArray array) {
		try {
			int len = array.length();
			int[] ints = new int[len];
			for (int i = 0; i < len; i++) {
				ints[i] = array.getInt(i);
			}
			return ints;
		} catch (JSONException e) {
			return null;
		}
	}
	
	private static String[] parseStringArray(JSONArray array) {
		try {
			int len = array.length();
			String[] strings = new String[len];
			for (int i = 0; i < len; i++) {
				strings[i] = array.getString(i);
			}
			return strings;
		} catch (JSONException e) {
			return null;
		}
	}
	
	private static WeightedWord[] parseWeightedWords(JSONArray array) {
		try {
			int len = array.length();
			WeightedWord[] words = new WeightedWord[len];
			for (int i = 0; i < len; i++) {
				JSONObject o = (JSONObject) array.get(i);
				// "w" is required and "p" defaults to 0, with the double narrowed to float.
				words[i] = new WeightedWord(o.getString("w"), 
						                    o.has("p") ? (float) o.getDouble("p") : 0);
			}
			return words;
		} catch (JSONException e) {
			return null;
		}
	}

	static TranslateResult buildResult(TranslateResponse tr) {
		if (tr.getResponses() == null || tr.getResponses().length == 0 ) {
			return null;
		}
		TranslateResult result = new TranslateResult();
		result.setTranslated(tr.getTranslated());
		result.setOriginal(tr.getOriginal());
		result.setText(tr.getText());
		try {
			// Texts are added in response order, and one malformed response discards the whole
			// result as null.
			for (String response : tr.getResponses()) {
				result.addTranslatedText(new JSONObject(response)
						.getJSONObject("responseData")
						.getString("translatedText"));
			}
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
	
}
