/*
 * Opens a dialog that lists phrasal verbs read from an asset, with a search bar above the list.
 * Typing filters the list, and tapping an entry translates its verb and shows the result in a card
 * panel that is built on first use and reused after. The translation language pair is fixed once
 * in the constructor, with English placed first when lang1 is English. The soft keyboard starts
 * hidden and is hidden again before a result is shown.
 */
package app.phrasal;

import android.view.ViewGroup;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.card.CardPanel;
import app.language.Language;
import app.rewards.AdUnitHolder;
import app.search.SearchBar;
import app.search.ui.Result;
import app.search.ui.Translator;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Dialog view for searching phrasal verbs
 */
public class PhrasalDialog extends AdUnitHolder {
    private final PhrasalListView phrasalList;
    private Language firstLanguage, secondLanguage;
    private CardPanel resultPanel;

    public PhrasalDialog(Activity activity, Language lang1, Language lang2){
        super(activity, false, false);

        // Background is the settings back colour shaded by -0.05.
        setBackgroundColor(ColorUtils.shade(AppSettings.getBackColor(), -0.05f));
        // Keeps the keyboard closed when the dialog opens.
        if(dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        var listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        phrasalList = new PhrasalListView(context);
        phrasalList.setLayoutParams(listParams);
        phrasalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position indexes the adapter's current filtered rows, so it maps to the row that
                // was tapped.
                onPhrasalSelected((PhrasalVerb) phrasalList.getAdapter().getItem(position));
            }
        });
        getContentLayout().addView(phrasalList);
        // The toolbar is hidden and the search bar goes into the top layout instead.
        getToolbar().setVisibility(View.GONE);
        var searchBar = new SearchBar(context);
        searchBar.setCloseOnBack(false);
        searchBar.setSearchListener(new SearchBar.SearchListener() {
            @Override
            public void onSearchChanged(SearchBar sender, String query) {
                phrasalList.filterPhrasals(query);
            }
        });
        getTopLayout().addView(searchBar.getContainer());
        setLanguages(lang1, lang2);
        // A null result from loadPhrasals leaves the list without an adapter, so searches do
        // nothing.
        this.phrasalList.setPhrasals(loadPhrasals());
    }
    private void onPhrasalSelected(PhrasalVerb phrasal) {
        // Returns without showing anything while any of the three inputs is null.
        if(firstLanguage == null || secondLanguage == null || phrasal == null)
            return;

        Result result = Translator.translate(context, phrasal.getVerb(), firstLanguage, secondLanguage);
        // A null translation shows nothing.
        if(result == null)
            return;
        result.recordView();
        // Built once on the first selection and reused for later ones.
        if(resultPanel == null)
            resultPanel = new CardPanel(dialog);
        hideKeyboard();
        resultPanel.setResult(result);
        resultPanel.show(getContentLayout());
    }

    private ArrayList<PhrasalVerb> loadPhrasals(){
        var phrasals = new ArrayList<PhrasalVerb>();
        // Try-with-resources closes the asset stream; each non-empty line becomes one PhrasalVerb.
        try (var stream = context.getAssets().open("Database/phve.mer")) {
            var reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null)
                if(!line.isEmpty())
                    phrasals.add(new PhrasalVerb(line));
        } catch (Exception ignore) {
            // Any exception from reading or from the PhrasalVerb constructor discards the entries
            // read so far.
            return null;
        }
        return phrasals;
    }

    // English is always used as the source language
    private void setLanguages(Language lang1, Language lang2){
        // If neither language is English, lang2 becomes the source.
        if(lang1.getLanguageCode().equals("en")){
            firstLanguage = lang1;
            secondLanguage = lang2;
        }else{
            // Example: given a non-English language and English, in that order, English becomes
            // first.
            firstLanguage = lang2;
            secondLanguage = lang1;
        }
    }
}
