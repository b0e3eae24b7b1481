package app.lib.features.dictionary;

import android.app.Activity;
import android.content.Context;

import app.phrase.ui.PhrasesDatabase;
import app.settings2.AppSettings;
import app.tasks.BackgroundTask;
import app.ui.AdBannerScreen;
import app.ui.dialog.Dialog;

import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;

/**
 * Fills the training words and the phrases on the first start while a dialog waits. Both inserts
 * save a resume index after every row, so an install cut off runs again on the next start and
 * goes on where it stopped; only a complete one sets AppSettings.isTrainingDbInstalled.
 */
public class TrainingDbInstaller {

    private static TrainingDbInstaller instance;
    private final Context context;

    private TrainingDbInstaller(Context context) {
        this.context = context;
    }

    public static TrainingDbInstaller getInstance(Context context) {
        if (instance == null)
            instance = new TrainingDbInstaller(context.getApplicationContext());
        return instance;
    }

    /** Shows the dialog over the activity and dismisses it when the install has ended. */
    public void showDialog(Activity activity, final Dialog dialog) {
        dialog.show(activity.findViewById(android.R.id.content));
        final String langCode = AdBannerScreen.getAdSettings().getTrainingLanguage().getLanguageCode();
        TrainingItemDatabase.getInstance(context).initialize(context, new BackgroundTask.LanguageListener() {
            @Override
            public void onResult(final Boolean itemsSaved) {
                PhrasesDatabase.getInstance(context).loadPhrases(context, langCode, new PhrasesDatabase.Callback() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onDone() {
                        if (Boolean.TRUE.equals(itemsSaved) && AppSettings.getBoolean("phrasesSaved", false))
                            AppSettings.setTrainingDbInstalled(true);
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
