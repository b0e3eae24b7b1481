/*
 * Abstract screen that runs a timed test of up to questionLimit (10) questions, while subclasses
 * supply questionView and addNextQuestion. startTest loads source items (phrases for types 9 and
 * 12, training items otherwise), starts the timer and adds the first question. In QuizControls,
 * the check button calls questionView.checkAnswer, and the next button adds questions until the
 * count view reaches the limit and then calls endTest. endTest stops the timer, scores and stores
 * the result through showResult, and logs an event. The finished flag makes start and end each run
 * once per round, and while a round is running a back press asks for confirmation.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.AdBannerScreen;
import app.dialog.ConfirmDialog;
import app.phrase.ui.PhrasesDatabase;
import app.setup.CountView;
import app.setup.FilterState;
import app.setup.ScoreTimerBar;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.time.Clock;
import util.FeedbackView;
import app.log.Logger;
import util.Scoring;
import app.ui.widget.Icon;
import app.timer.TimerView;
import app.quiz.ResultItem;
import app.quiz.TestResultStore;

import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;

import java.util.ArrayList;

public abstract class BaseTestScreen extends AdBannerScreen {
    /**
     * Holds the Question objects asked in the current round, in order. Its size is the index of
     * the next source item, and its indexOf gives the number shown in the count view.
     */
    protected final ArrayList answers;
    /**
     * Only one of questions and phrases is filled by startTest, chosen by testType.
     */
    protected ArrayList questions;
    protected ArrayList phrases;
    private final TimerView timer;
    protected final int questionLimit = 10;
    protected final LinearLayout questionPanel;
    private final QuizControls navigationBar;
    private final FeedbackView feedback;
    private final CountView countView;
    /**
     * Starts true, so the first startTest call passes its guard.
     */
    protected boolean finished = true;
    /**
     * Selects the wide layout (2, 5, 8), the source list (9, 12) and the names of the logged start
     * and finish events.
     */
    private final int testType;
    
    protected QuestionBaseView questionView;

    /**
     * Only OK closes the activity. Any other result leaves the test running.
     */
    private void handleLeaveChoice(ConfirmDialog.ConfirmResult choice) {
        if(choice == ConfirmDialog.ConfirmResult.OK)
        {
            activity.finish();
        }
    }
    /**
     * Choice 1 starts a new round, and any other choice closes the activity.
     */
    private void handleFinishChoice(int choice) {
        if (choice == 1) {
            startTest();
        } else {
            activity.finish();
        }
    }
    /**
     * Choice 1 restarts. Choice 0 opens the answer review, whose own result then goes to
     * handleFinishChoice. Any other choice closes the activity.
     */
    private void handleResultChoice(int choice) {
        if (choice == 1) {
            startTest();
        } else if (choice == 0) {
            AnswerReviewDialog dialog = new AnswerReviewDialog(activity);
            dialog.setOnResultListener(this::handleFinishChoice);
            dialog.show(getRoot(), answers);
        } else {
            activity.finish();
        }
    }

    @Override
    public boolean handleBackPress() {
        // The dialog appears only while a round is running. Once finished is true, back press
        // falls through to the base screen.
        if (!finished) {
            ConfirmDialog dialog = new ConfirmDialog(appContext);
            dialog.setTitle(Strings.get(appContext, "testNotOverYet"));
            dialog.setMessage(Strings.get(appContext, "wantToLeave"));
            dialog.setOkText(Strings.get(appContext, "leave"));
            dialog.setOkIcon(Icon.LogOut);
            dialog.setCancelText(Strings.get(appContext, "stay"));
            dialog.setOnResultListener(this::handleLeaveChoice);
            dialog.show(getRoot());
            return false; // intercept — do not allow back press
        }
        return super.handleBackPress();
    }

    @Override
    public void onResume() {
        // Clears any leftover feedback before the base screen resumes.
        feedback.clear();
        super.onResume();
    }

    public BaseTestScreen(Activity activity, int testType) {
        super(activity, true, false, false);

        this.testType = testType;
        answers = new ArrayList();

        ScoreTimerBar header = new ScoreTimerBar(appContext);
        timer   = header.getTimerView();
        countView = header.getCountView();
        getToolbarContent().addView(header);

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The same bottom-aligned params are passed to the base screen and then reused for
        // questionPanel.
        onRootParamsChanged(barParams);

        questionPanel = new LinearLayout(appContext);
        questionPanel.setOrientation(LinearLayout.VERTICAL);
        questionPanel.setLayoutParams(barParams);
        getContentArea().addView(questionPanel);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        navigationBar = new QuizControls(appContext, new QuizControls.ControlsListener() {
            @Override public void onCheckRequested() {
                // Check is delegated to the current question view, which grades the answer.
                questionView.checkAnswer();
            }
            @Override public void onNextRequested() {
                // Next is disabled before advancing. The count view was set to the answered
                // question's position, so once the 10th question is answered the count is 10 and
                // the test ends instead of adding an 11th.
                navigationBar.setNextEnabled(false);
                if (countView.getCount() >= questionLimit) endTest();
                else addNextQuestion();
            }
        });
        navigationBar.setLayoutParams(lp);
        questionPanel.addView(navigationBar);

        LinearLayout.LayoutParams lpSpacer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lpSpacer.width = Dimens.dp(appContext, 20);
        lpSpacer.height = Dimens.dp(appContext, 40);
        // An invisible 20x40dp view that keeps empty space after the controls.
        View spacer = new View(appContext);
        spacer.setVisibility(View.INVISIBLE);
        spacer.setLayoutParams(lpSpacer);
        questionPanel.addView(spacer);

        feedback = new FeedbackView(appContext);
        // Feedback is added to the content area after questionPanel.
        getContentArea().addView(feedback);
    }

    @Override
    protected void onSizeChanged(int orientation, int width) {
        // writing, word filling and listen-write tests use a wide question view
        int wideQuestion = 0;
        if(testType == 2 ||
           testType == 8 ||
           testType == 5)
            wideQuestion = 1;

        RelativeLayout.LayoutParams lpRoot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A horizontal orientation puts the question view and the controls side by side. A wide
        // question view gets the given width less 240dp, and a compact one gets a 30dp left
        // margin.
        if (orientation == LinearLayout.HORIZONTAL) {
            questionPanel.setOrientation(LinearLayout.HORIZONTAL);
            questionPanel.setLayoutParams(lpRoot);

            if(questionView != null) {
                LinearLayout.LayoutParams qParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if(wideQuestion != 0)
                    qParams.width = width - Dimens.dp(appContext, 240);
                else {
                    qParams.gravity = Gravity.CENTER_VERTICAL;
                    qParams.setMargins(Dimens.dp(appContext, 30), 0, 0, 0);
                }
                questionView.setLayoutParams(qParams);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The controls get a 60dp left margin beside a compact question and none beside a wide
            // one. For example, with a width of 1000px at density 1, a wide question gets 760px
            // and the controls sit directly after it.
            lp.setMargins((wideQuestion == 0) ? Dimens.dp(appContext, 60) : 0, 0, 0, 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            navigationBar.setLayoutParams(lp);
        } else {
            // In vertical orientation the panel is pinned to the bottom, a wide question spans the
            // full width, and a compact one is centered.
            lpRoot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            questionPanel.setOrientation(LinearLayout.VERTICAL);
            questionPanel.setLayoutParams(lpRoot);
            if(questionView != null) {
                LinearLayout.LayoutParams qParams = new LinearLayout.LayoutParams((wideQuestion == 0) ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if(wideQuestion == 0)
                    qParams.gravity = Gravity.CENTER_HORIZONTAL;

                questionView.setLayoutParams(qParams);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            navigationBar.setLayoutParams(lp);
        }
    }

    protected void endTest() {
        // Guards against ending twice, for example from the next button and from another caller.
        if (finished) return;
        finished = true;
        // With no answers the round is only marked finished, and no result is shown or logged.
        if (answers == null || answers.isEmpty()) return;
        // The question view is reset and the timer stopped before showResult reads the elapsed
        // time.
        questionView.reset();
        timer.stop();
        showResult();
        String testTypeId;
        switch (testType)
        {
            case 0:  testTypeId = "FN_Test"            ; break;
            case 2:  testTypeId = "FN_Writing"         ; break;
            case 5:  testTypeId = "FN_ListenWrite"     ; break;
            case 10: testTypeId = "FN_Speaking"        ; break;
            case 8:  testTypeId = "FN_WFilling"        ; break;
            case 9:  testTypeId = "FN_GFilling"        ; break;
            case 4:  testTypeId = "FN_ListeningTest"   ; break;
            case 12: testTypeId = "FN_SpeakSentence"   ; break;
            default: testTypeId = "FN_Unknown"         ; break;
        }

        Logger.logEvent(appContext, testTypeId);
    }

    protected final void showControls(){
        navigationBar.setCheckVisibility(View.VISIBLE);
    }

    protected final void onQuestionDone(Question question) {
        if (question == null || answers == null) return;
        // Shows the question's 1-based position, so the third question answered displays 3 out of
        // 10.
        countView.update(answers.indexOf(question) + 1, questionLimit);
        navigationBar.setNextVisibility(View.INVISIBLE);
        navigationBar.setCheckVisibility(View.INVISIBLE);
    }

    /**
     * Hides check and shows an enabled next button. Feedback is positive only for Correct, so both
     * Wrong and Empty show the negative form.
     */
    protected final void showFeedback(Question question) {
        navigationBar.setCheckVisibility(View.INVISIBLE);
        navigationBar.setNextEnabled(true);
        navigationBar.setNextVisibility(View.VISIBLE);
        feedback.show(question.getState() == AnswerResult.Correct);
    }

    protected final void showResult() {
        if(answers == null) return;
        // Points add up over every question. A question still Empty counts as neither right nor
        // wrong.
        int right = 0, points = 0, wrong = 0;
        for(Question question : (ArrayList<Question>) answers){
            points += question.getPoints();
            if(question.getState() == AnswerResult.Correct)
                ++right;
            else if(question.getState() == AnswerResult.Wrong)
                ++wrong;
        }

        // Scoring.calculate takes the total, right, wrong and elapsed seconds. The same elapsed
        // seconds and the current clock time in seconds are stored in the ResultItem below.
        int score = Scoring.calculate(answers.size(), right, wrong,(int) timer.getElapsedTime().getSeconds());

        ResultItem testResult = new ResultItem(testType, answers.size(), right, wrong, score,
                (int)timer.getElapsedTime().getSeconds(),
                (int)Clock.now().getSeconds());
        // The high score is read before add(testResult) below, so this result is compared only
        // against earlier ones.
        String message = (score > TestResultStore.getInstance(appContext).getHighScore(testType)) ?
                "\n\n" + "\t\t" + Strings.get(appContext, "congratu") + "\n" + "\t\t" +
                        Strings.get(appContext, "highScore") : "";
        TestResultStore.getInstance(appContext).add(testResult);

        // A test of exactly one question records no score and points. The result dialog still
        // appears.
        if(answers.size() != 1) {
            Scoring.recordScore(score);
            Scoring.addPoints(points);
        }

        // The choice made in the result dialog is handled by handleResultChoice (1 restart, 0
        // review, otherwise leave).
        ResultItem.showDialog(activity, testResult.getSummary(appContext) + message,
                getRoot(),
                choice -> handleResultChoice(choice));
    }

    protected void startTest() {
        // A running round cannot be restarted. finished must be true, which endTest or the initial
        // value guarantees.
        if (!finished) return;
        finished = false;
        // Clearing answers makes addNextQuestion index the freshly loaded source list from
        // position 0.
        answers.clear();
        // sentence tests take their items from the phrases
        if(testType == 12 || testType == 9) {
            phrases = PhrasesDatabase.getInstance(appContext).fetchRandomPhrases(questionLimit);
        }
        else
            questions = TrainingItemDatabase.getInstance(appContext).queryItems(FilterState.withLimit(questionLimit));
        // The timer starts before the first question is added, so its display time counts.
        timer.start();
        addNextQuestion();
        String testTypeId;
        switch (testType)
        {
            case 0:  testTypeId = "ST_Test"            ; break;
            case 2:  testTypeId = "ST_Writing"         ; break;
            case 5:  testTypeId = "ST_ListenWrite"     ; break;
            case 10: testTypeId = "ST_Speaking"        ; break;
            case 8:  testTypeId = "ST_WFilling"        ; break;
            case 9:  testTypeId = "ST_GFilling"        ; break;
            case 4:  testTypeId = "ST_ListeningTest"   ; break;
            case 12: testTypeId = "ST_SpeakSentence"   ; break;
            default: testTypeId = "ST_Unknown"         ; break;
        }
        Logger.logEvent(appContext, testTypeId);

    }

    /**
     * Called once at start and after each next press. Implementations append the new Question to
     * answers and show it in questionView, because onQuestionDone locates it in answers.
     */
    protected abstract void addNextQuestion();
}
