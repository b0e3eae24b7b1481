/*
 * Launcher screen. onCreate loads settings and starts ad setup for non-premium users, colors the
 * window, and builds a scrolling column with the word card on top and a grid of page buttons. If
 * needed it offers the training database install and starts the overlay service when overlay
 * permission is granted. Finally it forwards to AppsActivity based on the incoming intent or opens
 * the dictionary page. Each button opens AppsActivity with its pageId. onRestart reapplies the
 * theme and restarts the overlay service when SettingsPanel's static flags ask for it, then loads
 * ads.
 */
package com.bratenix.porengfree;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import app.lib.core.ads.AdManager;
import app.ui.dialog.Dialog;
import app.lib.features.card.ActionView;
import app.lib.features.card.WordView;
import app.lib.features.dictionary.TrainingDbInstaller;
import app.language.LanguageUtils;
import app.search.ui.Translator;
import app.settings.SettingsPanel;
import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.settings2.RewardedAdHelper;
import app.settings2.Strings;
import app.rewards.AdUnitHolder;

import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    private RelativeLayout rootLayout;
    private ActionView actionView;
    private WordView wordView;
    private Context appContext;

    /**
     * The button's pageId is passed through unchanged; AppsActivity's switch decides which screen
     * it means.
     */
    private final ActionView.OnButtonClickListener pageClickListener = new ActionView.OnButtonClickListener() {
        @Override
        public void onButtonClick(final int pageId) {
            final Intent intent = new Intent(MainActivity.this.getApplicationContext(), AppsActivity.class);
            intent.putExtra("pageId", pageId);
            MainActivity.this.startActivity(intent);
        }
    };

    /**
     * Takes the word from the "word" extra, or else from plain text shared with ACTION_SEND, and
     * picks a page for it. Returns true only when it started AppsActivity, which tells onCreate
     * not to open the dictionary page as well.
     */
    private boolean handleIntent() {
        final Intent intent = this.getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        int pageId = 0;
        String word = intent.getStringExtra("word");
        if (word == null && Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            word = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        if (word != null) {
            word = word.trim();
            // A trimmed text of 30 or more characters always opens page 2. A shorter one opens
            // page 1 only if Translator knows it as English-to-Portuguese or as
            // Portuguese-to-English; otherwise it opens page 2.
            if (word.length() >= 30 || (!Translator.isKnownWord(this.getApplicationContext(), word, LanguageConfig.getInstance(this.appContext).getEnglish(), LanguageConfig.getInstance(this.appContext).getPortuguese()) && !Translator.isKnownWord(this.getApplicationContext(), word, LanguageConfig.getInstance(this.appContext).getPortuguese(), LanguageConfig.getInstance(this.appContext).getEnglish()))) {
                pageId = 2;
            } else {
                pageId = 1;
            }
        } else {
            // Without a word, a missing or non-positive pageId extra starts nothing and makes the
            // method return false.
            pageId = this.getIntent().getIntExtra("pageId", 0);
        }
        if (pageId > 0) {
            final Intent pageIntent = new Intent(this.getApplicationContext(), AppsActivity.class);
            pageIntent.putExtra("pageId", pageId);
            // word is null here when the page came from the pageId extra.
            pageIntent.putExtra("word", word);
            this.startActivity(pageIntent);
            return true;
        }
        return false;
    }

    /**
     * Attaches to rootLayout, so it relies on onCreate having built the layout; it is called on
     * every restart.
     */
    private void loadAds() {
        if (AdManager.isEnabled()) {
            new AdManager(this).attach(this.rootLayout);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyStatusBarColor() {
        // Repeats the callers' version check, so the window calls below never run before Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.getWindow();
            // setStatusBarColor takes effect only with this flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppSettings.getThemeColor());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getWindow() != null) {
            // The keyboard stays closed at launch.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        this.appContext = this.getApplicationContext();
        AppSettings.init(this.appContext);

        // Ad SDK setup runs only for non-premium users, and any exception it throws is dropped so
        // launch continues.
        try {
            if (!AppSettings.isPremium()) {
                MobileAds.initialize(this);
                RewardedAdHelper.init(this);
            }
        } catch (Exception ignored) {
        }

        AdManager.init();

        this.getWindow().getDecorView().setBackgroundColor(AppSettings.getBackColor());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.applyStatusBarColor();
        }

        AdUnitHolder.languageConfig = LanguageConfig.getInstance(this.appContext);
        LanguageUtils.applyLanguage(this.appContext, LanguageUtils.getCode(LanguageConfig.getInstance(this.appContext).getEnglish().getLanguageCode()));

        // Converts 5 dp to pixels; the button block's bottom margin below is four times that, 20
        // dp.
        int defaultPadding = Dimens.dp(this.appContext, 5.0f);
        this.rootLayout = new RelativeLayout(this.appContext);
        // rootLayout becomes the content view before it is filled, and loadAds later attaches ads
        // to it.
        this.setContentView(this.rootLayout);

        final RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ScrollView rootScrollView = new ScrollView(this.appContext);
        rootScrollView.setLayoutParams(rootParams);
        this.rootLayout.addView(rootScrollView);

        // FrameLayout params are used because ScrollView is a FrameLayout, and its child is
        // measured with its parent's params type.
        final FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final LinearLayout actionLayout = new LinearLayout(this.appContext);
        actionLayout.setOrientation(LinearLayout.VERTICAL);
        actionLayout.setLayoutParams(scrollParams);
        rootScrollView.addView(actionLayout);

        final LinearLayout.LayoutParams wordViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.wordView = new WordView(this.appContext, LanguageConfig.getInstance(this.appContext).getEnglish(), LanguageConfig.getInstance(this.appContext).getPortuguese());
        this.wordView.setLayoutParams(wordViewParams);
        actionLayout.addView(wordView);

        final LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.setMargins(defaultPadding, 0, defaultPadding, 4 * defaultPadding);
        this.actionView = new ActionView(this.appContext, LanguageConfig.getInstance(this.appContext).getButtonItems(), LanguageConfig.getInstance(this.appContext).getExtraButtonItems(), LanguageConfig.getInstance(this.appContext).getAdLanguage().getLanguageCode());
        this.actionView.setLayoutParams(actionParams);
        this.actionView.setOnButtonClickListener(pageClickListener);
        actionLayout.addView(this.actionView);

        // The dialog cannot be dismissed with back or an outside tap; the installer shows it on
        // this activity.
        if (!AppSettings.isTrainingDbInstalled()) {
            final Dialog dialog = Dialog.create(this.appContext, Strings.get(this.appContext, "dbInsTitle"), Strings.get(this.appContext, "dbInsMess"));
            dialog.setCancelable(false);
            TrainingDbInstaller.getInstance(this.appContext).showDialog(this, dialog);
        }

        try {
            // canDrawOverlays exists only from Marshmallow, so older devices never start the
            // overlay service here; any exception from the check or the start is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                this.startService(new Intent(this, OverlayShowingService.class));
            }
        } catch (Exception ignored) {
        }

        // handleIntent runs first. The dictionary page opens only when it started nothing and
        // AppSettings allows it.
        if (!this.handleIntent() && AppSettings.canStartDictionary()) {
            final Intent intent = new Intent(this.appContext, AppsActivity.class);
            intent.putExtra("pageId", 1);
            this.startActivity(intent);
        }

        AdManager.load(this.appContext);

    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy completes the teardown.
        LanguageUtils.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The flag is cleared before the views are refreshed, so each theme change is applied once
        // on the next restart.
        if (SettingsPanel.themeChanged) {
            SettingsPanel.themeChanged = false;
            this.wordView.reset();
            this.wordView.refresh();
            this.getWindow().getDecorView().setBackgroundColor(AppSettings.getBackColor());
            this.actionView.setColor(LanguageConfig.getInstance(this.appContext).getAdLanguage().getLanguageCode());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.applyStatusBarColor();
            }
        }

        // Reaching this branch means the user went to grant overlay permission. The permission is
        // checked again because the user may have declined.
        if (SettingsPanel.overlayPermissionRequested) {
            SettingsPanel.overlayPermissionRequested = false;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                    this.startService(new Intent(this, OverlayShowingService.class));
                }
            } catch (Exception ignored) {
            }
        }

        this.loadAds();

    }

}
