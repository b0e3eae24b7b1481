/*
 * Shows a list of words one at a time on an animated flashcard, with back, favorite, speaker and
 * next controls. start() and the next button call showNext, and the back button calls
 * showPrevious. Both move the inherited index, look the word up in the dictionary, skip words that
 * cannot be found or parsed, and then hand the parsed entry to the card and flip it. The card
 * swaps its text only when its slide-out animation ends. It then rebuilds its text and calls
 * updateFavorite, which schedules speech and sets the heart icon from the training database, whose
 * entry the favorite button keeps in its tag for toggling.
 */
package app.screen;

import app.dictionary.DictionaryLookup;
import app.dictionary.RelatedWord;
import app.dictionary.RelatedWords;
import app.dictionary.RelationGroup;
import app.dictionary.Translation;

import app.ui.widget.ColorButton;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pronunciation.Pronunciations;

import com.bratenix.dictionarylibrary.controls.SpeakerControl;
import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;

import app.settings2.Animations;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Colors;
import app.settings2.Dimens;

/**
 * Keeps as fields only the card and the two buttons whose state changes from word to word; the
 * speaker and next buttons are never touched after construction.
 */
public class FlashcardView extends QuizBase
{
    /**
     * A single card is reused for every word; only its item, its text and its slide animation
     * change.
     */
    private final CardView card;

    /**
     * Kept as a field so showNext and showPrevious can disable it on the first word and enable it
     * everywhere else.
     */
    private final ColorButton backButton;
    /**
     * Its tag holds the TrainingEntry found by updateFavorite for the word on the card, or null
     * when there is none.
     */
    private final ColorButton favoriteButton;

    public FlashcardView(Activity attachedActivity, String[] words)
    {
        super(attachedActivity, words);

        type = 0;

        this.title = "Flashcard";

        // Build the content
        // ========================================================================================
        // Add the word card
        // ========================================================================================
            // Create the layout params
            RelativeLayout.LayoutParams cardLayoutParams =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Unlike the other sides, the bottom margin is doubled.
            cardLayoutParams.setMargins(margin, margin, margin, margin * 2);
            cardLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // ------------------------------------------------------------------------------------
            this.card = new CardView();
            this.card.setLayoutParams(cardLayoutParams);
            // ------------------------------------------------------------------------------------
            content.addView(this.card);

        // ========================================================================================
        // Add back button
        // ========================================================================================
            // Create the layout params
            LinearLayout.LayoutParams buttonLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            buttonLayoutParams.setMargins(margin, margin, (margin * 2), margin);
            // ------------------------------------------------------------------------------------
            this.backButton = new ColorButton(context);
            // ------------------------------------------------------------------------------------
            this.backButton.setSymbol(Icon.ArrowLeft);
            this.backButton.setSize(Dimens.dp(context, 50));
            this.backButton.setLayoutParams(buttonLayoutParams);
            this.backButton.setFontColor(Colors.fontColor);
            this.backButton.setBackColor(Colors.surface());
            this.backButton.setElevation(elevation);
            // Starts disabled; showNext and showPrevious recompute it for each word they land on,
            // enabling it for any index other than 0.
            this.backButton.setEnabled(false);
            // ------------------------------------------------------------------------------------
            this.backButton.setOnClickListener(this::onPreviousClicked);
            // ------------------------------------------------------------------------------------
            controlsBar.addView(this.backButton);

        // ========================================================================================
        // Add favorite button
        // ========================================================================================
        // Create the layout params
        LinearLayout.LayoutParams buttonFavoriteLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonFavoriteLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        buttonFavoriteLayoutParams.setMargins(margin, margin, margin, margin);
        // ------------------------------------------------------------------------------------
        this.favoriteButton = new ColorButton(context);
        // ------------------------------------------------------------------------------------
        this.favoriteButton.setSymbol(Icon.HeartEmpty);
        this.favoriteButton.setSize(Dimens.dp(context, 50));
        this.favoriteButton.setLayoutParams(buttonFavoriteLayoutParams);
        this.favoriteButton.setFontColor(Colors.fontColor);
        this.favoriteButton.setBackColor(Colors.surface());
        this.favoriteButton.setElevation(elevation);
        // ------------------------------------------------------------------------------------
        this.favoriteButton.setOnClickListener(this::onFavoriteClicked);
        // ------------------------------------------------------------------------------------
        controlsBar.addView(this.favoriteButton);

        // ========================================================================================
        // Add the speaker button
        // ========================================================================================
            // Create the layout params
            LinearLayout.LayoutParams speakerControlLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            speakerControlLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            // ------------------------------------------------------------------------------------
            SpeakerControl speakerControl = new SpeakerControl(context);
            speakerControl.setLayoutParams(speakerControlLayoutParams);
            // ------------------------------------------------------------------------------------
            speakerControl.setOnListenRequested(this::onListenRequested);
            // ------------------------------------------------------------------------------------
            controlsBar.addView(speakerControl);

        // ========================================================================================
        // Add forward button
        // ========================================================================================
            // Create the layout params
            LinearLayout.LayoutParams buttonNextLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonNextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            buttonNextLayoutParams.setMargins(margin, margin, margin, margin);
            // ------------------------------------------------------------------------------------
            ColorButton nextButton = new ColorButton(context);
            // ------------------------------------------------------------------------------------
            nextButton.setSymbol(Icon.ArrowRight);
            nextButton.setSize(Dimens.dp(context, 50));
            nextButton.setLayoutParams(buttonNextLayoutParams);
            nextButton.setFontColor(Colors.fontColor);
            nextButton.setBackColor(Colors.surface());
            nextButton.setElevation(elevation);
            // ------------------------------------------------------------------------------------
            nextButton.setOnClickListener(this::onNextClicked);
            // ------------------------------------------------------------------------------------
            controlsBar.addView(nextButton);

    }

    /**
     * The clicked view is ignored; a click only advances the card.
     */
    private void onNextClicked(View nullableSender)
    {
        showNext();
    }

    /**
     * Always speaks at normal speed; slow speech is only reached through the speaker control's
     * callback.
     */
    private void speakWord(WordEntry item)
    {
        speak(item.getWord(), false);
    }

    /**
     * Advances to the next word that can be both found and parsed. Words that fail either step are
     * skipped by calling itself again, so the recursion depth grows with the number of failing
     * words in a row.
     */
    private void showNext()
    {
        // The index moves before any lookup. A word that fails below therefore stays passed, and
        // the recursive call steps on from it.
        index++;

        // Past the last word the quiz finishes, and index is left at words.length.
        if (index >= words.length)
        {
            finish();
            return;
        }

        // Set before the lookups, so if this word is skipped the recursive call sets it again for
        // the word it lands on.
        this.backButton.setEnabled(index != 0);

        // Find the word
        String entryText = DictionaryLookup.findEntry(context, words[index], fromLanguage.getLanguageCode());

        // If the word was not found in the dictionary
        if (entryText == null)
        {
            // Example: with words a, b, c where b is not in the dictionary, moving on from a gives
            // index 1, the lookup fails, and this call moves to index 2 and shows c.
            showNext();
            return;
        }

        // Parse the word
        WordEntry word = parser.parse(entryText, fromLanguage.getLanguageCode());

        // If the word data is invalid
        if (word == null)
        {
            showNext();
            return;
        }

        this.card.setItem(word);
        // setItem must come first. flip only reloads the content when the slide-out ends, using
        // whatever item the card holds at that moment.
        this.card.flip(1);

        // Progress is 1-based and the total counts skipped words too: index 0 of five words shows
        // 1 of 5.
        showProgress(index + 1, words.length);
    }

    /**
     * Runs after the card content has been rebuilt, with the card's item, which may be null. For a
     * real item it also schedules speaking that word.
     */
    private void updateFavorite(WordEntry item)
    {
        TrainingEntry entry = null;

        if (item != null)
        {
            // The word is spoken half a second later on the main thread, after the card has
            // started sliding back in.
            new Handler(Looper.getMainLooper()).postDelayed(() -> speakWord(item), 500);

            // The stored entry is looked up by source language code and word; it is null when the
            // word has no training entry.
            entry = TrainingItemDatabase.getInstance(context).findItem(item.getFromCode(), item.getWord(), 0);
        }

        // The heart is filled only when an entry exists and is bookmarked; a missing entry shows
        // the empty heart.
        this.favoriteButton.setSymbol(entry == null || !entry.hasBookmark() ? Icon.HeartEmpty : Icon.Heart);
        // Stored so onFavoriteClicked can toggle this same object without querying the database
        // again.
        this.favoriteButton.setTag(entry);
    }

    /**
     * Steps back to the nearest earlier word that can be found and parsed. When there is none it
     * falls back to stepping forward from index 0.
     */
    private void showPrevious()
    {
        // Clamped so a call at index 0 reloads word 0 instead of indexing before the array.
        if (--index < 0)
            index = 0;

        // At index 0 the button is disabled. If word 0 then fails, the showNext fallback enables
        // it again at index 1.
        this.backButton.setEnabled(index != 0);

        // Find the word
        String entryText = DictionaryLookup.findEntry(context, words[index], fromLanguage.getLanguageCode());

        // If the word was not found in the dictionary
        if (entryText == null)
        {
            // Steps further back; the first word has nothing before it, so from there the cards
            // step forward again.
            if (index == 0)
                showNext();
            else
                showPrevious();
            return;
        }

        // Parse the word
        WordEntry word = parser.parse(entryText, fromLanguage.getLanguageCode());

        // If the word data is invalid
        if (word == null)
        {
            // Same rule as for an unfound word. Example: with words a, b, c and a unparsable,
            // going back from b gives index 0, so showNext moves to index 1 and shows b again,
            // sliding forward.
            if (index == 0)
                showNext();
            else
                showPrevious();
            return;
        }

        this.card.setItem(word);
        // The negative direction makes the card slide the opposite way from showNext's flip(1).
        this.card.flip(-1);

        // Same 1-based progress as in showNext.
        showProgress(index + 1, words.length);
    }

    private void onPreviousClicked(View nullableSender)
    {
        showPrevious();
    }

    /**
     * Toggles the bookmark of the word on the card and saves it. When the word has no training
     * entry, the click changes nothing.
     */
    private void onFavoriteClicked(View nullableSender)
    {
        // The card has no item before the first word is shown.
        if (card.item == null)
            return;

        TrainingEntry entry;

        // If no entry was saved with this button
        if (favoriteButton.getTag() == null || !(favoriteButton.getTag() instanceof TrainingEntry))
            entry = TrainingItemDatabase.getInstance(context).findItem(card.item.getFromCode(), card.item.getWord(), 0);
        else
            entry = (TrainingEntry) favoriteButton.getTag();

        // The tag is preferred; the database is only queried when the tag holds no TrainingEntry,
        // and an entry found that way is not written back to the tag.
        if (entry != null)
        {
            // The flag is flipped on the entry object itself, then the icon follows the new value
            // and the whole entry is written back with updateItem.
            entry.setHasBookmark(!entry.hasBookmark());
            // ------------------------------------------------------------------------------------
            favoriteButton.setSymbol(entry.hasBookmark() ? Icon.Heart : Icon.HeartEmpty);
            // ------------------------------------------------------------------------------------
            TrainingItemDatabase.getInstance(context).updateItem(entry);
        }
    }

    /**
     * Receives the speaker control's request and passes its slow flag straight to speak.
     */
    private void onListenRequested(boolean slowly)
    {
        if (card.item == null)
            return;

        speak(card.item.getWord(), slowly);
    }

    /**
     * Starts on the first word through the same path as the next button. The back button's state
     * and the progress are set there.
     */
    @Override
    public void start()
    {
        // Relies on the inherited index starting one before the first word, since showNext
        // increments it before use.
        showNext();
    }

    /**
     * The card itself: a vertical layout with the headword, an optional pronunciation line, a
     * middle area holding the example sentences and a refresh icon, and the meaning with synonyms
     * at the bottom. It reads the outer view's context, languages and margin directly.
     */
    private class CardView extends LinearLayout
    {
        /**
         * The entry shown, or null before the first setItem. setItem replaces it, but the views
         * only follow in refreshContent.
         */
        private WordEntry item;
        private final TextView headword;
        private final TextView primaryMeaning;
        private final TextView secondaryMeaning;
        private final TextView phonetic;
        private final IconFont refreshButton;
        private final TextView synonyms;

        /**
         * Position in the item's example ids. -1 means none is shown yet, because showNextExample
         * increments before reading.
         */
        private int exampleIndex = -1;

        /**
         * Builds the views in a fixed order. Every font size is an offset from the app's font
         * setting, so changing that setting scales all lines together.
         */
        public CardView()
        {
            super(FlashcardView.this.context);

            // Inner padding is three margins. It is used as the top gap above the headword, the
            // side gaps of the meanings and the bottom gap below the synonyms.
            int padding = margin * 3;

            // ================================================================================
            // Add the headword
            // ================================================================================
                // Create the layout params
                LinearLayout.LayoutParams headwordLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                headwordLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                headwordLayoutParams.setMargins(0, padding, 0, 0);
                // --------------------------------------------------------------------------------
                this.headword = new TextView(context);
                // --------------------------------------------------------------------------------
                this.headword.setTextColor(Colors.getAccentColor());
                // Largest text on the card: six above the base size. Synonyms are +4, phonetic -1,
                // primary meaning -2 and secondary meaning -3.
                this.headword.setTextSize(AppSettings.getFontSize() + 6);
                this.headword.setLayoutParams(headwordLayoutParams);

            // ========================================================================================
            // Add the primary and secondary meanings
            // ========================================================================================
                // Create the layout params
                LinearLayout.LayoutParams meaningLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                meaningLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                // The same params object is shared by both meaning views, so changing it later
                // changes both.
                meaningLayoutParams.setMargins(padding, margin, padding, margin);
                // --------------------------------------------------------------------------------
                this.primaryMeaning = new TextView(context);
                // --------------------------------------------------------------------------------
                this.primaryMeaning.setTextColor(Colors.fontColor);
                this.primaryMeaning.setTextSize(AppSettings.getFontSize() - 2);
                this.primaryMeaning.setLayoutParams(meaningLayoutParams);
                // ------------------------------------------------------------------------------------
                this.secondaryMeaning = new TextView(context);
                // ------------------------------------------------------------------------------------
                this.secondaryMeaning.setTextColor(ColorUtils.withAlpha(220, Colors.fontColor));
                this.secondaryMeaning.setTextSize(AppSettings.getFontSize() - 3);
                this.secondaryMeaning.setLayoutParams(meaningLayoutParams);
            // ========================================================================================
            // Add a linear view to contain the meanings
            // ========================================================================================
                // Create the layout params
                RelativeLayout.LayoutParams meaningsLayoutParams =
                        new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                meaningsLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // ----------------------------------------------------------------------------------
                LinearLayout meaningsView = new LinearLayout(context);
                // ----------------------------------------------------------------------------------
                meaningsView.setOrientation(LinearLayout.VERTICAL);
                meaningsView.setLayoutParams(meaningsLayoutParams);
                // Makes the whole sentence block tappable; a tap shows the next example, the same
                // as the refresh icon.
                meaningsView.setClickable(true);
                // ----------------------------------------------------------------------------------
                meaningsView.addView(this.primaryMeaning);
                meaningsView.addView(this.secondaryMeaning);
                // ----------------------------------------------------------------------------------
                meaningsView.setOnClickListener(this::onMeaningClicked);

            // ========================================================================================
            // Add a relative view to position the refresh button
            // ========================================================================================
            // Create the linear layout params
            LinearLayout.LayoutParams relativeLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 gives this middle area the card's spare height between the headword and the
            // synonyms.
            relativeLayoutParams.weight = 1;
            // ----------------------------------------------------------------------------------------
            RelativeLayout relativeView = new RelativeLayout(context);
            relativeView.setLayoutParams(relativeLayoutParams);
            relativeView.addView(meaningsView);

            // ========================================================================================
            // Add the refresh button
            // ========================================================================================
                // Create the layout params
                RelativeLayout.LayoutParams refreshLayoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                refreshLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Right-aligned and vertically centred, the icon overlaps the right edge of the
                // full-width meanings block rather than sitting beside it.
                refreshLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                refreshLayoutParams.setMargins(0, 0, margin, 0);
                // ----------------------------------------------------------------------------------------
                this.refreshButton = new IconFont(FlashcardView.this.context);
                // ----------------------------------------------------------------------------------------
                this.refreshButton.setSymbol(Icon.Refresh);
                this.refreshButton.setSize(margin * 6);
                this.refreshButton.setForeground(Colors.iconForeground);
                this.refreshButton.setLayoutParams(refreshLayoutParams);
                // ----------------------------------------------------------------------------------------
                this.refreshButton.setOnClickListener(this::onRefreshClicked);
                // ----------------------------------------------------------------------------------------
                relativeView.addView(this.refreshButton);

            // ========================================================================================
            // Add the synonyms
            // ========================================================================================
            // Create the layout params
            LinearLayout.LayoutParams synonymsLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            synonymsLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            synonymsLayoutParams.setMargins(margin, 0, margin, padding);
            // ----------------------------------------------------------------------------------------
            this.synonyms = new TextView(context);
            // ----------------------------------------------------------------------------------------
            this.synonyms.setTextColor(ColorUtils.withAlpha(225, Colors.getAccentColor()));
            this.synonyms.setTextSize(AppSettings.getFontSize() + 4);
            this.synonyms.setLayoutParams(synonymsLayoutParams);

            // ========================================================================================
            // Create the background drawable
            // ========================================================================================
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(margin);
            background.setColor(Colors.surface());

            setOrientation(VERTICAL);
            setBackground(background);
            // ----------------------------------------------------------------------------------------
            setMinimumWidth(Dimens.dp(context, 300));
            setMinimumHeight(Dimens.dp(context, 240));
            // ----------------------------------------------------------------------------------------
            setElevation(margin);
            setClipToPadding(false);

            addView(this.headword);

            // The pronunciation line exists only for source languages Pronunciations supports.
            // Otherwise phonetic stays null and every later use checks it.
            if (Pronunciations.isSupported(fromLanguage.getLanguageCode()))
            {
                // ================================================================================
                // Add the phonetic pronunciation
                // ================================================================================
                    // Create the layout params
                    LinearLayout.LayoutParams phoneticLayoutParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    phoneticLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    // --------------------------------------------------------------------------------
                    this.phonetic = new TextView(context);
                    // --------------------------------------------------------------------------------
                    this.phonetic.setTextColor(ColorUtils.withAlpha(180, Colors.fontColor));
                    this.phonetic.setTextSize(AppSettings.getFontSize() - 1);
                    this.phonetic.setLayoutParams(phoneticLayoutParams);
                    // --------------------------------------------------------------------------------
                    addView(this.phonetic);
            }
            else
            {
                this.phonetic = null;
            }

            // Children are added top to bottom: headword, optional phonetic line, middle area,
            // synonyms.
            addView(relativeView);

            addView(this.synonyms);
        }

        /**
         * Shows the next example sentence of the item in both languages and wraps to the first
         * after the last. An item with no example ids clears both lines.
         */
        private void showNextExample()
        {
            if (this.item != null && this.item.getExampleIds() != null && this.item.getExampleIds().length != 0)
            {
                exampleIndex++;

                // Wrap around to the first example
                if (exampleIndex >= this.item.getExampleIds().length)
                {
                    // Resets to -1 so the recursive call increments to 0. Example: with 3 ids, a
                    // fourth tap gives index 3, which resets and shows id 0. The recursion is one
                    // level deep because the list is known to be non-empty.
                    this.exampleIndex = -1;
                    showNextExample();
                    return;
                }

                // The same example id is looked up in the source and the target language to get
                // the sentence and its translation.
                Translation primary = DictionaryLookup.getTranslation(FlashcardView.this.context,
                        FlashcardView.this.fromLanguage.getLanguageCode(), this.item.getExampleIds()[exampleIndex]);

                Translation secondary = DictionaryLookup.getTranslation(FlashcardView.this.context,
                        FlashcardView.this.toLanguage.getLanguageCode(), this.item.getExampleIds()[exampleIndex]);

                // A sentence missing in either language shows as an empty line, not as an error.
                this.primaryMeaning.setText(primary != null ? primary.getText() : "");
                this.secondaryMeaning.setText(secondary != null ? secondary.getText() : "");
            }
            else
            {
                // Also reached when item is null, which is how refreshContent clears the sentences
                // for an empty card.
                this.primaryMeaning.setText("");
                this.secondaryMeaning.setText("");
            }
        }

        /**
         * A tap on the sentence block and a tap on the refresh icon have the same effect.
         */
        private void onMeaningClicked(View nullableSender)
        {
            showNextExample();
        }

        private void onRefreshClicked(View nullableSender)
        {
            showNextExample();
        }

        /**
         * Rewrites every text on the card from item, then syncs the favorite button and shows the
         * first example. It runs from flip's animation callback, while the card is slid out.
         */
        private void refreshContent()
        {
            if (this.item == null)
            {
                this.headword.setText("");
                this.synonyms.setText("");
                if (this.phonetic != null)
                    this.phonetic.setText("");
            }
            else
            {
                // The icon only shows when there is more than one example to cycle through.
                // INVISIBLE keeps its space, so the layout does not shift between words.
                this.refreshButton.setVisibility(this.item.getExampleIds() != null && this.item.getExampleIds().length > 1 ? View.VISIBLE : View.INVISIBLE);

                // German?
                if ("de".equals(this.item.getFromCode()) || "de".equals(this.item.getToCode()))
                {
                    String headword = "";
                    String synonyms = "";

                    // German is the source language
                    if ("de".equals(this.item.getFromCode()))
                    {
                        // German as the source language: the article looked up for the word is put
                        // in front of the headword, joined with no separator added here. A missing
                        // article gives the bare word.
                        headword = DictionaryLookup.getArticle(FlashcardView.this.context, this.item.getWord());

                        if (headword == null)
                            headword = "";

                        // The meaning goes unchanged into the synonyms line.
                        headword += this.item.getWord();

                        synonyms = this.item.getMeaning();
                    }
                    // German is the target language
                    else
                    {
                        headword = this.item.getWord();

                        // German as the target language: the article is looked up for the meaning
                        // and put in front of it on the synonyms line, while the headword stays
                        // bare.
                        synonyms = DictionaryLookup.getArticle(FlashcardView.this.context, this.item.getMeaning());

                        if (synonyms == null)
                            synonyms = "";

                        synonyms += this.item.getMeaning();
                    }

                    this.headword.setText(headword);
                    this.synonyms.setText(synonyms);
                }
                else
                {
                    this.headword.setText(this.item.getWord());
                    this.synonyms.setText(this.item.getMeaning());
                }

                if (this.phonetic != null)
                {
                    // The pronunciation is looked up for the headword in the configured source
                    // language; none found shows an empty line.
                    String pronunciation = Pronunciations.getPronunciation(FlashcardView.this.context, this.item.getWord(),
                            languageConfig.getSourceLanguage());
                    this.phonetic.setText(pronunciation == null ? "" : pronunciation);
                }

                // Related words are appended to whatever the synonyms line already holds,
                // including any article added above.
                RelatedWords relatedWords = DictionaryLookup.getRelatedWords(FlashcardView.this.context, this.item.getWord(),
                        languageConfig.getSourceLanguage(), languageConfig.getTargetLanguage());

                if (relatedWords != null)
                {
                    String additionalSynonyms = "";

                    for (RelationGroup group : relatedWords.getGroups())
                    {
                        // Groups of type 17 are left out entirely.
                        if (group.getType() == 17)
                            continue;

                        for (RelatedWord related : group.getWords())
                        {
                            // The first word scoring 15 or less ends this whole group, so words
                            // after it in the group are never looked at, whatever their score.
                            if (related.getScore() <= 15)
                                break;

                            // The meaning itself is not repeated. Each added word gets a leading
                            // ", " so it reads as a continuation of the line.
                            if (!this.item.getMeaning().equals(related.getWord()))
                            {
                                // Example: with meaning house and related words home 40, building
                                // 20, hut 10, the line becomes house, home, building; hut stops
                                // the group.
                                if (!additionalSynonyms.contains(", " + related.getWord()))
                                    additionalSynonyms += ", " + related.getWord();
                            }
                        }
                    }

                    if (!additionalSynonyms.isEmpty())
                    {
                        // Only appended when at least one word passed, so a card without related
                        // words keeps the plain meaning.
                        this.synonyms.setText(this.synonyms.getText() + additionalSynonyms);
                    }
                }
            }

            // Called even for a null item, which resets the heart to empty and clears the tag.
            updateFavorite(this.item);

            // The first example appears because setItem reset exampleIndex to -1.
            showNextExample();
        }

        /**
         * Only stores the item and restarts the example cycle; the views are not touched until the
         * next flip reaches refreshContent.
         */
        public void setItem(WordEntry item)
        {
            this.item = item;
            this.exampleIndex = -1;
        }

        /**
         * Slides the card out, rebuilds its content while it is out of view, then slides it back
         * in. direction is 1 for forward and -1 for back, and both animations use the same value.
         */
        public void flip(int direction)
        {
            AnimatorSet slideOut = Animations.slideOut(this, direction);

            slideOut.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {

                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // The content changes only after the old card has left, so the new word never
                    // appears mid-slide.
                    refreshContent();

                    Animations.slideIn(CardView.this, direction).start();
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                    // Also rebuilds and slides in when the slide-out is cancelled, so the card
                    // does not stay out of view with old content.
                    refreshContent();

                    Animations.slideIn(CardView.this, direction).start();
                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });

            // Returns at once; the content change happens later in the listener.
            slideOut.start();
        }
    }
}
