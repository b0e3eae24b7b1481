/*
 * Drives ListeningTestScreen under Robolectric over an activity with the training words installed,
 * reading its behaviour back from the view tree, the shadow TextToSpeech and the stored test
 * results. Each test that runs questions opens the screen, adds English to the shadow's available
 * voices and calls the engine's init listener with SUCCESS itself, after which the first prompt
 * has been spoken. One test checks question building directly against a one-word table, and one
 * checks the screen when no voice is available.
 */
package com.bratenix.dictionarylibrary.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.language.LanguageUtils;
import app.lib.features.quiz.QuizResultPage;
import app.matching.MatchingGameTest;
import app.quiz.ResultItem;
import app.quiz.TestResultStore;

import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import util.FeedbackView;

/** Page 14: the listening test over the installed training words. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTestScreenTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = MatchingGameTest.installedApp();
    }

    /**
     * Sets the screen's view as the activity content and makes it visible; the tests that run
     * questions take the last TextToSpeech instance only after this call.
     */
    private ListeningTestScreen open() {
        ListeningTestScreen screen = new ListeningTestScreen(activity);
        activity.setContentView(screen.getContentView());
        screen.setVisible(true);
        return screen;
    }

    /**
     * Collects every view of the given type from the whole window, using MatchingGameTest.views to
     * walk the tree.
     */
    private ArrayList<View> views(Class<?> type) {
        ArrayList<View> found = new ArrayList<>();
        for (View view : MatchingGameTest.views(activity.getWindow().getDecorView(), new ArrayList<>()))
            if (type.isInstance(view))
                found.add(view);
        return found;
    }

    @Test
    public void eachPromptIsSpokenAnswersGetFeedbackAndTenEndInAStoredResult() {
        ListeningTestScreen screen = open();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The first FeedbackView in the window shows the verdict for each answer.
        FeedbackView feedback = (FeedbackView) views(FeedbackView.class).get(0);
        for (int i = 0; i < 10; i++) {
            Question question = screen.questionView.getQuestionItem();
            assertEquals(question.getPrompt(), shadowOf(tts).getLastSpokenText());
            for (View view : views(AnswerItemView.class)) {
                AnswerItemView choice = (AnswerItemView) view;
                // On even passes the loop picks the right answer and on odd passes the first wrong
                // one, so of ten answers five are right and five wrong.
                if (choice.getText().equals(question.getAnswer()) == (i % 2 == 0)) {
                    // Each chosen answer is clicked twice, the way this test gives an answer
                    // before checking the feedback.
                    choice.performClick();
                    choice.performClick();
                    break;
                }
            }
            assertEquals(i % 2 == 0 ? "✓ Correct" : "✕ Wrong", feedback.getText().toString());
            assertTrue(feedback.isShown());
            ((ViewGroup) views(QuizControls.class).get(0)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After ten answers a result is stored; the test reads the first one in the store.
        ResultItem result = TestResultStore.getInstance(activity).getAll().get(0);
        assertEquals(4, result.getType());
        assertEquals(10, result.getAnsweredCount());
        assertEquals(5, result.getRightCount());
        assertEquals(5, result.getWrongCount());
        // The screen then shows the heading followed by the result's own summary.
        assertTrue(MatchingGameTest.screen(activity).contains("Test result\n" + result.getSummary(activity)));

        QuizResultPage results = new QuizResultPage(activity);
        // The results page lists the one stored result as the single row of its list.
        assertEquals(1, ((ListView) results.getContentLayout().getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void theSpeakerMessageClosesAfterAnAnswerWithoutSpeakingAgain() {
        ListeningTestScreen screen = open();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AnswerItemView choice = (AnswerItemView) views(AnswerItemView.class).get(0);
        choice.performClick();
        choice.performClick();
        // Clearing the last spoken text lets the null check below show that nothing was spoken
        // during the second of waiting.
        shadowOf(tts).clearLastSpokenText();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(tts).getLastSpokenText());
        // The latest toast has been cancelled by then.
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    /** With no other word in the table there is no wrong choice to offer, and none is looked for forever. */
    @Test
    public void aQuestionOverTheOnlyTrainingWordHasNoWrongChoices() {
        TrainingItemDatabase words = TrainingItemDatabase.getInstance(activity);
        TrainingEntry entry = words.getRandomItem();
        // Leaves the randomly picked entry as the only row, so createQuestion has no other word to
        // draw wrong options from.
        words.clearItems();
        words.insertItem(entry);
        QuestionItem question = new QuestionItem.QuestionItemFactory(activity).createQuestion(entry, "en");
        // The right answer is the entry's second word.
        assertEquals(entry.getWord2(), question.getAnswer());
        assertEquals(0, question.getOptions().length);
    }

    @Test
    public void aMissingVoiceShowsTheVoiceDataDialogInsteadOfTheTest() {
        // applyLanguage creates the TextToSpeech whose init is completed next; no locale is added
        // to the shadow's availability here, so the screen opened after it finds no English voice.
        LanguageUtils.applyLanguage(activity, "en");
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ListeningTestScreen screen = open();
        assertTrue(MatchingGameTest.screen(activity).contains("Voice data missing"));
        // No question is set while the dialog shows.
        assertNull(screen.questionView.getQuestionItem());
    }
}
