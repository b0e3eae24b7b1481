package app.screen;

import android.view.ViewGroup;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dictionary.DictionaryLookup;
import app.language.Language;
import app.language.LanguageUtils;
import app.rewards.AdUnitHolder;
import app.settings2.AppSettings;
import app.settings2.Dimens;

import com.bratenix.dictionarylibrary.test.AnswerResult;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;
import com.bratenix.dictionarylibrary.training.TrainingRecordDatabase;

import java.util.ArrayList;

/**
 * Base of the quiz pages over a list of words in the studied language (the language config's
 * source language; the native one is the target). The header shows the title and the progress;
 * below the content sits the bar of controls. The quiz starts when the page is first shown, and
 * finishing it closes the page.
 */
public abstract class QuizBase extends AdUnitHolder {

    protected int type;
    protected String title = "";
    protected final String[] words;
    /** The word or question shown; -1 before the first. */
    protected int index = -1;
    protected final Language fromLanguage;
    protected final Language toLanguage;
    protected final WordEntry.Parser parser = new WordEntry.Parser();
    protected final ArrayList<Question> questions = new ArrayList<>();

    protected final RelativeLayout content;
    protected final LinearLayout controlsBar;
    protected final int margin;
    protected final int elevation;

    private final TextView titleView;
    private final TextView progressView;

    public QuizBase(Activity activity, String[] words) {
        super(activity, false, AppSettings.isPremium());
        this.words = words;
        fromLanguage = languageConfig.getSourceLanguage();
        toLanguage = languageConfig.getTargetLanguage();
        margin = Dimens.dp(context, 5);
        elevation = Dimens.dp(context, 3);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(AppSettings.getFontSize() + 4);
        titleView.setTypeface(null, Typeface.BOLD);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.setMargins(margin, 0, margin, 0);
        getTopLayout().addView(titleView, titleParams);

        progressView = new TextView(context);
        progressView.setTextColor(Color.WHITE);
        progressView.setTextSize(AppSettings.getFontSize());
        progressView.setPadding(margin, 0, margin, 0);
        getHeaderLayout().addView(progressView);

        content = new RelativeLayout(context);
        controlsBar = new LinearLayout(context);
        controlsBar.setOrientation(LinearLayout.HORIZONTAL);
        controlsBar.setGravity(Gravity.CENTER);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(controlsBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getContentLayout().addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Up to count training words of the language in random order, for the quiz pages that
     * AppsActivity opens; withExample keeps only words that an example sentence holds.
     */
    public static String[] getWords(Context context, Language language, int count, boolean withExample) {
        ArrayList<String> words = new ArrayList<>();
        for (TrainingEntry entry : TrainingItemDatabase.getInstance(context).getRandomItems(Integer.MAX_VALUE)) {
            if (words.size() == count)
                break;
            if (entry.getLangCode1().equals(language.getLanguageCode()) && !words.contains(entry.getWord1())
                    && (!withExample || DictionaryLookup.getTranslation(context, language.getLanguageCode(), entry.getWord1()) != null))
                words.add(entry.getWord1());
        }
        return words.toArray(new String[0]);
    }

    /** Shows the first word or question. */
    public abstract void start();

    @Override
    public void onShown(boolean isFirstTime) {
        titleView.setText(title);
        if (isFirstTime)
            start();
    }

    /** Ends the quiz and closes the page. */
    protected void finish() {
        activity.finish();
    }

    /** current of total, counted from 1. */
    protected void showProgress(int current, int total) {
        progressView.setText(current + " / " + total);
    }

    /** Speaks a text of the studied language, at half the set rate when slowly. */
    protected void speak(String text, boolean slowly) {
        LanguageUtils.speak(getAnchorView(), text, fromLanguage.getLocale(), slowly ? 0.5f : 1f);
    }

    /** Records the answer to a question in the training progress. */
    protected void recordAnswer(Question question) {
        TrainingRecordDatabase.getInstance(context).recordAnswer(context, question,
                question.getState() == AnswerResult.Correct, getAnchorView());
    }
}
