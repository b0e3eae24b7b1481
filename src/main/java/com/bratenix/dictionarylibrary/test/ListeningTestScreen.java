/*
 * Listening test (type 4): the question prompt is spoken through a popup, and the user picks the
 * answer in a ChoiceQuestionView. A shown question is spoken at the normal rate, and a listen
 * request repeats it at 0.4 when slow speech is asked for. Once the question is answered, the
 * count is updated, the popup closes 750 ms later and feedback appears. The constructor starts the
 * test only when the voice check returns null or reports the source voice ready, and otherwise
 * shows the voice-data dialog.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.setup.VoiceDataMissingDialog;
import app.settings2.AppSettings;
import util.TtsUtils;

import com.bratenix.dictionarylibrary.controls.PopupHelper;
import com.bratenix.dictionarylibrary.training.TrainingEntry;

public class ListeningTestScreen extends BaseTestScreen {
    /**
     * Field initializers run after the superclass constructor, so appContext is already set here.
     */
    private final QuestionItem.QuestionItemFactory factory = new QuestionItem.QuestionItemFactory(appContext);

    public ListeningTestScreen(Activity activity) {
        super(activity, 4);
        LinearLayout.LayoutParams lpQuestion = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpQuestion.gravity = Gravity.CENTER_HORIZONTAL;
        questionView = new ChoiceQuestionView(appContext, 2);
        questionView.setLayoutParams(lpQuestion);

        questionView.setOnQPActionListener(new QuestionBaseView.QuestionActionListener() {
            private void dismissPopup() {
                PopupHelper.dismiss();
            }
            @Override
            public void onQuestionShown(Question question) {
                showPopup(false);
            }
            @Override
            public void onQuestionAnswered(Question question) {
                onQuestionDone(question);
                onQuestionFeedback(question);
            }
            public void onQuestionDone(Question question) {
                ListeningTestScreen.this.onQuestionDone(question);
                // Posted to the main looper so the popup stays up for 750 ms after the answer
                // before it closes.
                new Handler(Looper.getMainLooper()).postDelayed(() -> dismissPopup(), 750);
            }
            public void onQuestionFeedback(Question question) {
                ListeningTestScreen.this.showFeedback(question);
            }
            @Override public void onListenRequested(Question question, boolean slowly) {
                showPopup(slowly);
            }

            @Override
            public void onAnswerSelected(Question question) {
                ListeningTestScreen.this.showControls();
            }
        });

        // Index 0 puts the question view ahead of the navigation bar and spacer that the base
        // constructor added.
        questionPanel.addView(questionView, 0);

        // Only the first entry (the source-language voice) decides, and a null result skips the
        // dialog and starts the test.
        Boolean[] areReady = TtsUtils.checkVoices(getAdSettings().getSourceLanguage().getLocale(),
                getAdSettings().getTargetLanguage().getLocale());
        if(areReady != null && !areReady[0])
            new VoiceDataMissingDialog(this.activity, getAdSettings().getSourceLanguage().getLanguageCode()).show(getRoot());
        else
            startTest();
    }

    private void showPopup(boolean isRepeat) {
        // Nothing is spoken before a question item is set.
        if (questionView.getQuestionItem() == null) return;
        TtsUtils.SpeechOptions options = TtsUtils.createSpeechOptions(questionView.getQuestionItem().getPrompt(),
                getAdSettings().getSourceLanguage().getLanguageCode(), isRepeat ? 0.4f : AppSettings.getSpeechRate());
        PopupHelper.show(getRoot(), activity, options);
    }

    @Override
    protected void addNextQuestion() {
        // answers.size() is the index of the next training entry: 0 for the first question, 9 for
        // the tenth.
        QuestionItem item = factory.createQuestion((TrainingEntry) questions.get(answers.size()),
                getAdSettings().getSourceLanguage().getLanguageCode());
        item.setRepeatCount(2);
        answers.add(item);
        questionView.setQuestionItem(item);
    }

}
