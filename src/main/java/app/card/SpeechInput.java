/*
 * Builds a rounded panel with a close icon, a microphone glyph, a status text and one button per
 * language, and drives an Android SpeechRecognizer from it. start adds the panel centred in a
 * container through RelativeLayout params and listens in the source language; a language button
 * restarts listening in its own language. A single recognizer is created on first use and reused,
 * and any running session is cancelled before each new one. A non-empty first result closes the
 * panel and is passed on with the code of the language last listened in; an empty result or an
 * error only changes the status text.
 */
package app.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.language.Language;
import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import java.util.ArrayList;

/**
 * Speech input through the device's speech recognizer, shown as a small panel over a page. It
 * listens in the source language first; the panel's language buttons listen again in either
 * language. The recognised text comes back with the code of the language it was heard in.
 */
public class SpeechInput {

    public interface SpeechResultListener {
        void onSpeechResult(String text, String languageCode);
    }

    /**
     * Serves as the context of the views and of the recognizer.
     */
    private final Activity activity;
    private final Language from;
    private final LinearLayout panel;
    private final TextView status;
    private SpeechRecognizer recognizer;
    private SpeechResultListener listener;
    /**
     * The language of the current session. onResults reports its code, so it is set before
     * listening starts.
     */
    private Language listening;

    public SpeechInput(Activity activity, Language from, Language to) {
        this.activity = activity;
        this.from = from;
        int padding = Dimens.dp(activity, 10);

        GradientDrawable background = new GradientDrawable();
        background.setColor(AppSettings.getBackColor());
        background.setCornerRadius(Dimens.dp(activity, 5));

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackground(background);
        panel.setPadding(padding, padding, padding, padding);
        // The elevation equals the 10 dp padding and lifts the panel above the page.
        panel.setElevation(padding);
        // The panel is clickable so that taps on it are taken here instead of reaching views
        // behind it.
        panel.setClickable(true);

        IconFont close = new IconFont(activity);
        close.setSymbol(Icon.Cancel1);
        close.setSize(Dimens.dp(activity, 36));
        close.setForeground(AppSettings.getFontColor());
        close.setPressedForeground(Color.GRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        panel.addView(close, closeParams);

        IconFont microphone = new IconFont(activity);
        microphone.setSymbol(Icon.Microphone);
        microphone.setSize(Dimens.dp(activity, 64));
        microphone.setForeground(AppSettings.getThemeColor());
        panel.addView(microphone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        status = new TextView(activity);
        status.setTextColor(AppSettings.getFontColor());
        status.setTextSize(AppSettings.getFontSize());
        status.setGravity(Gravity.CENTER);
        panel.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout languages = new LinearLayout(activity);
        languages.setGravity(Gravity.CENTER);
        panel.addView(languages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLanguageButton(languages, from);
        addLanguageButton(languages, to);
    }

    public void setOnResultListener(SpeechResultListener listener) {
        this.listener = listener;
    }

    /** Shows the panel in the container and listens in the source language. */
    public void start(ViewGroup container) {
        // A second start while the panel is showing only restarts listening; the panel is not
        // added again.
        if (panel.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(panel, params);
        }
        listen(from);
    }

    private void listen(Language language) {
        // Set first so that both the status text and a later result refer to this language.
        listening = language;
        status.setText(Strings.get(activity, "speakNow") + " (" + language.getDisplayName() + ")");
        // The recognizer is created lazily and then kept; later calls cancel the running session
        // so that only one session listens at a time.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            recognizer.setRecognitionListener(recognitionListener);
        } else {
            recognizer.cancel();
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The language goes to the recognizer as the BCP 47 tag of the Language's locale.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.getLocale().toLanguageTag());
        recognizer.startListening(intent);
    }

    private void dismiss() {
        // Cancelling stops any session so that no result arrives after the panel is gone; the
        // recognizer itself is kept for a later start.
        if (recognizer != null)
            recognizer.cancel();
        if (panel.getParent() != null)
            ((ViewGroup) panel.getParent()).removeView(panel);
    }

    /**
     * Each button captures its own language, so a tap listens in that language.
     */
    private void addLanguageButton(LinearLayout row, final Language language) {
        ColorButton button = new ColorButton(activity);
        button.setText(language.getDisplayName());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(Dimens.dp(activity, 5), Dimens.dp(activity, 10), Dimens.dp(activity, 5), 0);
        row.addView(button, params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listen(language);
            }
        });
    }

    private final RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // A missing list, an empty list or an empty top hypothesis is treated as no match,
            // which leaves the panel open showing the error text.
            if (texts == null || texts.isEmpty() || texts.get(0).isEmpty()) {
                onError(SpeechRecognizer.ERROR_NO_MATCH);
                return;
            }
            // Only the first, most likely hypothesis is used, and the panel closes before the
            // listener is told.
            dismiss();
            if (listener != null)
                listener.onSpeechResult(texts.get(0), listening.getLanguageCode());
        }

        @Override
        public void onError(int error) {
            // Every error code shows the same message, and the panel stays open so a language
            // button can start listening again.
            status.setText(Strings.get(activity, "speechError"));
        }

        // The RecognitionListener interface requires the remaining callbacks; they do nothing
        // here.
        @Override public void onReadyForSpeech(Bundle params) { }
        @Override public void onBeginningOfSpeech() { }
        @Override public void onRmsChanged(float rmsdB) { }
        @Override public void onBufferReceived(byte[] buffer) { }
        @Override public void onEndOfSpeech() { }
        @Override public void onPartialResults(Bundle partialResults) { }
        @Override public void onEvent(int eventType, Bundle params) { }
    };
}
