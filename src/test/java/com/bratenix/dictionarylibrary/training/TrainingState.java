/*
 * Clears and rebuilds the app state that tests share through static fields. reset clears the
 * settings, nulls the instance field of five singleton classes, puts two cached counts back to -1
 * and releases LanguageUtils; app resets, builds a set-up activity and makes Portuguese native;
 * installed also loads the training words.
 */
package com.bratenix.dictionarylibrary.training;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import app.language.LanguageUtils;
import app.lib.features.dictionary.TrainingDbInstaller;
import app.phrase.ui.PhrasesDatabase;
import app.rewards.AdUnitHolder;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;

import com.bratenix.porengfree.LanguageConfig;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The app's singletons keep the context of the test that made them: this starts each test afresh. */
public final class TrainingState {

    public static void reset() throws Exception {
        SettingsReset.reset();
        for (Class<?> type : new Class<?>[]{TrainingDbInstaller.class, TrainingItemDatabase.class,
                TrainingRecordDatabase.class, TrainingProgress.class, PhrasesDatabase.class})
            setStatic(type, "instance", null);
        // The cached counts are reset along with the instances, so a new database does not report
        // the last test's count.
        setStatic(TrainingItemDatabase.class, "cachedItemCount", -1L);
        setStatic(PhrasesDatabase.class, "cachedCount", -1L);
        LanguageUtils.release();
    }

    /** An activity set up as AppsActivity sets it up (Portuguese native), without the training words. */
    public static <T extends Activity> T app(Class<T> type) throws Exception {
        reset();
        T activity = Robolectric.buildActivity(type).setup().get();
        AppSettings.init(activity.getApplicationContext());
        LanguageConfig config = LanguageConfig.getInstance(activity);
        config.setNativeLanguage("pt");
        // AdBannerScreen reads its config from this static.
        AdUnitHolder.languageConfig = config;
        return activity;
    }

    /** The same, over the installed training words. */
    public static <T extends Activity> T installed(Class<T> type) throws Exception {
        T activity = app(type);
        // The install posts work to loopers; idleAll runs it before the activity is returned.
        TrainingItemDatabase.getInstance(activity).initialize(activity, null);
        idleAll();
        return activity;
    }

    public static void idleAll() {
        // Three rounds over every looper also run work that one looper's tasks post to another.
        for (int i = 0; i < 3; i++)
            for (Looper looper : ShadowLooper.getAllLoopers())
                shadowOf(looper).idle();
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // An open helper is closed before it is dropped, so its database is not left open into the
        // next test.
        if (field.get(null) instanceof SQLiteOpenHelper)
            ((SQLiteOpenHelper) field.get(null)).close();
        field.set(null, value);
    }
}
