/*
 * Plays the matching game under Robolectric over the installed training words, and checks its
 * pairing, exit and score rules. open() builds a game and makes it the activity's content. The
 * tests click tiles in the two columns and read back the stored result and the shown text. The
 * static helpers views, screen and click walk the whole window and work on text alone. One test
 * drives MatchingPairLayout directly, using a listener that records each answer and the end of the
 * round.
 */
package app.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.game.GameListener;
import app.lib.features.quiz.QuizResultPage;
import app.quiz.ResultItem;
import app.quiz.TestResultStore;
import app.ui.AdBannerScreen;
import app.widget.WordTile;

import com.bratenix.dictionarylibrary.training.TrainingState;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingEntry;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.Scoring;

/** Page 10: the matching game over the installed training words, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class MatchingGameTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = installedApp();
    }

    /** An activity of the app as AppsActivity sets it up, over the installed training words. */
    public static AppCompatActivity installedApp() throws Exception {
        return TrainingState.installed(AppCompatActivity.class);
    }

    /**
     * Adds the view and then its subtree in pre-order to the list passed in, and returns that same
     * list.
     */
    public static ArrayList<View> views(View view, ArrayList<View> views) {
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                views((((ViewGroup) view).getChildAt(i)), views);
        return views;
    }

    /**
     * Only TextViews that are shown count, each followed by a newline.
     */
    public static String screen(AppCompatActivity activity) {
        StringBuilder text = new StringBuilder();
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>()))
            if (view instanceof TextView && view.isShown())
                text.append(((TextView) view).getText()).append('\n');
        return text.toString();
    }

    /**
     * Clicks the parent of the first shown TextView whose text is exactly the given text. If none
     * matches it throws an AssertionError naming the text, which fails the test.
     */
    static void click(AppCompatActivity activity, String text) {
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>()))
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                ((View) view.getParent()).performClick();
                return;
            }
        throw new AssertionError(text);
    }

    private MatchingGame open() {
        MatchingGame game = new MatchingGame(activity);
        activity.setContentView(game.getContentView());
        game.setVisible(true);
        return game;
    }

    /**
     * Returns the first enabled tile whose text equals the given text (same true) or differs from
     * it (same false), or null. Disabled, already matched tiles are skipped, so partner(left, "",
     * false) finds the next unmatched left tile.
     */
    private static WordTile partner(ViewGroup column, String text, boolean same) {
        for (int i = 0; i < column.getChildCount(); i++) {
            WordTile tile = (WordTile) column.getChildAt(i);
            if (tile.isEnabled() && tile.getText().toString().equals(text) == same)
                return tile;
        }
        return null;
    }

    @Test
    public void aRoundMatchesPairsCountsWrongOnesAndStoresItsTimeAndScore() {
        MatchingGame game = open();
        ViewGroup board = (ViewGroup) game.getContentArea().getChildAt(0);
        ViewGroup left = (ViewGroup) board.getChildAt(0), right = (ViewGroup) board.getChildAt(1);
        assertEquals(12, left.getChildCount());
        assertEquals(12, right.getChildCount());

        WordTile word = (WordTile) left.getChildAt(0);
        // A right-column tile whose text is not the word's couple, so this pair must be rejected.
        WordTile wrong = partner(right, word.getCouple(), false);
        word.performClick();
        wrong.performClick();
        // A wrong pair leaves both tiles enabled and unchecked, so they can still be matched.
        assertTrue(word.isEnabled() && wrong.isEnabled());
        assertFalse(word.isChecked() || wrong.isChecked());

        // The clock moves 7 seconds before the round is finished, which sets the stored time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Each correct pair disables both tiles, so the loop ends once no left tile is enabled.
        for (WordTile next = partner(left, "", false); next != null; next = partner(left, "", false)) {
            WordTile answer = partner(right, next.getCouple(), true);
            next.performClick();
            answer.performClick();
            assertFalse(next.isEnabled() || answer.isEnabled());
        }

        // Element 0 of the stored results is this round's result.
        ResultItem result = TestResultStore.getInstance(activity).getAll().get(0);
        assertEquals(6, result.getType());
        assertEquals(12, result.getRightCount());
        assertEquals(1, result.getWrongCount());
        assertEquals(7, result.getSeconds());
        // The stored points are the 12 pairs plus the Scoring value for 12 pairs, 12 right, 1
        // wrong and 7 seconds.
        assertEquals(12 + Scoring.calculate(12, 12, 1, 7), result.getPoints());
        assertTrue(screen(activity).contains("Test result\n" + result.getSummary(activity)));
        // Once the round is over, back is handled without a prompt.
        assertTrue(game.handleBackPress());

        QuizResultPage results = new QuizResultPage(activity);
        // The round's result appears as the single row on the results page.
        assertEquals(1, ((ListView) results.getContentLayout().getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void backDuringARoundAsksBeforeLeaving() {
        MatchingGame game = open();
        // During a round, back returns false and shows a prompt instead of leaving.
        assertFalse(game.handleBackPress());
        assertTrue(screen(activity).contains("The test is not over yet"));
        click(activity, "Stay");
        assertFalse(activity.isFinishing());
        assertFalse(game.handleBackPress());
        // Leave finishes the activity, while Stay above left it running.
        click(activity, "Leave");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenActivatedTwiceShowsOneUpgradeRow() {
        MatchingGame game = open();
        // The parent of the content area holds the screen's rows, and the count is taken before
        // activation.
        ViewGroup column = (ViewGroup) game.getContentArea().getParent();
        int rows = column.getChildCount();
        game.setInterstitialEnabled(true);
        AdBannerScreen.setActive(true);
        AdBannerScreen.setActive(true);
        AdBannerScreen.setActive(false);
        game.setInterstitialEnabled(false);
        // Activating twice still adds only one row.
        assertEquals(rows + 1, column.getChildCount());
    }

    /** Tiles pair by their text, so equal answers are interchangeable; the last pair matches itself. */
    @Test
    public void pairsMatchByTextAndTheLastPairEndsTheRound() {
        ArrayList<TrainingEntry> entries = new ArrayList<>();
        // "time" and "weather" both translate to "tempo", so two right-column tiles carry the same
        // text.
        for (String[] pair : new String[][]{{"time", "tempo"}, {"hour", "hora"}, {"weather", "tempo"}}) {
            TrainingEntry entry = new TrainingEntry();
            entry.setWord1(pair[0]);
            entry.setWord2(pair[1]);
            entry.setLangCode1("en");
            entries.add(entry);
        }
        ArrayList<Boolean> answers = new ArrayList<>();
        // A one-element array, so that the anonymous listener can set the flag.
        boolean[] finished = {false};
        MatchingPairLayout board = new MatchingPairLayout(activity);
        board.setListener(new GameListener() {
            @Override public void onFinished() { finished[0] = true; }
            @Override public void onAnswered(boolean correct, Question question) { answers.add(correct); }
        });
        board.setItems(entries);
        ViewGroup left = (ViewGroup) board.getChildAt(0), right = (ViewGroup) board.getChildAt(1);

        partner(left, "time", true).performClick();
        // time with hora is wrong, which gives the first false.
        partner(right, "hora", true).performClick();
        partner(left, "weather", true).performClick();
        // Either "tempo" tile matches weather. Two pairs remain, so the round is not finished.
        partner(right, "tempo", true).performClick();
        assertFalse(finished[0]);
        partner(left, "hour", true).performClick();
        // hour with hora leaves only time and tempo, which match by themselves. That adds the
        // fourth answer, true, and ends the round.
        partner(right, "hora", true).performClick();
        assertEquals("[false, true, true, true]", answers.toString());
        assertTrue(finished[0]);
    }

    @Test
    public void scoreRewardsRightAnswersAndSpeedAndNeverFallsBelowZero() {
        // 7 right at 10 points, minus 3 wrong at 5, plus 50 - 20 for speed: 70 - 15 + 30 = 85.
        assertEquals(7 * 10 - 3 * 5 + (50 - 20), Scoring.calculate(10, 7, 3, 20));
        // At 90 seconds there is no speed bonus, leaving 55.
        assertEquals(7 * 10 - 3 * 5, Scoring.calculate(10, 7, 3, 90));
        // No right answers and ten wrong ones would go negative, but the score stays at 0.
        assertEquals(0, Scoring.calculate(10, 0, 10, 90));
    }
}
