/*
 * Keeps the app's preferences in one SharedPreferences file, "app_settings", which init opens.
 * Typed getters load each value into a static field on first use, and setters update that field
 * and persist it through the save helpers. Until init has run, reads return their defaults and
 * writes reach only the cached fields. The ad-free state combines three things: the premium flag,
 * a no-ads expiry timestamp, and the time of the last grant. getNoAdsTime uses the last-grant time
 * to notice that the device clock has moved back.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public final class AppSettings {

    /**
     * Null until init runs. While it is null, every get helper returns its default and every save
     * helper does nothing, but setters still update the cached field for the life of the process.
     */
    private static SharedPreferences prefs;

    private static final int     defaultThemeColor    = Color.argb(255, 26, 115, 232);

    /**
     * These fields are cached copies of stored values. A 0 or -1 marks a value not yet read, and
     * most getters load it from prefs when they see that marker. A stored value equal to the
     * marker is read again on every call.
     */
    private static int themeColor = 0;
    private static float fontSize = 0;
    private static final int defaultFontColor = Color.argb(255,10,10,10);
    private static int fontColor = 0;
    private static final int defaultBackColor = Color.argb(255,250,250,250);
    private static int backColor = 0;
    private static int testQuestionsCount = 0;
    private static int randomPhraseStatus = -1;
    private static int randomWordStatus = -1;
    private static int premium = -1;
    private static int sortFavs = -1;
    private static float speechRate = 0;
    private static int firstLangCount = -1;
    private static int secondLangCount = -1;
    private static int hasLangButton = -1;
    private static int canPasteClipboard = -1;
    private static int canStartDictionary = -1;
    private static int userLevel = -1;
    private static long noAdsTime = -1;
    private static long lastAddingAdsTime = -1;
    /**
     * Only a true value stays cached. While it is false, isTrainingDbInstalled reads the
     * preference again on every call.
     */
    private static boolean trainingDbInstalled;

    public static boolean isLightTheme() {
        // Compares the cached field directly, so it reports false until getBackColor or
        // setLightTheme has loaded backColor.
        return backColor == defaultBackColor;
    }

    public static boolean isPremium() {
        // Stored as 1 or 0 under appIsPremium; a missing key counts as not premium.
        if (premium == -1) premium = getInt("appIsPremium", 0);
        return (premium == 1);
    }

    public static boolean isSortFavs() {
        if (sortFavs == -1) sortFavs = getInt("isSortFavsKey", 0);
        return (sortFavs == 1);
    }

    public static boolean isTrainingDbInstalled() {
        if (!trainingDbInstalled) trainingDbInstalled = getBoolean("istrainingdbinstalled", false);
        return trainingDbInstalled;
    }

    private static void setBackColor(int backColor) {
        AppSettings.backColor = backColor;
        saveInt("backColor", backColor);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * get right after a save already sees the new value.
     */
    public static void saveBoolean(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }

    public static void saveFloat(String key, float value) {
        if (prefs != null) prefs.edit().putFloat(key, value).apply();
    }

    private static void setFontColor(int fontColor) {
        AppSettings.fontColor = fontColor;
        saveInt("fontColor", fontColor);
    }

    public static void setFontSize(float fontSize) {
        AppSettings.fontSize = fontSize;
        saveFloat("fontSize", fontSize);
    }

    public static void setHasLangButton(boolean on) {
        AppSettings.hasLangButton = on ? 1 : 0;
        saveInt("hasLangButtonKey", on ? 1 : 0);
    }

    public static void saveInt(String key, int value) {
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    /**
     * light=true stores the dark font on the light back color, and light=false the reverse;
     * isLightTheme follows the stored back color.
     */
    public static void setLightTheme(boolean light) {
        if (light) {
            setFontColor(defaultFontColor);
            setBackColor(defaultBackColor);
        } else {
            setFontColor(defaultBackColor);
            setBackColor(Color.argb(255,41,41,41));
        }
    }

    public static void setPremium(boolean premium) {
        AppSettings.premium = premium ? 1 : 0;
        saveInt("appIsPremium", premium ? 1 : 0);
    }

    public static void setSortFavs(boolean sortFavs) {
        AppSettings.sortFavs = sortFavs ? 1 : 0;
        saveInt("isSortFavsKey", sortFavs ? 1 : 0);
    }

    public static void setTrainingDbInstalled(boolean trainingDbInstalled) {
        AppSettings.trainingDbInstalled = trainingDbInstalled;
        saveBoolean("istrainingdbinstalled", trainingDbInstalled);
    }

    private static void setLastAddingAdsTime(long lastAddingAdsTime) {
        AppSettings.lastAddingAdsTime = lastAddingAdsTime;
        saveLong("lastAddingAdsTime", lastAddingAdsTime);
    }

    public static void saveLong(String key, long value) {
        if (prefs != null) prefs.edit().putLong(key, value).apply();
    }

    private static void setNoAdsTime(long noAdsTime) {
        AppSettings.noAdsTime = noAdsTime;
        saveLong("noAdsTimeKey",noAdsTime);
    }

    public static void setCanPasteClipboard(boolean on) {
        canPasteClipboard = on ? 1 : 0;
        saveInt("canPasteClipboard", on ? 1 : 0);
    }

    public static void setRandomPhraseStatus(int randomPhraseStatus) {
        AppSettings.randomPhraseStatus = randomPhraseStatus;
        saveInt("randomPhraseStatu", randomPhraseStatus);
    }

    public static void setRandomWordStatus(int randomWordStatus) {
        AppSettings.randomWordStatus = randomWordStatus;
        saveInt("randomWordStatu", randomWordStatus);
    }

    public static void setSpeechRate(float speechRate) {
        // Clamps to 0.5..1.5 before caching and saving: setSpeechRate(2f) stores 1.5 and
        // setSpeechRate(0.2f) stores 0.5.
        AppSettings.speechRate = Math.min(Math.max(speechRate, 0.5f), 1.5f);
        saveFloat("SpeechRate", AppSettings.speechRate);
    }

    public static void setCanStartDictionary(boolean on) {
        canStartDictionary = on ? 1 : 0;
        saveInt("canStartDictionary", on ? 1 : 0);
    }

    public static void saveString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public static void setTestQuestionsCount(int testQuestionsCount) {
        AppSettings.testQuestionsCount = testQuestionsCount;
        saveInt("testQuestionsCount", testQuestionsCount);
    }

    public static void setThemeColor(int color) {
        themeColor = color;
        saveInt("themeColor", themeColor);
    }

    public static void incrementFirstLangCount() {
        // Loads the counter before the first increment, so a new process continues from the stored
        // count instead of restarting at 0; a stored 7 becomes 8.
        if (firstLangCount < 0) firstLangCount = getInt("firstLangCount", 0);
        firstLangCount++;
        saveInt("firstLangCount", firstLangCount);
    }

    public static void setUserLevel(int userLevel) {
        // levels wrap around between 1 and 4
        AppSettings.userLevel = userLevel;
        // setUserLevel(5) stores 1 and setUserLevel(0) stores 4, so stepping past either end
        // cycles. Values in 1..4 are stored as given.
        if (userLevel > 4) AppSettings.userLevel = 1;
        else if (userLevel < 1) AppSettings.userLevel = 4;
        saveInt("userLevelKey", AppSettings.userLevel);
    }

    /**
     * Extends the expiry from whichever is later, the current expiry or now. With now at 1000, an
     * expiry of 3000 plus 500 gives 3500, while an expired 800 plus 500 gives 1500. The grant time
     * is then recorded so getNoAdsTime can detect a clock moved back.
     */
    public static void addNoAdsTime(long time) {
        long t = getNoAdsTime();
        if (t < System.currentTimeMillis()) {
            t = System.currentTimeMillis();
        }
        t += time;
        setNoAdsTime(t);
        setLastAddingAdsTime(System.currentTimeMillis());
    }

    public static void incrementSecondLangCount() {
        if (secondLangCount < 0) secondLangCount = getInt("SecondLangCount", 0);
        secondLangCount++;
        saveInt("SecondLangCount", secondLangCount);
    }

    public static boolean canPasteClipboard() {
        if (canPasteClipboard == -1) canPasteClipboard = getInt("canPasteClipboard", 0);
        return (canPasteClipboard == 1);
    }

    public static boolean canStartDictionary() {
        if (canStartDictionary == -1) canStartDictionary = getInt("canStartDictionary", 0);
        return (canStartDictionary == 1);
    }

    public static boolean isAdFree() {
        // Premium always counts as ad-free. Otherwise an expiry that has passed is cleared to 0
        // together with the last-grant time, so later calls skip the clock check in getNoAdsTime.
        if (isPremium() || getNoAdsTime() > System.currentTimeMillis()) return true;
        if (getNoAdsTime() != 0) {
            AppSettings.setNoAdsTime(0);
            AppSettings.setLastAddingAdsTime(0);
        }
        return false;
    }

    public static int getBackColor() {
        // The default applies only when the key is missing. Because 0 is the unloaded marker, a
        // stored 0 would be read again on each call.
        if (backColor == 0) backColor = getInt("backColor", defaultBackColor);
        return backColor;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return (prefs == null) ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static int getFirstLangCount() {
        if (firstLangCount < 0) firstLangCount = getInt("firstLangCount", 0);
        return firstLangCount;
    }

    public static float getFloat(String key, float defaultValue) {
        return (prefs == null) ? defaultValue : prefs.getFloat(key, defaultValue);
    }

    public static int getFontColor() {
        if (fontColor == 0) fontColor = getInt("fontColor", defaultFontColor);
        return fontColor;
    }

    public static float getFontSize() {
        // 19f is the size used when none is stored.
        if (fontSize == 0) fontSize = getFloat("fontSize", 19f);
        return fontSize;
    }

    public static int getInt(String key, int defaultValue) {
        return (prefs == null) ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public static long getLastAddingAdsTime() {
        if (lastAddingAdsTime == -1) {
            lastAddingAdsTime = getLong("lastAddingAdsTime", 0);
        }
        return lastAddingAdsTime;
    }

    public static long getLong(String key, long defaultValue) {
        return (prefs == null) ? defaultValue : prefs.getLong(key, defaultValue);
    }

    public static long getNoAdsTime() {
        // 0 means no ad-free time has been granted or the last grant was cleared.
        if (noAdsTime == -1) {
            noAdsTime = getLong("noAdsTimeKey",0);
        }
        // the clock was set back since the last purchase: shorten the ad-free period accordingly
        if (noAdsTime != 0 && getLastAddingAdsTime() > System.currentTimeMillis()) {
            noAdsTime -= (getLastAddingAdsTime() - System.currentTimeMillis());
            setLastAddingAdsTime(System.currentTimeMillis());
            setNoAdsTime(noAdsTime);
        }
        return noAdsTime;
    }

    public static int getRandomPhraseStatus() {
        if (randomPhraseStatus == -1) randomPhraseStatus = getInt("randomPhraseStatu", 0);
        return randomPhraseStatus;
    }

    public static int getRandomWordStatus() {
        // Word status defaults to 1 and phrase status to 0. Each getter reads the same key string
        // that its setter writes.
        if (randomWordStatus == -1) randomWordStatus = getInt("randomWordStatu", 1);
        return randomWordStatus;
    }

    public static int getSecondLangCount() {
        if (secondLangCount < 0) secondLangCount = getInt("SecondLangCount", 0);
        return secondLangCount;
    }

    public static float getSpeechRate() {
        if (speechRate == 0) speechRate = getFloat("SpeechRate", 1f);
        return speechRate;
    }

    public static String getString(String key, String defaultValue) {
        return (prefs == null) ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static int getTestQuestionsCount() {
        // 10 questions when nothing is stored.
        if (testQuestionsCount == 0) testQuestionsCount = getInt("testQuestionsCount", 10);
        return testQuestionsCount;
    }

    public static int getThemeColor() {
        if (themeColor == 0) themeColor = getInt("themeColor", defaultThemeColor);
        return themeColor;
    }

    public static int getUserLevel() {
        if (userLevel == -1) {
            // Clamps rather than wraps: a stored 7 reads as 4 and a stored 0 as 1, and a missing
            // key gives 4. setUserLevel wraps instead.
            userLevel = getInt("userLevelKey", 4);
            if (userLevel > 4) userLevel = 4;
            else if (userLevel < 1) userLevel = 1;
        }
        return userLevel;
    }

    public static boolean hasLangButton() {
        if (hasLangButton == -1) hasLangButton = getInt("hasLangButtonKey", 0);
        return (hasLangButton == 1);
    }

    public static void init(Context ctx) {
        // Only the first call opens the file; later calls, even with another Context, keep the
        // existing instance. MODE_PRIVATE limits the file to this app.
        if (prefs == null) prefs = ctx.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

}
