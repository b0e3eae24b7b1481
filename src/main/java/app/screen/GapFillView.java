package app.screen;

import app.dictionary.DictionaryLookup;
import app.dictionary.Translation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.QuestionBaseView;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.test.QuizControls;
import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;

import app.settings2.Strings;

import java.util.ArrayList;

/**
 * Gap-fill quiz. Each question is the source-language sentence for a word with one word blanked
 * out. The user picks that word from the answer and a distractor taken from the training entries.
 */
public class GapFillView extends QuizBase
{
    private final ChoiceQuestionView questionView;
    private final QuizControls controls;

    /**
     * All questions are built up front. Words without a source-language sentence are dropped, so
     * the quiz can hold fewer questions than words given, or none at all.
     */
    public GapFillView(Activity attachedActivity, String[] words, String[] questionWords)
    {
        super(attachedActivity, words);

        type = 6;
        title = Strings.get(context, "gapFil");

        // Build the content
        // ========================================================================================
        // Add the question view
        // ========================================================================================
            // Create the relative layout params
            RelativeLayout.LayoutParams viewLayoutParams =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // ----------------------------------------------------------------------------------------
            // Create the question view
            this.questionView = new ChoiceQuestionView(context, 1, 2);
            this.questionView.setLayoutParams(viewLayoutParams);
            // ----------------------------------------------------------------------------------------
            // Set the question action listener
            this.questionView.setOnQPActionListener(new QuestionBaseView.QuestionActionListener()
            {
                @Override
                public void onQuestionShown(Question question)
                {
                    // Next and check stay hidden until an answer is selected.
                    controls.setNextVisibility(View.INVISIBLE);
                    controls.setCheckVisibility(View.INVISIBLE);
                }

                @Override
                public void onQuestionAnswered(Question question)
                {
                    controls.setCheckVisibility(View.INVISIBLE);
                    // Next is disabled when it is requested and enabled again only here, once the
                    // shown question has been answered.
                    controls.setNextEnabled(true);
                    controls.setNextVisibility(View.VISIBLE);
                    // --------------------------------------------------------------------------------
                    recordAnswer(question);
                }

                @Override
                public void onListenRequested(Question question, boolean slowly)
                {

                }

                @Override
                public void onAnswerSelected(Question question)
                {
                    controls.setCheckVisibility(View.VISIBLE);
                }
            });
            // ----------------------------------------------------------------------------------------
            content.addView(this.questionView);

        // ========================================================================================
        // Add quiz controls
        // ========================================================================================
            // Create the layout params
            LinearLayout.LayoutParams controlsLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            controlsLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // ----------------------------------------------------------------------------------------
            this.controls = new QuizControls(context, new QuizControls.ControlsListener()
            {
                @Override
                public void onCheckRequested()
                {
                    questionView.checkAnswer();
                }

                @Override
                public void onNextRequested()
                {
                    controls.setNextEnabled(false);
                    nextQuestion();
                }
            });
            // ----------------------------------------------------------------------------------------
            this.controls.setLayoutParams(controlsLayoutParams);
            // ----------------------------------------------------------------------------------------
            controlsBar.addView(this.controls);

        // The loop fills the inherited list questions.
        for (String word : questionWords)
        {
            QuestionItem item = buildQuestion(word);

            if (item != null)
                this.questions.add(item);
        }
    }

    /**
     * Splits the sentence on spaces, strips punctuation from each token and keeps tokens longer
     * than one character. One of them is picked at random as the answer, so one-letter words never
     * become the gap. Null when no token is long enough, or when no other training word can be the
     * second choice.
     */
    private QuestionItem createQuestion(Translation item)
    {
        String[] words = TextUtils.split(item.getText(), " ");

        ArrayList<String> options = new ArrayList<>();

        for (String option : words)
        {
            option = option.replaceAll("^\\p{P}+|\\p{P}+$", "");

            if (option.length() > 1)
                options.add(option);
        }

        if (options.isEmpty())
            return null;

        int optionIndex = DictionaryLookup.random.nextInt(options.size());
        String word = options.get(optionIndex);

        // Check the case
        boolean isUpperCase = Character.isUpperCase(word.charAt(0));

        // Approximate position of the chosen word in the sentence
        int startIndex = 0;
        for (int i = 0; i < optionIndex; i++)
            startIndex += options.get(i).length() + 1;

        // ============================================================================================
        ArrayList<TrainingEntry> result = TrainingItemDatabase.getInstance(context).getRandomItems(2);
        // ============================================================================================
        ArrayList<String> distractors = new ArrayList<>();
        // ============================================================================================
        for (TrainingEntry entry : result)
        {
            String distractor;

            // If the language is the source
            if (entry.getLangCode1().equals(fromLanguage.getLanguageCode()))
                distractor = entry.getWord1();
            else
                distractor = entry.getWord2();

            // If this is not the same word to complete
            if (!word.equals(distractor))
            {
                // If this should have a word in uppercase
                if (isUpperCase && !Character.isUpperCase(distractor.charAt(0)) && distractor.length() > 1)
                {
                    String oldWord = distractor;
                    String replacement = String.valueOf(oldWord.charAt(0)).toUpperCase(fromLanguage.getLocale());
                    distractor = replacement + (oldWord.substring(1));
                }

                distractors.add(distractor);
            }

            // If we have picked the maximum
            if (distractors.size() == 1)
                break;
        }

        // Without another word to offer, the card would show an empty choice.
        if (distractors.isEmpty())
            return null;

        String full = blankOut(item.getText(), word, startIndex);
        return new QuestionItem(full, word, distractors.toArray(new String[1]), -1);
    }

    /**
     * Replaces the first match at or after startIndex with five underscores. ("The cat sat",
     * "cat", 2) gives "The _____ sat". If there is no such match, every occurrence in the text is
     * replaced.
     */
    private String blankOut(String text, String needle, int startIndex)
    {
        int index = text.indexOf(needle, startIndex);

        if (index < 0)
            return text.replace(needle, "_____");

        return text.substring(0, index) + "_____" + text.substring(index + needle.length());
    }

    /**
     * Returns null when the word has no source-language sentence, or createQuestion makes no card
     * of it. The same word key is looked up in the target language, and the translation is
     * attached only when found.
     */
    private QuestionItem buildQuestion(String word)
    {
        Translation item = DictionaryLookup.getTranslation(context, fromLanguage.getLanguageCode(), word);

        // If the item was found
        if (item != null)
        {
            QuestionItem question = createQuestion(item);

            // Set the translation
            item = DictionaryLookup.getTranslation(context, toLanguage.getLanguageCode(), word);

            if (item != null && question != null)
                question.setHint(item.getText());

            return question;
        }

        return null;
    }

    /**
     * Advances first, then finishes once past the last question. The progress count is 1-based.
     */
    private void nextQuestion()
    {
        if (++index >= questions.size())
        {
            finish();
            return;
        }

        this.questionView.setQuestionItem(questions.get(index));

        showProgress(index + 1, questions.size());
    }

    @Override
    public void start()
    {
        // An empty question list ends the quiz at once without showing anything.
        if (!questions.isEmpty())
            nextQuestion();
        else
            finish();
    }
}
