/*
 * Translates text off the calling thread. translate splits the input into sentences, fetches each
 * one over HTTP through get in order, and packs the raw response bodies into a TranslateResponse.
 * The base address is read from AppSettings on every request, so a changed setting takes effect
 * from the next sentence on; the constructor only initialises settings. Any exception, including a
 * missing address, ends the whole translation and is handed over in place of the bodies.
 */
package app.translate;

import android.content.Context;

import app.language.Language;
import app.settings2.AppSettings;
import app.tasks.BackgroundTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Free-text translation over HTTP. Each sentence of the text is one GET of
 * {base}/get?q={sentence}&langpair={from}|{to}, where the base address is the setting
 * ADDRESS_KEY; each answer is a JSON body {"responseData":{"translatedText":...}}. The
 * listener hears the result on the main thread; any failure comes back as the response's error.
 */
public class TranslationService {

    public static final String ADDRESS_KEY = "translationServiceAddress";

    public interface TranslationCallback {
        void onTranslated(TranslateResponse response);
    }

    private final BackgroundTask task = new BackgroundTask();
    private TranslationCallback listener;

    public TranslationService(Context context) {
        AppSettings.init(context);
    }

    public void setListener(TranslationCallback listener) {
        this.listener = listener;
    }

    public void translate(final String text, final Language from, final Language to) {
        task.execute(new BackgroundTask.Work<TranslateResponse>() {
            @Override
            public TranslateResponse call() {
                try {
                    // Splits after ., ! or ? followed by whitespace and keeps the mark: "Hi. How
                    // are you?" gives ["Hi.", "How are you?"]. Empty or blank text still yields
                    // one empty sentence and so one request.
                    String[] sentences = text.trim().split("(?<=[.!?])\\s+");
                    String[] responses = new String[sentences.length];
                    // Requests run one after another; the first failure skips the rest, and no
                    // partial bodies are kept.
                    for (int i = 0; i < sentences.length; i++)
                        responses[i] = get(sentences[i], from, to);
                    return new TranslateResponse(text, responses, to, from, null);
                } catch (Exception e) {
                    return new TranslateResponse(text, null, to, from, e);
                }
            }
        }, new BackgroundTask.Callback<TranslateResponse>() {
            @Override
            public void onResult(TranslateResponse response) {
                // The listener is read at delivery time, so a listener cleared to null while the
                // request runs means the result is dropped.
                if (listener != null)
                    listener.onTranslated(response);
            }
        });
    }

    private static String get(String text, Language from, Language to) throws IOException {
        String base = AppSettings.getString(ADDRESS_KEY, null);
        if (base == null || base.isEmpty())
            throw new IOException("No translation service address is set.");
        // For the codes en and de the pair is "en|de", which URLEncoder sends as en%7Cde. Spaces
        // in the sentence become +.
        String pair = from.getLanguageCode() + "|" + to.getLanguageCode();
        URL url = new URL(base + "/get?q=" + URLEncoder.encode(text, "UTF-8")
                + "&langpair=" + URLEncoder.encode(pair, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and reading each give up after 10 000 ms with an exception, which fails the
        // whole translation.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            // Only 200 counts as success; any other status aborts with the code in the message.
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("The translation service answered " + code + ".");
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    body.write(buffer, 0, n);
                // The whole body is collected before it is decoded as UTF-8, so a multi-byte
                // character split across two reads still decodes whole.
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after success or failure, so the connection is released even when the status
            // check throws.
            connection.disconnect();
        }
    }
}
