/*
 * Question backed by a fixed prompt, answer and option list, with a user answer, done flag and
 * points that change while the test runs. getState compares the user answer to the answer by exact
 * string equality. The nested factory builds an item from one TrainingEntry, filling options with
 * words from random training items that share neither word with it. The direction of prompt and
 * answer depends on which language code matches the requested one.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;

import app.dictionary.DictionaryLookup;
import app.settings2.AppSettings;

import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;

import java.util.ArrayList;

public class QuestionItem implements Question {
    private final String answer;
    private final String prompt;
    private final String[] options;
    private final int randomIndex;
    private int repeatCount;
    private String userAnswer;
    private boolean done = false;
    private int points = 0;
    private final int itemId;
    private String hint;

    public QuestionItem(String prompt, String answer, String[] options, int itemId) {
        this.prompt = prompt;
        this.answer = answer;
        // Picked once per item from 0 to options.length inclusive. With 3 options the result is
        // one of 0, 1, 2 or 3, giving four positions.
        randomIndex = DictionaryLookup.random.nextInt(options.length + 1);
        this.options = options;
        this.itemId = itemId;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public String getUserAnswer() {
        return userAnswer;
    }

    @Override
    public String getPrompt() {
        return prompt;
    }

    @Override
    public void markDone() {
        this.done = true;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public String getQuestionText() {
        return prompt;
    }

    /** A choice question counts as reading. */
    @Override
    public int getTestType() {
        return 0;
    }

    @Override
    public int getWordItemId() {
        return itemId;
    }

    @Override
    public void addCoins(int coins) {
        // Coins add to the running total. A later setPoints call replaces that total.
        points += coins;
    }

    int getRandomIndex() {
        return randomIndex;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void setPoints(int points) {
        // Replaces the points with twice the option count plus the given value. For example, 3
        // options and 5 give 11.
        this.points = options.length * 2 + points;
    }
    @Override
    public int getRepeatCount() {
        return repeatCount;
    }

    String[] getOptions() {
        return options;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public AnswerResult getState() {
        // A null or empty user answer counts as unanswered, and any other answer must match
        // exactly, case included, to be Correct.
        if(userAnswer == null || userAnswer.isEmpty())
            return AnswerResult.Empty;
        return userAnswer.equals(answer) ? AnswerResult.Correct : AnswerResult.Wrong;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public int getPoints() {
        return points;
    }

    static class QuestionItemFactory {
        private final Context context;
        QuestionItemFactory(Context context) {
            this.context = context;
        }
        /**
         * Removes every entry that shares word1 or word2 with the question's entry, including the
         * entry itself. After a removal the index steps back so the element shifted into that slot
         * is checked too.
         */
        private void removeDuplicates(ArrayList set, TrainingEntry entry) {
            for(int i = 0; i < set.size(); i++) {
                if(entry.getWord1().equals(((TrainingEntry) set.get(i)).getWord1()) ||
                        entry.getWord2().equals(((TrainingEntry) set.get(i)).getWord2())) {
                    set.remove(i);
                    i--;
                }
            }
        }

        QuestionItem createQuestion(TrainingEntry entry, String withLang) {
            // The user level sets both how many random items are fetched and how many options the
            // question gets.
            ArrayList set = TrainingItemDatabase.getInstance(context).getRandomItems(AppSettings.getUserLevel());
            removeDuplicates(set, entry);
            // Tops the set up after filtering. Each new batch is filtered again, so the loop runs
            // until enough candidates remain. A batch shorter than asked is the whole table: when
            // none of it is left, the table holds no other word and the options stay short.
            while(set.size() < AppSettings.getUserLevel()) {
                int size = set.size();
                ArrayList batch = TrainingItemDatabase.getInstance(context).getRandomItems(AppSettings.getUserLevel() - size);
                set.addAll(batch);
                removeDuplicates(set, entry);
                if(batch.size() < AppSettings.getUserLevel() - size && set.size() == size)
                    break;
            }

            // Caps the options at the user level. For example, a level of 4 with only 2 candidates
            // left gives 2 options.
            int count = Math.min(set.size(), AppSettings.getUserLevel());
            String prompt;
            String answer;
            String[] options = new String[count];
            // When the requested language is the entry's first language, word1 is the prompt, and
            // the answer and the options come from the word2 column. Otherwise the columns swap.
            if(withLang.equals(entry.getLangCode1())) {
                prompt = entry.getWord1();
                answer = entry.getWord2();

                for (int i = 0; i < count; i++)
                    options[i] = ((TrainingEntry) set.get(i)).getWord2();
            } else {
                prompt = entry.getWord2();
                answer = entry.getWord1();
                for (int i = 0; i < count; i++)
                    options[i] = ((TrainingEntry) set.get(i)).getWord1();
            }

            // For German prompts, an article found by the lookup is prefixed directly to the
            // prompt, so it is also part of the text shown and spoken.
            if("de".equals(withLang)) {
                String article = DictionaryLookup.getArticle(context, prompt);
                if (article != null)
                    prompt = article + prompt;
            }

            return new QuestionItem(prompt, answer, options, entry.getId());
        }
    }
}
