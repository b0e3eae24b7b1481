/*
 * Runs a non-cancelable setup wizard whose steps are indexed 0 to 4: language, level, font size,
 * loading and text-to-speech. Prev/Next clicks change stepIndex and call updateStep, which
 * animates the old step out and reuses or creates the step view for the new index. It then adds
 * that view to stepContainer and animates it in. Once the loading or TTS step appears the nav bar
 * is hidden, and progress then depends on langListener, which sets langChosen and moves from
 * loading to TTS. The FinishListener fires once, the first time a step above 0 is shown.
 * finishSetup records the dialog as shown and dismisses it, but only after langChosen is set.
 */
package app.setup;

import app.tts.Logger;
import app.tts.TtsUtils;

import app.widget.ActionButton;
import app.widget.Icon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.AdBannerScreen;

import app.tasks.BackgroundRunner;

import app.dialog.BaseDialog;
import app.dialog.Toasts;

import app.util.Animations;
import app.util.Colors;
import app.util.Dimens;
import app.util.Prefs;
import app.util.Strings;

import app.view.SeekBarSlider;

import java.util.ArrayList;

public class SetupDialog extends BaseDialog {
    /**
     * Set only by onLanguageSelected. It decides whether step 3 shows the loading view or jumps
     * straight to TTS, and whether finishSetup may dismiss.
     */
    private boolean langChosen = false;

    public SetupDialog(Activity parent) {
        // The base dialog gets the application context, so the Activity is kept separately for
        // startActivity calls.
        super(parent.getApplicationContext());

        this.activity = parent;

        // With cancel disabled, finishSetup's dismiss is the only way this class closes the
        // dialog.
        this.setCancelable(false);

        this.getLayout().setBackgroundColor(Colors.getPrimaryColor());

        int step = 10;
        // mpS is 10dp in pixels; the card corner and all margins below are multiples or halves of
        // it.
        int mpS = Dimens.dpToPx(this.context, step);

        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setColor(Colors.getCardColor());
        backDrawable.setCornerRadius(mpS);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(mpS * 2, mpS * 2, mpS * 2, mpS * 2);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout mainLayout = new LinearLayout(this.context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.setBackground(backDrawable);
        this.getLayout().addView(mainLayout);

        LinearLayout.LayoutParams contLayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.stepContainer = new RelativeLayout(this.context);
        this.stepContainer.setLayoutParams(contLayParams);
        this.stepContainer.setMinimumHeight(Dimens.dpToPx(this.context, 160));

        mainLayout.addView(this.stepContainer);

        this.navBar = new LinearLayout(this.context);
        this.navBar.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 2 with each button at weight 1 gives each half the bar. The inner
        // margins of mpS/2 on each side add up to one mpS gap between them.
        this.navBar.setWeightSum(2);
        this.navBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mainLayout.addView(this.navBar);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(mpS, mpS, mpS / 2, mpS);
        buttonParams.weight = 1;

        ActionButton prevStepBtn = new ActionButton(context);
        prevStepBtn.setSymbol(Icon.Backward);
        prevStepBtn.setText(Strings.get(context, "previous"));
        prevStepBtn.setLayoutParams(buttonParams);
        // INVISIBLE keeps the left half occupied, so Next stays on the right while Previous is
        // hidden.
        prevStepBtn.setVisibility(View.INVISIBLE);
        prevStepBtn.setOnClickListener(view ->  onPreviousClick(prevStepBtn, view));

        this.navBar.addView(prevStepBtn);

        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(mpS / 2, mpS, mpS, mpS);
        buttonParams.weight = 1;

        ActionButton nextStepBtn = new ActionButton(context, true);
        nextStepBtn.setSymbol(Icon.Forward);
        nextStepBtn.setText(Strings.get(context, "next"));
        nextStepBtn.setLayoutParams(buttonParams);
        nextStepBtn.setOnClickListener(view -> onNextClick(prevStepBtn, view));

        this.navBar.addView(nextStepBtn);

        // A saved native language code starts the wizard at the level step. LanguageStep saves
        // that code in its constructor, so any run that showed the language step skips it next
        // time.
        if (!Prefs.getString("nativeLangCode", "").isEmpty()) {
            this.stepIndex = 1;
        }

        // finishListener is still null here, so even when starting at step 1 no finish
        // notification happens yet.
        updateStep();

        // Assigned after the first updateStep because it is only needed once the loading step
        // waits for languages.
        this.langListener = selected -> onLanguageSelected(selected);
    }

    // Shows the step for stepIndex, creating it on its first visit
    private void updateStep() {
        // Notifies at most once. If no listener is set yet, finishNotified stays false, so a later
        // updateStep with a listener still notifies.
        if (!this.finishNotified && this.stepIndex > 0) {
             if (this.finishListener != null) {
                this.finishNotified = true;
                this.finishListener.onFinish();
            }
        }

        // The first step shown has no predecessor, so it animates in with the forward direction 1.
        int animationOrientation = 1;

        if (this.currentStep != null) {
            // Re-requesting the visible step returns without animating. The finish notification
            // above has already run by then.
            if (this.currentStep.stepType == this.stepIndex) {
                return;
            }

            // A signed step difference: going from 2 back to 1 gives -1, and going from 1 to 2
            // gives 1.
            animationOrientation = this.stepIndex - this.currentStep.stepType;

            this.currentStep.animateOut(animationOrientation);
        }

        // Reusing a step created earlier keeps the views it built when the user returns to it.
        this.currentStep = this.findCurrentStep();

        switch (this.stepIndex) {
            case 0:
                if (this.currentStep == null) {
                    this.currentStep = new LanguageStep(this.context);
                    this.steps.add(this.currentStep);
                }
            break;

            case 1:
            if (this.currentStep == null) {
                this.currentStep = new LevelStep(this.context);
                this.steps.add(this.currentStep);
            }
            break;

            case 2:
            if (this.currentStep == null) {
                this.currentStep = new FontSizeStep(this.context);
                this.steps.add(this.currentStep);
            }
            break;

            default:
                // Step 3 is created only once. Before languages are chosen it shows the loading
                // view. Otherwise stepIndex is bumped to 4 and the TTS view is used, still
                // animating with the direction computed for 3.
                if (this.stepIndex == 3 && this.currentStep == null) {
                    if (!this.langChosen) {
                        this.currentStep = new LoadingStep(this.context);
                    } else {
                        this.stepIndex = 4;

                        this.currentStep = new TtsStep(this.context);
                    }

                    this.steps.add(this.currentStep);

                    // Hiding the nav bar leaves no Prev/Next from here on, so only
                    // onLanguageSelected or the TTS buttons move things on.
                    this.navBar.setVisibility(View.GONE);
                }

                // Reached for index 4, for example when onLanguageSelected advances from the
                // loading view and no TTS step exists yet.
                if (this.currentStep == null) {
                    this.currentStep = new TtsStep(this.context);
                    this.steps.add(this.currentStep);

                    this.navBar.setVisibility(View.GONE);
                }
            break;
        }

        if (this.currentStep != null) {
            // Step views stay children of stepContainer once added. Leaving a step only animates
            // it to GONE.
            if (this.currentStep.getParent() == null) {
                this.stepContainer.addView(this.currentStep);
            }

            this.currentStep.animateIn(animationOrientation);
        }
    }

    private void finishSetup() {
        // Before languages are chosen this does nothing, so the TTS buttons cannot close the
        // dialog early.
        if (this.langChosen) {
             Prefs.putBoolean("isSetupDialogShowedBefore", true);

            this.dismiss();
        }
    }

    /**
     * Linear search that returns the first step whose stepType equals stepIndex, or null if none
     * was created yet.
     */
    private SetupStep findCurrentStep() {
        for (SetupStep st : steps) {
            if (st.stepType == this.stepIndex) {
                return st;
            }
        }

        return null;
    }

    /**
     * Reads the flag that only finishSetup writes.
     */
    public static boolean wasSetupShown() {
        return Prefs.getBoolean("isSetupDialogShowedBefore", false);
    }

    /**
     * Each step is a vertical LinearLayout that starts GONE. animateIn makes it visible as its
     * animation starts, and animateOut hides it again when its animation ends or is cancelled.
     */
    private abstract class SetupStep extends LinearLayout {
        protected TextView createText(String text) {
            TextView textView = new TextView(SetupDialog.this.context);
            textView.setTextSize(18);
            textView.setAlpha(0.9f);
            textView.setText(text);
            textView.setTextColor(Colors.getCardFontColor());
            textView.setLayoutParams(textParams);

            return textView;
        }

        public void animateIn(int direction) {
            AnimatorSet animSet = Animations.createShowAnimation(this, direction);

            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Needed because every step is constructed GONE and would otherwise animate
                    // while invisible.
                    SetupStep.this.setVisibility(View.VISIBLE);
                }
            });

            animSet.start();
        }

        public void animateOut(int direction) {
            AnimatorSet animSet = Animations.createHideAnimation(this, direction);

            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    SetupStep.this.setVisibility(View.GONE);
                }

                // A hide cut short by a newer animation still ends GONE, so steps never stack
                // visibly in the container.
                @Override
                public void onAnimationCancel(Animator animation){
                    SetupStep.this.setVisibility(View.GONE);
                }
            });

            animSet.start();
        }

        private SetupStep(Context context, int type) {
            super(context);

            this.stepType = type;

            setOrientation(LinearLayout.VERTICAL);

            this.padding = Dimens.dpToPx(context, 10);

            this.textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.textParams.setMargins(this.padding / 2, this.padding, 0, this.padding / 2);

            // RelativeLayout params because each step is added directly to stepContainer, which is
            // a RelativeLayout.
            ViewGroup.MarginLayoutParams layParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParams.setMargins(this.padding, this.padding, this.padding, this.padding);

            setLayoutParams(layParams);
            setVisibility(View.GONE);
        }

        protected final int padding;
        /**
         * Equals the stepIndex value this step is shown for; findCurrentStep matches on it.
         */
        final int stepType;
        private final LinearLayout.LayoutParams textParams;
    }

    private class LanguageStep extends SetupStep {
        private LanguageStep(Context context) {
            super(context, 0);

            String txtTitle = Strings.get(SetupDialog.this.context, "yourLang");

            addView(createText(txtTitle));

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding);

            ActionButton langButton = new ActionButton(SetupDialog.this.context);
            langButton.setBackColor(Colors.getCardColor());
            langButton.setFontColor(Colors.getCardFontColor());
            langButton.setLayoutParams(btnParams);
            langButton.setText(AdBannerScreen.getAdSettings().getNativeLanguage().getName());
            // The displayed native language is saved as soon as the step is built, so the user
            // does not have to tap anything.
            Prefs.putString("nativeLangCode", AdBannerScreen.getAdSettings().getNativeLanguage().getCode());

            langButton.setElevation(this.padding / 2.0f);

            int imgSize = Dimens.dpToPx(SetupDialog.this.context, 48);

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgParams.width = imgSize;
            imgParams.height = imgSize;
            imgParams.setMargins(this.padding, this.padding, this.padding, this.padding);

            ImageView flagImage = new ImageView(SetupDialog.this.context);
            flagImage.setLayoutParams(imgParams);
            // Index 1 places the flag after the button's first child.
            langButton.addView(flagImage, 1);
            flagImage.setImageResource(AdBannerScreen.getAdSettings().getNativeLanguage().getIconResource());

            langButton.setOnClickListener(view -> applyLanguage(flagImage, langButton, view));
            addView(langButton);
        }

        /**
         * Each tap sets the native language from the current other language's code, saves the new
         * native code, and refreshes the flag and label from it.
         */
        private static void applyLanguage(ImageView flagImage, ActionButton langButton, View view) {
            AdBannerScreen.getAdSettings().setNativeLanguage(AdBannerScreen.getAdSettings().getOtherLanguage().getCode());
            Prefs.putString("nativeLangCode", AdBannerScreen.getAdSettings().getNativeLanguage().getCode());

            flagImage.setImageResource(AdBannerScreen.getAdSettings().getNativeLanguage().getIconResource());
            langButton.setText(AdBannerScreen.getAdSettings().getNativeLanguage().getName());
        }
    }

    private class LevelStep extends SetupStep {
        private LevelStep(Context context){
            super(context, 1);

            String txtTitle = Strings.get(SetupDialog.this.context, "yourLevel");

            addView(createText(txtTitle));

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding);

            ActionButton levelBtn = new ActionButton(SetupDialog.this.context);
            // The label is the level number, two tabs, and a string looked up by key; for example,
            // level 2 reads the "userLevel2" string.
            levelBtn.setText(Prefs.getLevel() + "\t\t" + Strings.get(SetupDialog.this.context, "userLevel" + Prefs.getLevel()));
            levelBtn.setLayoutParams(btnParams);

            levelBtn.setElevation(this.padding / 2.0f);

            levelBtn.setOnClickListener(view -> incrementLevel(levelBtn, view));
            levelBtn.setElevation(this.padding / 2.0f);
            addView(levelBtn);
        }

        private void incrementLevel(ActionButton levelBtn, View view) {
            Prefs.setLevel(Prefs.getLevel() + 1);

            // Rereads the level after storing it, so the label shows whatever Prefs kept.
            levelBtn.setText(Prefs.getLevel() + "\t\t" + Strings.get(SetupDialog.this.context, "userLevel" + Prefs.getLevel()));
        }
    }

    private class FontSizeStep extends SetupStep {
        private FontSizeStep(Context context){
            super(context, 2);

            String txtTitle = Strings.get(SetupDialog.this.context, "fontSize");

            TextView textView = createText(txtTitle);
            // The title is drawn at the current font size, giving a live preview as the slider
            // moves.
            textView.setTextSize(Prefs.getFontSize());

            RelativeLayout fontLay = new RelativeLayout(SetupDialog.this.context);
            fontLay.setMinimumHeight(Dimens.dpToPx(SetupDialog.this.context, 60));
            fontLay.addView(textView);

            addView(fontLay);

            LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            seekBarParams.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding * 2);

            SeekBarSlider seekBarSlider = new SeekBarSlider(SetupDialog.this.context, 20);
            // Maps font sizes 10 to 30 onto 0 to 1; for example, size 18 gives (18 - 10) / 20 =
            // 0.4.
            seekBarSlider.setRate((Prefs.getFontSize() - 10.0f) / 20.0f);
            seekBarSlider.setLayoutParams(seekBarParams);
            seekBarSlider.setElevation(this.padding / 2.0f);
            seekBarSlider.setOnValueChangedListener(value -> applyFontScale(textView, value));
            addView(seekBarSlider);
        }

        private static void applyFontScale(TextView textView, float value) {
            // Inverse of the mapping used for setRate: a value of 0.4 gives 10 + 0.4 * 20 = 18.
            Prefs.setFontSize(10.0f + value * 20.0f);

            textView.setTextSize(Prefs.getFontSize());
        }
    }

    private class LoadingStep extends SetupStep {
        private LoadingStep(Context context) {
            super(context, 3);

            String txtTitle = Strings.get(SetupDialog.this.context, "dbInsTitle");

            addView(createText(txtTitle));

            ProgressBar pb = new ProgressBar(SetupDialog.this.context);
            pb.setIndeterminate(true);

            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            pb.setLayoutParams(pbParams);
            pb.getIndeterminateDrawable()
                .setColorFilter(new LightingColorFilter(Colors.getPrimaryColor(), Colors.getPrimaryColor()));

            addView(pb);
        }
    }

    private class TtsStep extends SetupStep {
        private TtsStep(Context context) {
            super(context, 4);

            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParams.setMargins(this.padding, this.padding * 2, this.padding, this.padding * 2);
            layParams.gravity = Gravity.CENTER_HORIZONTAL;

            // The install-engine branch is used only when no engine is found and none is reported
            // available.
            if (TtsUtils.findEngine() == -1 && !TtsUtils.isEngineAvailable()) {
                TextView txtView = createText(Strings.get(SetupDialog.this.context, "notFoundTtsEngineMessage"));
                txtView .setTextSize(20);

                addView(txtView);

                ActionButton openStoreBtn = new ActionButton(SetupDialog.this.context);
                openStoreBtn.setText("Install Google TTS engine");
                openStoreBtn.setSymbol(Icon.Download);
                openStoreBtn.setLayoutParams(layParams);
                openStoreBtn.setOnClickListener(view -> openStore(view));

                addView(openStoreBtn);
            } else {
                String baseLang = Strings.toLocaleCode(AdBannerScreen.getAdSettings().getBaseLanguage().getCode());
                String targLang = Strings.toLocaleCode(AdBannerScreen.getAdSettings().getTargetLanguage().getCode());

                // Index 0 holds the base language's voice data result and index 1 the target's. A
                // null result skips the missing-data notice.
                Boolean[] baseTtsSupported = TtsUtils.checkVoiceData(baseLang, targLang);

                if (baseTtsSupported != null) {
                    // The notice appears only when a language lacks voice data that the engine
                    // could support.
                    if ((!baseTtsSupported[0] && TtsUtils.isLanguageSupported(baseLang)) ||
                        (!baseTtsSupported[1] && TtsUtils.isLanguageSupported(targLang))) {
                        TextView txtView = createText(Strings.get(SetupDialog.this.context, "missingVoiceData"));
                        txtView.setTextSize(23);
                        addView(txtView);

                        // Names the base language if its data is missing, otherwise the target
                        // language.
                        TextView descText = createText(Strings.get(SetupDialog.this.context, "missingVoiceDataMessage") + ((!baseTtsSupported[0]) ? Strings.toLocale(baseLang).getDisplayName() : Strings.toLocale(targLang).getDisplayName()));
                        addView(descText);

                        ActionButton openInstall = new ActionButton(SetupDialog.this.context);
                        openInstall.setSymbol(Icon.Download);
                        openInstall.setText(Strings.get(SetupDialog.this.context, "installVoiceData"));
                        openInstall.setLayoutParams(layParams);

                        openInstall.setElevation(this.padding / 2.0f);

                        openInstall.setOnClickListener(view -> openTtsSettings(view));
                        addView(openInstall);
                    }
                }
            }

            // The start button is added in every branch, so each TTS step can call finishSetup.
            ActionButton closeDialogBtn = new ActionButton(SetupDialog.this.context);
            closeDialogBtn.setSymbol(Icon.Check);
            closeDialogBtn.setText(Strings.get(SetupDialog.this.context, "letsStart"));
            closeDialogBtn.setLayoutParams(layParams);

            closeDialogBtn.setElevation(this.padding / 2.0f);

            closeDialogBtn.setOnClickListener(view -> finishFromTts(view));

            addView(closeDialogBtn);
        }

        private void openStore(View view) {
            TtsUtils.onInstallRequested();

            // Setup is finished before leaving for the store, so the dialog does not reappear when
            // the user returns.
            SetupDialog.this.finishSetup();
            try {
                SetupDialog.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts")));
            } catch (ActivityNotFoundException e) {
                Toasts.show(SetupDialog.this.parentLayout, "Play Store is not installed on device!", Icon.Exclamation);
            }
        }

        private void openTtsSettings(View view) {
            SetupDialog.this.finishSetup();
            try {
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                SetupDialog.this.activity.startActivity(installTTSIntent);
            } catch (Exception e) {
                Toasts.show(SetupDialog.this.parentLayout, "Text-to-speech engine settings cannot open.", Icon.Exclamation);

                Logger.log(e);
            }
        }

        private void finishFromTts(View view) {
            SetupDialog.this.finishSetup();
        }
    }

    private void onPreviousClick(ActionButton prevStepBtn, View view) {
        if (this.stepIndex > 0) {
             this.stepIndex--;
            this.updateStep();
        }

        // Previous is hidden below index 2, so from the level step (1) the user cannot go back to
        // the language step.
        if (this.stepIndex < 2) {
            prevStepBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void onNextClick(ActionButton prevStepBtn, View view) {
        // Advances only while stepIndex is at most maxStep; past the font-size step the nav bar is
        // hidden anyway.
        if (this.stepIndex <= this.maxStep) {
             this.stepIndex++;
            this.updateStep();
        }

        // Previous appears from step 2 on, matching the threshold used in onPreviousClick.
        if (this.stepIndex > 1) {
            prevStepBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The Boolean argument is ignored; any call counts as languages chosen.
     */
    private void onLanguageSelected(Boolean selected) {
         langChosen = true;

        // Advances only when the loading view is up. Otherwise the flag just makes a later step 3
        // go straight to TTS.
        if (this.stepIndex == 3) {
            this.stepIndex++;
            this.updateStep();
        }
    }

    /**
     * Returns the listener that forwards to onLanguageSelected, for whatever code reports when
     * languages are ready.
     */
    public BackgroundRunner.LanguageListener getListener() {
        return langListener;
    }

    /**
     * Takes effect at the next updateStep that shows a step above 0, and fires only once.
     */
    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
    }

    public static interface FinishListener {
        void onFinish();
    }

    private final RelativeLayout stepContainer;
    private final LinearLayout navBar;
    /**
     * Highest step index, that of the TTS step.
     */
    private final int maxStep = 4;
    private final ArrayList<SetupStep> steps = new ArrayList<>();
    private SetupStep currentStep;
    private int stepIndex = 0;
    private FinishListener finishListener;
    /**
     * Set only when the finish listener has actually been called.
     */
    private boolean finishNotified = false;
    private final BackgroundRunner.LanguageListener langListener;
    private final Activity activity;
}
