/*
 * Exercises the clipboard bubble of OverlayShowingService: each test creates the service with
 * overlay drawing allowed and reads its private overlayLayout by reflection, then copies text to
 * the system clipboard and checks the bubble's visibility and word card, its tap, its auto-hide
 * timer and its drag. Settings are reset and AppsActivity.visible cleared first, since a visible
 * AppsActivity keeps the bubble hidden.
 */
package com.bratenix.porengfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.dictionary.card.WordCard;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** The clipboard bubble of the service MainActivity starts when overlays are allowed. */
@RunWith(RobolectricTestRunner.class)
public class OverlayShowingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<OverlayShowingService> controller;
    private LinearLayout bubble;

    @Before
    public void setUp() throws Exception {
        SettingsReset.reset();
        AppsActivity.visible = false;
        ShadowSettings.setCanDrawOverlays(true);
        // Calling create alone is enough for the copies below to reach the bubble.
        controller = Robolectric.buildService(OverlayShowingService.class).create();
        Field field = OverlayShowingService.class.getDeclaredField("overlayLayout");
        field.setAccessible(true);
        bubble = (LinearLayout) field.get(controller.get());
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    private String card() {
        // The bubble's second child is the card; its first two TextViews give the word and its
        // translations.
        WordCard.Item card = (WordCard.Item) bubble.getChildAt(1);
        return ((TextView) card.getChildAt(0)).getText() + " = " + ((TextView) card.getChildAt(1)).getText();
    }

    private void touch(int action, float x, float y) {
        // Events use downTime 0 and metaState 0; the coordinates are passed straight to the
        // bubble.
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aCopiedWordShowsTheBubbleWithItsTranslationAndATapLooksItUp() {
        // The blanks are trimmed: the card and the lookup use house.
        copy(" house ");
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("house = casa, lar", card());

        bubble.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("house", intent.getStringExtra("word"));
        assertEquals(View.GONE, bubble.getVisibility());
    }

    @Test
    public void theBubbleFollowsItsRules() {
        // A one-letter copy leaves the bubble hidden, and so does any copy while AppsActivity is
        // visible.
        copy("x");
        assertEquals(View.GONE, bubble.getVisibility());
        AppsActivity.visible = true;
        copy("house");
        assertEquals(View.GONE, bubble.getVisibility());
        AppsActivity.visible = false;

        // Portuguese is looked up the other way; 22 characters or more are not translated.
        copy("casa");
        assertEquals("casa = house, home", card());
        copy("a text of many characters");
        // The long text is 25 characters, so no card is added after the first child.
        assertEquals(1, bubble.getChildCount());

        // The clock has not moved since the last copy: the bubble is still up at 4.5 s and gone by
        // 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(View.VISIBLE, bubble.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, bubble.getVisibility());

        // A drag from (10, 10) to (110, 60) moves the bubble by 100 and 50, which are saved under
        // overlayposx and overlayposy, and it opens no activity.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 110, 60);
        touch(MotionEvent.ACTION_UP, 110, 60);
        assertEquals(100, AppSettings.getInt("overlayposx", 0));
        assertEquals(50, AppSettings.getInt("overlayposy", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theServiceStoppedWhileTheBubbleShowsLeavesNoTimerBehind() {
        copy("house");
        // There is no assertion: the test passes when running past the five-second hide throws
        // nothing from the destroyed service.
        controller.destroy();
        // The auto-hide would have come after five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }
}
