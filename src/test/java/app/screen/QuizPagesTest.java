/*
 * Tests the flashcard and gap-fill quiz pages in Robolectric, using an activity taken from
 * TrainingState.installed and asserting only on what the views show. Each test builds its page
 * through open, which makes the page the activity's content, shows it and advances the main looper
 * so the first card is complete. After each click the tests call idle again for the same reason.
 * The helpers walk the view tree depth first to read visible texts and find Checkable answer rows,
 * and they reach the controls bar by child index, so the tests depend on the child order of those
 * layouts.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import app.language.LanguageUtils;
import app.settings2.Colors;
import app.ui.widget.Icon;

import com.bratenix.dictionarylibrary.training.TrainingState;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;
import com.bratenix.dictionarylibrary.training.TrainingProgress;
import com.bratenix.porengfree.LanguageConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Pages 7 (flashcards) and 18 (gap fill) built with a real activity over the installed training words. */
@RunWith(RobolectricTestRunner.class)
public class QuizPagesTest {
    /**
     * Made in setUp before every test; the pages and TrainingItemDatabase.getInstance both receive
     * this activity, so they see the same training words.
     */
    private Activity activity;
    /**
     * Set by open, so texts, control and choices always read the page opened last; before any open
     * it is null and those helpers throw.
     */
    private QuizBase page;

    @Before
    public void setUp() throws Exception {
        activity = TrainingState.installed(Activity.class);
    }

    /**
     * The view is attached before setVisible(true), and the looper is then advanced so that
     * assertions see the first card after its slide and speech have run.
     */
    private <T extends QuizBase> T open(T quiz) {
        page = quiz;
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        idle();
        return quiz;
    }

    /** Runs the card's slide and the delayed speech. */
    private static void idle() {
        // Runs every main-looper task due within one second of simulated time; a task posted
        // further ahead would stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Pre-order walk, parent before children, so the list follows the layout's top-to-bottom order
     * and includes the root itself.
     */
    private static void collect(View view, ArrayList<View> views) {
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), views);
    }

    /**
     * Only each TextView's own visibility flag is checked, so a visible TextView inside a hidden
     * parent is still collected.
     */
    private ArrayList<String> texts() {
        ArrayList<View> views = new ArrayList<>();
        collect(page.getContentView(), views);
        ArrayList<String> texts = new ArrayList<>();
        for (View view : views)
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
                texts.add(((TextView) view).getText().toString());
        return texts;
    }

    /** The card's controls: back, favourite, speaker, next. */
    private View control(int i) {
        // Purely positional: reordering the bar's children would break every test that calls this.
        return page.controlsBar.getChildAt(i);
    }

    /**
     * The favourite control's first child holds the heart glyph, which the tests compare with
     * Icon.HeartEmpty.glyph and Icon.Heart.glyph.
     */
    private String heart() {
        return ((TextView) ((ViewGroup) control(1)).getChildAt(0)).getText().toString();
    }

    /** The answer rows of the gap-fill card. */
    private ArrayList<View> choices() {
        ArrayList<View> views = new ArrayList<>();
        // Any Checkable under page.content counts, in tree order; the gap-fill tests expect
        // exactly two.
        collect(page.content, views);
        ArrayList<View> choices = new ArrayList<>();
        for (View view : views)
            if (view instanceof Checkable)
                choices.add(view);
        return choices;
    }

    private static TextView label(View choice) {
        // The row's answer text is its child at index 1.
        return (TextView) ((ViewGroup) choice).getChildAt(1);
    }

    /**
     * Returns the first row whose label matches exactly; if none matches, the AssertionError
     * carries the missing text as its message.
     */
    private View choice(String text) {
        for (View choice : choices())
            if (label(choice).getText().toString().equals(text))
                return choice;
        throw new AssertionError(text);
    }

    @Test
    public void cardsStepThroughTheWordsForwardAndBack() {
        // With two words the counter reads "1 / 2", and the card lists the word, its translations,
        // an example sentence and that sentence's translation; back starts disabled on the first
        // card.
        open(new FlashcardView(activity, new String[]{"time", "morning"}));
        ArrayList<String> card = texts();
        assertTrue(card.contains("Flashcard"));
        assertTrue(card.contains("1 / 2"));
        assertTrue(card.contains("time"));
        assertTrue(card.contains("tempo, vez, hora"));
        assertTrue(card.contains("What time does the bus leave?"));
        assertTrue(card.contains("A que horas sai o ônibus?"));
        assertFalse(control(0).isEnabled());

        // Control 3 is next; idle lets the slide to the second card finish before texts are read.
        control(3).performClick();
        idle();
        card = texts();
        assertTrue(card.contains("2 / 2"));
        assertTrue(card.contains("manhã"));
        assertTrue(card.contains("Good morning!"));
        assertTrue(control(0).isEnabled());

        // Back from the second card returns to the first one with the same content as before.
        control(0).performClick();
        idle();
        assertTrue(texts().contains("tempo, vez, hora"));
        assertTrue(texts().contains("1 / 2"));
    }

    @Test
    public void favouriteTogglesTheBookmarkOfTheTrainingWord() {
        open(new FlashcardView(activity, new String[]{"time"}));
        // The bookmark is read back from the database, so the test checks that the stored item
        // changes and not only the icon.
        TrainingItemDatabase words = TrainingItemDatabase.getInstance(activity);
        assertEquals(Icon.HeartEmpty.glyph, heart());

        control(1).performClick();
        assertTrue(words.findItem("en", "time", 0).hasBookmark());
        assertEquals(Icon.Heart.glyph, heart());

        // A second click clears the bookmark again, so the control toggles rather than always
        // setting it.
        control(1).performClick();
        assertFalse(words.findItem("en", "time", 0).hasBookmark());
        assertEquals(Icon.HeartEmpty.glyph, heart());
    }

    @Test
    public void listenSpeaksTheWord() {
        // The engine is readied before the page opens: English is marked available and the last
        // created engine gets SUCCESS, so the page's automatic speech reaches the shadow.
        LanguageUtils.applyLanguage(activity, "en");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        open(new FlashcardView(activity, new String[]{"morning", "time"}));
        // Each card is spoken once it is shown.
        assertEquals("morning", shadowOf(tts).getLastSpokenText());

        control(3).performClick();
        idle();
        assertEquals("time", shadowOf(tts).getLastSpokenText());
        // Clearing first makes the next assertion prove that tapping the speaker spoke, not the
        // earlier automatic speech.
        shadowOf(tts).clearLastSpokenText();
        ((ViewGroup) control(2)).getChildAt(1).performClick();
        assertEquals("time", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void wordsTheDictionaryLacksAreSkippedAndTheLastFinishes() {
        // "xyzzy" and "qwerty" have no entry, so the first shown card is "time" at "2 / 3"; the
        // counter keeps each word's place among all three given words.
        open(new FlashcardView(activity, new String[]{"xyzzy", "time", "qwerty"}));
        assertTrue(texts().contains("2 / 3"));
        assertTrue(texts().contains("time"));

        // Next from "time" skips "qwerty", which leaves no card, so the activity finishes.
        control(3).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backSkipsAWordTheDictionaryLacks() {
        open(new FlashcardView(activity, new String[]{"time", "xyzzy", "morning"}));
        // Next from "time" skips "xyzzy" and lands on "3 / 3".
        control(3).performClick();
        idle();
        assertTrue(texts().contains("3 / 3"));

        // Back skips "xyzzy" too, returns to "1 / 3" and disables back again.
        control(0).performClick();
        idle();
        assertTrue(texts().contains("1 / 3"));
        assertTrue(texts().contains("tempo, vez, hora"));
        assertFalse(control(0).isEnabled());
    }

    /** The words AppsActivity gives pages 7 and 18: training words of the studied language. */
    @Test
    public void theCaseLinesGiveTrainingWordsOfTheStudiedLanguage() {
        LanguageConfig config = LanguageConfig.getInstance(activity);
        // Ten words come back, all distinct, and each one is a training item for "en".
        String[] cards = QuizBase.getWords(activity, config.getDictionary(), 10, false);
        assertEquals(10, new HashSet<>(Arrays.asList(cards)).size());
        for (String word : cards)
            assertTrue(word, TrainingItemDatabase.getInstance(activity).findItem("en", word, 0) != null);

        // With the last argument true, the returned words let GapFillView build exactly ten
        // questions.
        String[] words = QuizBase.getWords(activity, config.getDictionary(), 10, true);
        open(new GapFillView(activity, words, words));
        assertEquals(10, page.questions.size());
    }

    @Test
    public void gapFillAsksChecksAndFinishes() {
        String[] words = {"water", "xyzzy", "tomorrow"};
        // "xyzzy" gives no question, so three words make two questions; check and next stay hidden
        // until a choice is picked.
        open(new GapFillView(activity, words, words));
        assertEquals(2, page.questions.size());
        assertTrue(texts().contains("Gap filling"));
        assertTrue(texts().contains("1 / 2"));
        assertTrue(texts().contains("Beba bastante água."));
        QuizControlsView controls = new QuizControlsView(page.controlsBar.getChildAt(0));
        assertFalse(controls.check.isShown());
        assertFalse(controls.next.isShown());
        // The total is taken before answering, so the later assertion shows that one checked
        // answer adds exactly 1.
        int reading = TrainingProgress.getInstance().getReadingStats().getTotal();

        Question first = page.questions.get(0);
        assertEquals(2, choices().size());
        // Picking the right answer shows check; checking reveals the English sentence, colours
        // that row with Colors.correct and shows next.
        choice(first.getAnswer()).performClick();
        assertTrue(controls.check.isShown());
        controls.check.performClick();
        assertTrue(texts().contains("Drink plenty of water."));
        assertEquals(Colors.correct, label(choice(first.getAnswer())).getCurrentTextColor());
        assertTrue(controls.next.isShown());
        assertEquals(reading + 1, TrainingProgress.getInstance().getReadingStats().getTotal());

        controls.next.performClick();
        assertTrue(texts().contains("2 / 2"));
        Question second = page.questions.get(1);
        // With two choices the loop leaves the single row that is not the answer; if no row
        // differed, wrong would stay null and the click would throw.
        View wrong = null;
        for (View choice : choices())
            if (!label(choice).getText().toString().equals(second.getAnswer()))
                wrong = choice;
        wrong.performClick();
        controls.check.performClick();
        // After a wrong answer the picked row gets Colors.wrong and the right row is still marked
        // Colors.correct.
        assertEquals(Colors.wrong, label(wrong).getCurrentTextColor());
        assertEquals(Colors.correct, label(choice(second.getAnswer())).getCurrentTextColor());
        assertFalse(activity.isFinishing());

        // Only next after the last question finishes the activity.
        controls.next.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnotherTrainingWordForTheSecondChoiceNoCardIsMade() {
        // Emptying the training items leaves no other word for the second choice, so no question
        // is built and the page finishes at once.
        TrainingItemDatabase.getInstance(activity).clearItems();
        open(new GapFillView(activity, new String[]{"water"}, new String[]{"water"}));
        assertTrue(page.questions.isEmpty());
        assertTrue(activity.isFinishing());
    }

    /** The check and next buttons of QuizControls. */
    private static class QuizControlsView {
        /**
         * Both buttons are children of the controls bar's first child: check at index 0, next at
         * index 1.
         */
        final View check;
        final View next;

        QuizControlsView(View controls) {
            check = ((ViewGroup) controls).getChildAt(0);
            next = ((ViewGroup) controls).getChildAt(1);
        }
    }

    @Test
    public void aGapIsAWordOfTwoOrMoreLettersAndTheOtherChoiceDiffers() {
        // Thirty copies of the same word give thirty questions from one sentence, enough for the
        // gap to land on different words.
        String[] words = new String[30];
        Arrays.fill(words, "have");
        open(new GapFillView(activity, words, words));
        HashSet<String> answers = new HashSet<>();
        for (Question question : page.questions) {
            answers.add(question.getAnswer());
            // Putting the answer back into "_____" must rebuild the sentence exactly; for example,
            // the gap "size" gives "Do you have a smaller _____?", so the question mark stays
            // outside the gap.
            assertEquals("Do you have a smaller size?", question.getQuestionText().replace("_____", question.getAnswer()));
        }
        // "a" is never blanked, and the question mark is not part of the gap.
        assertTrue(Arrays.asList("Do", "you", "have", "smaller", "size").containsAll(answers));
        // More than one distinct answer shows that the gap word varies from question to question.
        assertTrue(answers.size() > 1);
        ArrayList<View> choices = choices();
        // The two choices on the first card must differ from each other.
        assertNotEquals(label(choices.get(0)).getText().toString(), label(choices.get(1)).getText().toString());
    }
}
