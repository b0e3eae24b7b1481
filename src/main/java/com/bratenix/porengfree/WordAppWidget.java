/*
 * Shows the current dictionary word on the home screen with a short formatted list of its
 * translations. Tapping the widget sends a broadcast with a custom action back to this provider.
 * The provider then rebuilds the views from DictionaryState's current word and pushes them to
 * every instance. onUpdate does the same per widget id. Styling comes from the widget color and
 * font-size settings, applied by applyStyle before bindWord fills the text.
 */
package com.bratenix.porengfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.search.ui.Result;
import app.search.ui.DictionaryLoader;
import app.search.ui.Translator;
import app.core.dictionary.state.DictionaryState;

public class WordAppWidget extends AppWidgetProvider {

    /**
     * With a null result the views keep the layout's default texts. Otherwise the dictionary is
     * loaded and the view recorded before the text is built.
     */
    private static void bindWord(Context context, RemoteViews views, Result result) {
        if (result == null) {
            return;
        }
        DictionaryLoader.load(context);
        result.recordView();
        int textColor = AppSettings.getInt("widgetTextColor", Color.WHITE);
        StringBuilder translations = new StringBuilder();
        int firstWordStart = -1;
        int firstWordEnd = -1;
        // At most three senses are taken, and type-17 senses are skipped but still use up one of
        // the three. Example: types 17, 1, 2, 3 show only the senses at indexes 1 and 2.
        for (int i = 0; i < result.getSegments().length && i < 3; i++) {
            if (result.getSegments()[i].getType() != 17) {
                translations.append("• ");
                if (result.getSegments()[i].getPartOfSpeech() != null) {
                    if (!result.getSegments()[i].getPartOfSpeech().trim().isEmpty()) {
                        translations.append("(");
                        translations.append(result.getSegments()[i].getPartOfSpeech());
                        translations.append(") ");
                    }
                }
                // Up to three words per sense. The separator goes only between words, so a,b,c,d
                // gives "a, b, c" and a,b gives "a, b". A line looks like "• (noun) casa, lar".
                for (int j = 0; j < result.getSegments()[i].getWords().length && j < 3; j++) {
                    // The bold range is measured with getText() while the word is appended through
                    // toString(), so both must yield the same text for the range to line up.
                    if (i == 0 && j == 0) {
                        firstWordStart = translations.length();
                        firstWordEnd = firstWordStart +
                                result.getSegments()[i].getWords()[j].getText().length();
                    }
                    translations.append(result.getSegments()[i].getWords()[j]);
                    if (j < result.getSegments()[i].getWords().length - 1) {
                        if (j < 2) {
                            translations.append(", ");
                        }
                    }
                }
                translations.append("\n");
            }
        }
        views.setTextViewText(R.id.wordappwidget_textword, result.getEntry().getWord());
        //translations
        if (translations.length() > 0) {
            String txt = translations.toString();
            SpannableString spannableString = new SpannableString(txt);
            // The bounds stay -1 when the first sense is left out or has no translations; then no
            // translation is bold.
            if (firstWordStart != -1) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), firstWordStart, firstWordEnd, 0);
                spannableString.setSpan(new ForegroundColorSpan(textColor), firstWordStart,
                        firstWordEnd, 0);
            }
            // Each search starts where the last ")" was found. Example: in "• (noun) casa",
            // startIndex is 0 and endIndex is 7, so the span runs from 2 to 8 and covers exactly
            // "(noun)".
            int startIndex;
            int endIndex = -1;
            while (true) {
                startIndex = txt.indexOf("• (", endIndex);
                if (startIndex == -1) break;
                endIndex = txt.indexOf(") ", startIndex);
                if (endIndex == -1) {
                    break;
                }
                spannableString.setSpan(new StyleSpan(Typeface.ITALIC), startIndex
                        + 2, endIndex + 1, 0);
                // Parts of speech get a shade of the text color computed by ColorUtils.shade with
                // -0.2f.
                spannableString.setSpan(new ForegroundColorSpan(ColorUtils
                                .shade(textColor, -0.2f)), startIndex + 2,
                        endIndex + 1, 0);
            }
            // When every sense was skipped, the meaning text keeps the layout's default.
            views.setTextViewText(R.id.wordappwidget_textmeaning, spannableString);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * Settings are initialized here because it runs before bindWord reads the text color.
     */
    private static void applyStyle(Context context, RemoteViews views) {
        AppSettings.init(context);
        int backColor = AppSettings.getInt("widgetBackColor", Color.argb(255, 55, 66, 71));
        int textColor = AppSettings.getInt("widgetTextColor", Color.WHITE);
        float fontSize = AppSettings.getFloat("fontSize", 19f);
        //color
        views.setInt(R.id.wordappwidget_mainlayout, "setBackgroundColor", backColor);
        views.setInt(R.id.wordappwidget_textword, "setTextColor", textColor);
        views.setInt(R.id.wordappwidget_textmeaning, "setTextColor", textColor);
        //font size
        views.setFloat(R.id.wordappwidget_textword, "setTextSize", fontSize);
        views.setFloat(R.id.wordappwidget_textmeaning, "setTextSize", fontSize);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The custom action comes from the click PendingIntent built in onUpdate and below.
        if ("com.bratenix.WordAppWidget.mainClick".equals(intent.getAction())) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.word_app_widget);
            // The new views replace the old ones whole, so they take the click again.
            views.setOnClickPendingIntent(R.id.wordappwidget_mainlayout, PendingIntent.getBroadcast(context,
                    0, new Intent(context, getClass()).setAction(intent.getAction()), PendingIntent.FLAG_IMMUTABLE));
            applyStyle(context, views);
            String currentWord = DictionaryState.getCurrentWord(context);
            bindWord(context, views, Translator.search(context, currentWord));
            // Updating by ComponentName gives every instance of this widget the same views.
            AppWidgetManager.getInstance(context)
                    .updateAppWidget(new ComponentName(context, WordAppWidget.class), views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.word_app_widget);
            //setup action for main click
            Intent intent = new Intent(context, getClass());
            intent.setAction("com.bratenix.WordAppWidget.mainClick");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.wordappwidget_mainlayout, pendingIntent);
            applyStyle(context, views);
            String currentWord = DictionaryState.getCurrentWord(context);
            // Views are styled and filled before updateAppWidget, which pushes them as one whole
            // set.
            bindWord(context, views, Translator.search(context, currentWord));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
