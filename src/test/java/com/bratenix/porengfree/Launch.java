/*
 * Chains a stub translation server, MainActivity and, when it starts one, AppsActivity in a single
 * run, idling looper and real time after each start so background work reaches the screen before
 * the window is drawn and its text walked. The server's address goes into the settings before any
 * activity starts.
 */
package com.bratenix.porengfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.translate.TranslationService;
import app.translate.stub.TranslationServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as Android does: MainActivity with the extras given as system properties
 * (-DpageId=N, -Dword=...), then the AppsActivity it starts, if any. Prints the text on the screen
 * and writes a screenshot (-Dscreenshot=file.png). Not a test: surefire's default includes skip
 * it; run it with `mvn -q -B test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        TranslationServer server = TranslationServer.start(0);
        AppSettings.init(RuntimeEnvironment.getApplication());
        // Settings must be initialised before the address is saved, and it is saved before
        // MainActivity starts so the app finds it from the first screen on.
        AppSettings.saveString(TranslationService.ADDRESS_KEY, server.getAddress());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (System.getProperty("pageId") != null)
            start.putExtra("pageId", Integer.parseInt(System.getProperty("pageId")));
        if (System.getProperty("word") != null)
            start.putExtra("word", System.getProperty("word"));
        Activity shown = Robolectric.buildActivity(MainActivity.class, start).setup().visible().get();
        idle();
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Only an AppsActivity start is followed; its page id is printed, 1 when the extra is
        // absent.
        if (next != null && AppsActivity.class.getName().equals(next.getComponent().getClassName())) {
            System.out.println("page " + next.getIntExtra("pageId", 1));
            shown = Robolectric.buildActivity(AppsActivity.class, next).setup().visible().get();
            idle();
        }

        View root = shown.getWindow().getDecorView().getRootView();
        // The bitmap takes the root view's laid-out size; for a root filling the 360x640 dp screen
        // that is 720x1280 pixels at xhdpi's 2x density.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Made absolute so the printed path shows where a relative name, such as the default
        // target/screenshot.png, was written.
        File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        printText(root);
        server.stop();
    }

    /** Runs the background work (installer, translations) and what it posts back, for about 2 s. */
    private static void idle() throws InterruptedException {
        // Twenty rounds with 100 ms sleeps give threads outside the loopers real time to post
        // their results, which the next round then runs.
        for (int i = 0; i < 20; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers())
                shadowOf(looper).idle();
            Thread.sleep(100);
        }
    }

    private static void printText(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printText(((ViewGroup) view).getChildAt(i));
        }
    }
}
