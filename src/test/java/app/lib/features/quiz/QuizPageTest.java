/*
 * Plays the quiz page end to end under Robolectric over the installed training words. openQuiz
 * builds the page for "en", makes it the content, runs a second of the main looper and takes the
 * first question view. answer() taps an option, verifies and moves to the next question, which
 * advances the quiz. The tests read the shown text and the results page, whose list holds the
 * stored results.
 */
package app.lib.features.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.quiz.Question;
import app.quiz.QuestionView;
import app.quiz.ResultItem;
import app.settings2.AppSettings;

import com.bratenix.dictionarylibrary.training.TrainingState;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizPageTest {
    private Activity activity;
    private QuizPage page;
    private QuestionView questionView;

    @Before
    public void setUp() throws Exception {
        // An activity whose training words are already installed, so the quiz has words to ask
        // about.
        activity = TrainingState.installed(Activity.class);
    }

    private static void idle() {
        // Runs main-looper tasks that are due within the next second, including delayed posts from
        // the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void openQuiz() {
        page = new QuizPage(activity, "en");
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        idle();
        // The question view is the first child of the page's content layout.
        questionView = (QuestionView) page.getContentLayout().getChildAt(0);
    }

    /**
     * A TextView yields its text followed by "|". A ViewGroup is searched only while it is
     * VISIBLE, so hidden panels add nothing; a TextView's own visibility is not checked.
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + "|";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private ViewGroup rows() {
        // The option rows are the first child of the question view's second child; in each row the
        // label is child 1.
        return (ViewGroup) ((ViewGroup) questionView.getChildAt(1)).getChildAt(0);
    }

    /** Taps the row showing the right answer or another one (none: no tap), then verify, then next. */
    private void answer(Boolean right) {
        Question question = questionView.getQuestion();
        // With right null the loop does not run and nothing is tapped. Otherwise it clicks the
        // first row whose label match equals right: the correct option for true, the first wrong
        // one for false.
        for (int i = 0; right != null && i < rows().getChildCount(); i++) {
            String label = ((TextView) ((ViewGroup) rows().getChildAt(i)).getChildAt(1)).getText().toString();
            if (label.equals(question.getAnswer()) == right) {
                rows().getChildAt(i).performClick();
                break;
            }
        }
        // Next stays disabled until the answer has been verified.
        assertFalse(page.getToolbar().findItem("next").isEnabled());
        // Child 2 is the verify control. Its text then reads Correct or Wrong, or still Verify
        // when no option was picked.
        questionView.getChildAt(2).performClick();
        assertTrue(texts(questionView.getChildAt(2)).contains(right == null ? "Verify" : right ? "Correct" : "Wrong"));
        page.getToolbar().findItem("next").performClick();
        idle();
    }

    /** The OK label sits in the dialog's button. */
    private static boolean clickOk(View view) {
        // Clicks the parent of the first "OK" label found depth-first and stops there; the result
        // tells the caller's loop whether to keep searching.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals("OK"))
            return ((View) view.getParent()).performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickOk(((ViewGroup) view).getChildAt(i)))
                return true;
        }
        return false;
    }

    private String screen() {
        return texts(activity.findViewById(android.R.id.content));
    }

    private ListView openResults() {
        QuizResultPage results = new QuizResultPage(activity);
        activity.setContentView(results.getContentView());
        results.setVisible(true);
        idle();
        // The results page's first content child is its list of stored results.
        return (ListView) results.getContentLayout().getChildAt(0);
    }

    @Test
    public void aWholeTestEndsWithItsScore() {
        openQuiz();
        for (int i = 0; i < 10; i++) {
            assertFalse(screen().contains("Test result"));
            // i % 3 == 0 for i = 0, 3, 6 and 9, so four answers are wrong and six are right.
            answer(i % 3 != 0);
        }
        // four wrong of ten; each right answer at level 4 beats four wrong options: 2 points each
        assertTrue(screen().contains("Test result|"));
        assertTrue(screen().contains("Correct: 6 / 10\nWrong: 4\n"));
        // Six right answers each worth 8 points make 48, which also beats the empty history.
        assertTrue(screen().contains("Points: 48\n\nCongratulations!\nNew high score!"));
    }

    @Test
    public void theResultsShowOnPage20NewestFirst() {
        // Two questions per test keep each round short.
        AppSettings.setTestQuestionsCount(2);
        openQuiz();
        answer(true);
        answer(true);
        assertTrue(screen().contains("New high score!"));
        // The OK button closes the score dialog before the toolbar is used again.
        clickOk(activity.findViewById(android.R.id.content));
        page.getToolbar().findItem("newTest").performClick();
        idle();
        answer(true);
        answer(false);
        // One right answer gives 8 points, below the 16 of the first test, so no new high score.
        assertTrue(screen().contains("Points: 8"));
        assertFalse(screen().contains("New high score!"));

        ListView list = openResults();
        assertEquals(2, list.getAdapter().getCount());
        // Item 0 is the newer test with 8 points, so the list runs newest first.
        assertEquals(8, ((ResultItem) list.getAdapter().getItem(0)).getPoints());
        // The older test's row shows 2 questions, 2 right, 0 wrong, a time under ten seconds and
        // 16 points.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).matches("\\?\\|2\\|✓\\|2\\|✕\\|0\\|◷\\|0:0\\d\\|★\\|16\\|"));
    }

    @Test
    public void withNoResultsPage20IsEmpty() {
        // With no tests taken, the results list is empty.
        assertEquals(0, openResults().getAdapter().getCount());
    }

    @Test
    public void aQuestionLeftWithoutChoiceIsNeitherRightNorWrong() {
        AppSettings.setTestQuestionsCount(3);
        openQuiz();
        // Skipping a question counts as neither right nor wrong: one skipped, one wrong and one
        // right give 1 / 3 and 1 wrong.
        answer(null);
        answer(false);
        answer(true);
        assertTrue(screen().contains("Correct: 1 / 3\nWrong: 1\n"));
    }

    @Test
    public void theUserLevelSetsTheOptionsOfAWordAndItsTranslation() {
        TrainingItemDatabase words = TrainingItemDatabase.getInstance(activity);
        // Level takes the values 1 and then 4; adding 3 again gives 7 and ends the loop.
        for (int level = 1; level <= 4; level += 3) {
            AppSettings.setUserLevel(level);
            openQuiz();
            Question question = questionView.getQuestion();
            // Level n gives n wrong options plus the right one, all distinct.
            assertEquals(level + 1, rows().getChildCount());
            assertEquals(level, question.getWrongAnswers().length);
            // The right option is the translation stored for the question's word.
            assertEquals(words.findItem("en", question.getText(), 0).getWord2(), question.getAnswer());
            HashSet<String> options = new HashSet<>(Arrays.asList(question.getWrongAnswers()));
            options.add(question.getAnswer());
            assertEquals(level + 1, options.size());
            assertTrue(texts(rows()).contains(question.getAnswer() + "|"));
        }
    }
}
