package app.lib.features.quiz;

import android.app.Activity;
import android.os.SystemClock;

import app.quiz.AnswerState;
import app.quiz.Question;
import app.quiz.QuestionView;
import app.quiz.ResultItem;
import app.quiz.TestResultStore;
import app.rewards.AdUnitHolder;
import app.settings2.AppSettings;
import app.settings2.Strings;
import app.setup.FilterState;
import app.toolbar.ToolbarItem;
import app.toolbar.ToolbarListener;
import app.ui.dialog.Dialog;
import app.ui.widget.Icon;

import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;

import java.util.ArrayList;
import java.util.Random;

/**
 * Page 8: a test over the training words. Each question shows a word of the studied language with
 * its translation among the translations of other words; the finished test goes to TestResultStore.
 */
public class QuizPage extends AdUnitHolder {
    /** This test's type among the stored results. */
    public static final int TEST_TYPE = 0;

    private final String langCode;
    private final QuestionView questionView;
    private final ArrayList<Question> questions = new ArrayList<>();
    private final Random random = new Random();
    private int current;
    private long startTime;

    public QuizPage(Activity activity, String langCode) {
        super(activity, false, false);
        this.langCode = langCode;

        questionView = new QuestionView(context);
        getContentLayout().addView(questionView);
        questionView.setOnAnsweredListener(new QuestionView.OnAnsweredListener() {
            @Override
            public void onAnswered() {
                getToolbar().findItem("next").setEnabled(true);
            }
        });

        getToolbar().setColumnCount(2);
        getToolbar().addItem(Icon.Refresh, Strings.get(context, "newTest"), "newTest");
        getToolbar().addItem(Icon.ArrowRight, Strings.get(context, "next"), "next");
        getToolbar().setListener(new ToolbarListener() {
            @Override
            public void onToolbarItemClick(ToolbarItem item, String tag) {
                if (tag.equals("newTest"))
                    startTest();
                else if (++current < questions.size())
                    showQuestion();
                else
                    finishTest();
            }
        });

        startTest();
    }

    private void startTest() {
        questions.clear();
        TrainingItemDatabase words = TrainingItemDatabase.getInstance(context);
        for (TrainingEntry entry : words.queryItems(FilterState.withLimit(AppSettings.getTestQuestionsCount())))
            questions.add(createQuestion(words, entry));
        current = 0;
        startTime = SystemClock.elapsedRealtime();
        showQuestion();
    }

    /** The word on the studied language's side, with the other side's words as the options. */
    private Question createQuestion(TrainingItemDatabase words, TrainingEntry entry) {
        String answer = translationOf(entry);
        // QuestionView shows the user level plus one options, so it needs as many wrong answers as the level.
        ArrayList<String> wrongAnswers = new ArrayList<>();
        while (wrongAnswers.size() < AppSettings.getUserLevel()) {
            for (TrainingEntry other : words.getRandomItems(AppSettings.getUserLevel() - wrongAnswers.size())) {
                String option = translationOf(other);
                if (!option.equals(answer) && !wrongAnswers.contains(option))
                    wrongAnswers.add(option);
            }
        }
        String word = entry.getLangCode1().equals(langCode) ? entry.getWord1() : entry.getWord2();
        return new Question(word, answer, wrongAnswers.toArray(new String[0]), random.nextInt(wrongAnswers.size() + 1));
    }

    private String translationOf(TrainingEntry entry) {
        return entry.getLangCode1().equals(langCode) ? entry.getWord2() : entry.getWord1();
    }

    private void showQuestion() {
        getToolbar().findItem("next").setEnabled(false);
        questionView.setQuestion(questions.get(current), 300);
    }

    /** A question left without a choice counts as neither right nor wrong. */
    private void finishTest() {
        getToolbar().findItem("next").setEnabled(false);
        int right = 0, wrong = 0, points = 0;
        for (Question question : questions) {
            if (question.getState() == AnswerState.Right) {
                right++;
                // two points for each wrong option beside the answer, as the other tests count a choice
                points += question.getWrongAnswers().length * 2;
            } else if (question.getState() == AnswerState.Wrong) {
                wrong++;
            }
        }
        ResultItem result = new ResultItem(TEST_TYPE, questions.size(), right, wrong, points,
                (int) ((SystemClock.elapsedRealtime() - startTime) / 1000), (int) (System.currentTimeMillis() / 1000));

        TestResultStore store = TestResultStore.getInstance(context);
        // Read before the result is added, so it is compared with the earlier ones only.
        String congrats = points > store.getHighScore(TEST_TYPE) ? "\n\n" + Strings.get(context, "congratu")
                + "\n" + Strings.get(context, "highScore") : "";
        store.add(result);
        Dialog.showMessage(getAnchorView(), Strings.get(context, "testResult"), result.getSummary(context) + congrats);
    }
}
