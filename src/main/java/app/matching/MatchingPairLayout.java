/*
 * Places two matching columns side by side and judges each pair the player selects. Both columns
 * get the same question list, each shuffled on its own. When both have a selection, the left
 * tile's couple is compared with the right tile's text: a match hides both tiles and reports a
 * correct answer to the GameListener, a mismatch unchecks both and reports a wrong one. After each
 * match the enabled tiles are counted to end the round or pre-select the last pair.
 */
package app.matching;

import app.game.GameListener;
import util.TtsUtils;

import app.widget.WordTile;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.training.TrainingEntry;

import app.settings2.Dimens;

import app.ui.AdBannerScreen;

import java.util.ArrayList;

class MatchingPairLayout extends LinearLayout {

	private GameListener listener;
	private ArrayList items;
	private final MatchingColumn leftColumn;
	private final MatchingColumn rightColumn;
	/**
	 * Off until the game applies the stored preference.
	 */
	private boolean autoSpeak = false;

	private final MatchingColumn.ColumnListener itemListener = new MatchingColumn.ColumnListener() {
		// Only tiles in the source language are spoken, and only when text-to-speech reports that
		// language available.
		@Override
		public void onItemChecked(MatchingColumn sender, WordTile item) {
			//check autospeak
			if (autoSpeak && item != null
				&& item.isChecked()
				&& AdBannerScreen.getAdSettings().getSourceLanguage().getLanguageCode().equals(item.getLangCode())
				&& TtsUtils.isLanguageAvailable(item.getLangCode())
				&& item.getText() != null)
				TtsUtils.speak(item.getText().toString(), item.getLangCode());

			//check if the selected items are a couple
			if (leftColumn.getSelected() != null && rightColumn.getSelected() != null) {
				// The left couple and the right text are both answers, so an article added to a
				// left prompt never affects the match; the question index always comes from the
				// left tile.
				if (leftColumn.getSelected().getCouple().equals(rightColumn.getSelected().getText().toString()))
					onSuccessfulCouple(leftColumn.getSelected().getQuestionItemIndex());
				else onWrongCouple(leftColumn.getSelected().getQuestionItemIndex());
			}
		}
	};

	//region Methods

	private void checkRoundState() {
		// Only the left column is counted, since each match disables one tile in each column and
		// the counts stay equal.
		int enabledCount = 0;
		for (int i = 0; i < leftColumn.getChildCount(); i++)
			if (leftColumn.getChildAt(i).isEnabled()) enabledCount++;
		if (enabledCount == 0 && listener != null)
			listener.onFinished();
		else if (enabledCount == 1) {
			// With one pair left, the remaining tile in each column is checked, so the last pair
			// is selected without a tap.
			for (int i = 0; i < leftColumn.getChildCount(); i++)
				if (leftColumn.getChildAt(i).isEnabled())
					((WordTile) leftColumn.getChildAt(i)).setChecked(true);
			for (int i = 0; i < rightColumn.getChildCount(); i++)
				if (rightColumn.getChildAt(i).isEnabled())
					((WordTile) rightColumn.getChildAt(i)).setChecked(true);
		}
	}

	private void onSuccessfulCouple(int index) {
		//disable the selected items
		leftColumn.hideSelected();
		rightColumn.hideSelected();

		//mark the word as answered correctly
		QuestionItem question = (QuestionItem) items.get(index);
		// Setting the user answer to the correct answer marks the question as answered right on
		// the item itself.
		question.setUserAnswer(question.getAnswer());
		if (listener != null) listener.onAnswered(true, question);
		checkRoundState();
	}

	private void onWrongCouple(int index) {
		//uncheck the selected items
		leftColumn.getSelected().setChecked(false);
		rightColumn.getSelected().setChecked(false);
		if (listener != null) listener.onAnswered(false, (Question) items.get(index));
	}

	//region Public

	public ArrayList getItems() {
		return items;
	}

	public void setAutoSpeak(boolean autoSpeak) {
		this.autoSpeak = autoSpeak;
	}

	public void setItems(ArrayList items) {
		//create a copy of the items
		this.items = new ArrayList<>();
		// Each entry is turned so the prompt is the word in the source language; if the first
		// language is not the source, the words swap.
		for (TrainingEntry entry : (ArrayList<TrainingEntry>) items)
			if (AdBannerScreen.getAdSettings().getSourceLanguage().getLanguageCode().equals(entry.getLangCode1()))
				this.items.add(new QuestionItem(entry.getWord1(), entry.getWord2(), new String[0], entry.getId()));
			else
				this.items.add(new QuestionItem(entry.getWord2(), entry.getWord1(), new String[0], entry.getId()));

		//set the completed word set to the columns
		leftColumn.setItems(this.items);
		// Both columns share one list, and each tile's stored index points into it, which is how a
		// match finds its question.
		rightColumn.setItems(this.items);
	}

	public void setListener(GameListener listener) {
		this.listener = listener;
	}

	//endregion

	public MatchingPairLayout(Context context) {
		super(context);

		// A 25dp margin on each column's inner side leaves a 50dp gap, and width 0 with weight 1
		// of 2 gives each column half the width.
		int innerMargin = Dimens.dp(context, 25);
		setOrientation(LinearLayout.HORIZONTAL);
		setWeightSum(2);

		//left column
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.width = 0;
		params.setMargins(0, 0, innerMargin, 0);
		leftColumn = new MatchingColumn(context, 1);
		leftColumn.setLayoutParams(params);

		//right column
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.width = 0;
		params.setMargins(innerMargin, 0, 0, 0);
		rightColumn = new MatchingColumn(context, 2);
		rightColumn.setLayoutParams(params);

		//set listener
		leftColumn.setListener(itemListener);
		rightColumn.setListener(itemListener);

		addView(leftColumn);
		addView(rightColumn);
	}

	//endregion
}
