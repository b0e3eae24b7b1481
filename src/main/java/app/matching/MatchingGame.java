/*
 * Runs a matching round as a screen: it loads a word set, hands it to a MatchingPairLayout, and
 * times and scores the player from the layout's callbacks. Each answered pair changes the score
 * and is recorded, and wrong pairs count as mistakes. When the layout reports that all pairs are
 * matched, the timer stops, the score and a result are stored, and an end dialog offers another
 * round, an answer review or leaving. The finished flag decides whether Back asks for confirmation
 * first.
 */
package app.matching;

import app.game.GameListener;
import app.log.Logger;

import util.Scoring;

import app.setup.FilterState;
import app.setup.ScoreTimerBar;
import app.setup.StarScoreView;

import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.AnswerReviewDialog;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;
import com.bratenix.dictionarylibrary.training.TrainingRecordDatabase;

import app.dialog.ConfirmDialog;

import app.quiz.ResultItem;
import app.quiz.TestResultStore;
import app.settings2.AppSettings;
import app.settings2.Strings;

import app.time.Clock;

import app.timer.TimerView;

import app.ui.AdBannerScreen;

import java.util.ArrayList;

public class MatchingGame extends AdBannerScreen {


	private final StarScoreView scoreView;
	private final TimerView timer;
	private final MatchingPairLayout matchingView;
	private int mistakes = 0;
	private boolean finished = true;
	/**
	 * -1 until the setting is first read, then 1 for speech on or 0 for off, kept in step with the
	 * stored value by setCanListen.
	 */
	private int canListenCache = -1;
	/** The round's words: unknown ones, in random order. */
	private final FilterState filter = FilterState.withLimit(12);
	private final TrainingItemDatabase wordRepository = TrainingItemDatabase.getInstance(this.appContext);

	private boolean canListen() {
		if (canListenCache == -1)
			canListenCache = AppSettings.getInt("matchingGameCanListen", 1);
		return canListenCache == 1;
	}

	//region Message Handlers

	private void onVolumeClicked(IconFont btnVolume, View view) {
		setCanListen(!canListen());
		btnVolume.setSymbol(canListen() ? Icon.VolumeUp : Icon.VolumeOff);
	}

	private void onLeaveResult(ConfirmDialog.ConfirmResult result) {
		if (result == ConfirmDialog.ConfirmResult.OK)
			activity.finish();
	}

	private void onRetryResult(int result) {
		if (result == 1)
			startRound();
		else activity.finish();
	}

	private void onEndChoice(int result) {
		// 1 starts a new round, 0 opens the answer review over this round's items, and any other
		// value closes the activity.
		if (result == 1)
			startRound();
		else if (result == 0) {
			AnswerReviewDialog dialog = new AnswerReviewDialog(activity);
			dialog.setOnResultListener(r -> onRetryResult(r));
			dialog.show(getRoot(), matchingView.getItems());
		} else
			activity.finish();
	}

	//endregion

	private void startRound() {
		// Each round re-queries the filter, so a restart can bring a different word set; score,
		// mistakes and the finished flag are reset with it.
		matchingView.setItems(wordRepository.queryItems(filter));
		timer.start();
		scoreView.setScore(0);
		mistakes = 0;
		finished = false;
		Logger.logEvent(this.appContext, "ST_Matching");
	}

	private void setCanListen(boolean canListen) {
		canListenCache = canListen ? 1 : 0;
		AppSettings.saveInt("matchingGameCanListen", (canListen ? 1 : 0));
		matchingView.setAutoSpeak(canListen);
	}

	private void finishGame() {
		//finish
		finished = true;
		// With no items set, the round ends with no score and no dialog.
		if (matchingView.getItems() == null)
			return;

		//get the wordCount
		int wordCount = matchingView.getItems().size();
		int score = 0;

		//calc total score
		for (Question question : (ArrayList<Question>) matchingView.getItems())
			score += question.getPoints();

		//add to the current score
		scoreView.addScore(Scoring.calculate(wordCount, wordCount, mistakes, (int) timer.getElapsedTime().getSeconds()));
		ResultItem result = new ResultItem(6, wordCount, wordCount, mistakes, scoreView.getScore(), (int) timer.getElapsedTime().getSeconds(), (int) Clock.now().getSeconds());
		// The high score is read before the new result is added, or the round would be compared
		// against itself. The 6 must match the id passed to ResultItem above.
		String congrats = scoreView.getScore() > TestResultStore.getInstance(this.appContext).getHighScore(6) ? "\n\n\t\t" + Strings.get(this.appContext, "congratu") + "\n\t\t" + Strings.get(this.appContext, "highScore") : "";
		TestResultStore.getInstance(this.appContext).add(result);

		// Totals and points are added only when the round's words are not the known ones (mode 1).
		// The result is stored either way.
		if (filter.getMemorized() != 1) {
			Scoring.recordScore(scoreView.getScore());
			Scoring.addPoints(score);
		}
		// The congratulation text is appended only when the new score beat the best stored before
		// this round.
		ResultItem.showDialog(this.activity, result.getSummary(this.appContext) + congrats, this.getRoot(), r -> onEndChoice(r));
	}

	public MatchingGame(Activity activity) {
		super(activity, true, false, false);

		//add toolbar score and time bars
		ScoreTimerBar scoreTimerBar = new ScoreTimerBar(this.appContext);
		getToolbarContent().addView(scoreTimerBar);
		timer = scoreTimerBar.getTimerView();
		scoreView = scoreTimerBar.getScoreView();

		//create the MatchingPairLayout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		matchingView = new MatchingPairLayout(this.appContext);
		matchingView.setLayoutParams(params);
		// The stored speech preference is applied before the first round's tiles exist.
		matchingView.setAutoSpeak(canListen());

		//set completed set listener
		matchingView.setListener(new GameListener() {
			@Override
			public void onFinished() {
				timer.stop();
				finishGame();
				Logger.logEvent(appContext, "FN_Matching");
			}

			@Override
			public void onAnswered(boolean correct, Question question) {
				scoreView.addScore(Scoring.getAnswerScore(correct));
				TrainingRecordDatabase.getInstance(appContext).recordAnswer(appContext, question, correct, getRoot());
				// A pair can be wrong several times before it is matched; each wrong try adds a
				// mistake, and points are set only on the correct one.
				if (!correct) mistakes++;
				else question.setPoints(3);
			}
		});

		//add to the view hierarchy
		getContentArea().addView(matchingView);

		//add options into toolbar
		IconFont btnVolume = addToolbarIcon(canListen() ? Icon.VolumeUp : Icon.VolumeOff);
		btnVolume.setOnClickListener(view -> onVolumeClicked(btnVolume, view));


		//start round
		startRound();
	}

	/**
	 * While a round runs, Back is consumed and a leave confirmation is shown, and only OK closes
	 * the activity; once finishGame sets finished, the base behaviour applies.
	 */
	@Override
	public boolean handleBackPress() {
		//check if the test is over yet or not
		if (!finished) {
			//show the confirmation dialog
			ConfirmDialog dialog = new ConfirmDialog(this.appContext);
			dialog.setTitle(Strings.get(this.appContext, "testNotOverYet"));
			dialog.setMessage(Strings.get(this.appContext, "wantToLeave"));
			dialog.setOkText(Strings.get(this.appContext, "leave"));
			dialog.setOkIcon(Icon.LogOut);
			dialog.setCancelText(Strings.get(this.appContext, "stay"));
			dialog.setOnResultListener(r -> onLeaveResult(r));
			dialog.show(this.getRoot());
			return false;
		} else return super.handleBackPress();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
