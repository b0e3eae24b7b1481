/*
 * Shows one side of a matching round as a vertical stack of equal-height word tiles, one per
 * question item, added at random positions. The prompt side pairs each prompt with its answer, and
 * the other side does the reverse. The column keeps at most one checked tile as its selection and
 * reports each new check to its ColumnListener.
 */
package app.matching;

import com.bratenix.dictionarylibrary.test.QuestionItem;

import app.widget.WordTile;

import android.content.Context;
import android.widget.LinearLayout;

import app.settings2.AppSettings;
import app.settings2.Dimens;

import app.dictionary.DictionaryLookup;

import app.ui.AdBannerScreen;

import java.util.ArrayList;

class MatchingColumn extends LinearLayout {

	interface ColumnListener {
		void onItemChecked(MatchingColumn sender, WordTile item);
	}

	private final Context context;
	private ColumnListener listener;
	private ArrayList items;
	private WordTile selected;
	/**
	 * 1 builds the prompt side; any other value builds the answer side.
	 */
	private final int side;

	private final WordTile.OnCheckedChangedListener selectionListener = new WordTile.OnCheckedChangedListener() {
		@Override
		public void onCheckedChanged(WordTile item, boolean checked) {
			if (checked) {
				selectItem(item);
				if (listener != null)
					listener.onItemChecked(MatchingColumn.this, selected);
			} else if (selected == item)
				selected = null;
		}
	};

	//region Methods

	private void selectItem(WordTile item) {
		// Unchecking the previous tile keeps one selection per column; disabled, already matched
		// tiles are left alone.
		if (selected != null && selected.isEnabled())
			selected.setChecked(false);
		selected = item;
	}

	//endregion

	//region Public

	public WordTile getSelected() {
		return selected;
	}

	/**
	 * A matched tile is unchecked, disabled and put back at index 0, so finished pairs gather at
	 * the top.
	 */
	public void hideSelected() {
		WordTile tile = selected;
		removeView(selected);
		tile.setChecked(false);
		tile.setEnabled(false);
		addView(tile, 0);
	}

	public void setItems(ArrayList items) {
		this.items = items;
		removeAllViews();
		// A null or empty list leaves the column with no tiles.
		if (this.items == null || this.items.isEmpty()) return;

		//set the items
		setWeightSum(this.items.size());
		int margin = Dimens.dp(context, 1);

		WordTile tile;
		QuestionItem item;
		String article;

		//create the layout parameters
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The weight sum equals the item count, so with 12 items each tile takes a twelfth of the
		// height.
		params.weight = 1;
		params.setMargins(margin, margin, margin, margin);

		String langCode1 = AdBannerScreen.getAdSettings().getSourceLanguage().getLanguageCode();
		String langCode2 = AdBannerScreen.getAdSettings().getTargetLanguage().getLanguageCode();

		for (int i = 0; i < this.items.size(); i++) {
			//create the view
			item = (QuestionItem) this.items.get(i);
			tile = new WordTile(context);
			tile.setFontSize(AppSettings.getFontSize());
			tile.setLayoutParams(params);
			tile.setQuestionItemIndex(i);

			//if it is first
			if (side == 1) {
				// For a German source the looked-up article is prepended to the shown prompt, but
				// the couple stays the bare answer.
				article = "de".equals(langCode1) ? DictionaryLookup.getArticle(this.context, item.getPrompt()) : null;
				tile.setText((article != null ? article : "") + item.getPrompt());
				tile.setCouple(item.getAnswer());
				tile.setLangCode(langCode1);
			} else {
				tile.setText(item.getAnswer());
				tile.setCouple(item.getPrompt());
				tile.setLangCode(langCode2);
			}

			tile.setOnCheckedChangedListener(selectionListener);
			// A random index from 0 to the current child count shuffles tiles as they are added;
			// with three tiles placed it is 0 to 3.
			addView(tile, DictionaryLookup.random.nextInt(getChildCount() + 1));
		}
	}

	public void setListener(ColumnListener listener) {
		this.listener = listener;
	}

	//endregion

	public MatchingColumn(Context context, int side) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		this.side = side;
	}

}
