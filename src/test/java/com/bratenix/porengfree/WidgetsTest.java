package com.bratenix.porengfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.language.Language;
import app.search.ui.Entry;
import app.search.ui.Result;
import app.search.ui.TextSegment;
import app.search.ui.WeightedWord;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;

import com.android.internal.appwidget.IAppWidgetService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widgets as the launcher shows them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;
    private RemoteViews providerViews;

    @Before
    public void setUp() {
        SettingsReset.reset();
        AppSettings.init(app);
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
    }

    /** Taps the view and returns the activity that its intent started. */
    private Intent tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void theSearchWidgetsButtonsOpenMainActivityOnTheirPages() {
        AppSettings.saveInt("widgetBackColor", 0xFF112233);
        View widget = widgets.getViewFor(widgets.createWidget(SearchAppWidget.class, R.layout.search_app_widget));

        int[] buttons = {R.id.searchappwidget_dictionarybutton, R.id.searchappwidget_translatorbutton,
                R.id.searchappwidget_testbutton, R.id.searchappwidget_flashcardbutton};
        int[] pages = {1, 2, 8, 7};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = tap(widget.findViewById(buttons[i]));
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pages[i], intent.getIntExtra("pageId", 0));
        }
        View menu = widget.findViewById(R.id.searchappwidget_menubutton);
        Intent intent = tap(menu);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("pageId"));
        assertEquals(0xFF112233, ((ColorDrawable) menu.getBackground()).getColor());
    }

    /** The launcher's side of updateAppWidget(ComponentName, ...): every widget of that provider. */
    private void updateByProvider() throws Exception {
        Field service = AppWidgetManager.class.getDeclaredField("mService");
        service.setAccessible(true);
        service.set(manager, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IAppWidgetService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("updateAppWidgetProvider"))
                        manager.updateAppWidget(manager.getAppWidgetIds((ComponentName) args[0]), providerViews = (RemoteViews) args[1]);
                    return null;
                }));
    }

    @Test
    public void theWordWidgetShowsTheCurrentWordAndATapReadsItAgainEverywhere() throws Exception {
        updateByProvider();
        AppSettings.saveString("currentWord", "house");
        int[] ids = widgets.createWidgets(WordAppWidget.class, R.layout.word_app_widget, 2);
        assertEquals("house", text(ids[0], R.id.wordappwidget_textword));
        assertEquals("• (noun) casa, lar\n", text(ids[0], R.id.wordappwidget_textmeaning));

        AppSettings.saveString("currentWord", "casa");
        tap(widgets.getViewFor(ids[0]).findViewById(R.id.wordappwidget_mainlayout));
        for (int id : ids) {
            assertEquals("casa", text(id, R.id.wordappwidget_textword));
            assertTrue(text(id, R.id.wordappwidget_textmeaning).contains("house"));
        }
    }

    @Test
    public void theWordWidgetInflatedAgainAfterATapStillAnswersTaps() throws Exception {
        updateByProvider();
        int id = widgets.createWidget(WordAppWidget.class, R.layout.word_app_widget);
        tap(widgets.getViewFor(id).findViewById(R.id.wordappwidget_mainlayout));
        // A launcher that starts again inflates the views last sent.
        View widget = providerViews.apply(app, null);
        AppSettings.saveString("currentWord", "casa");
        tap(widget.findViewById(R.id.wordappwidget_mainlayout));
        assertEquals("casa", text(id, R.id.wordappwidget_textword));
    }

    @Test
    public void aLeftOutFirstSenseLeavesNoTranslationBold() throws Exception {
        TextSegment skipped = new TextSegment();
        skipped.setType(17);
        skipped.setWords(new WeightedWord[]{new WeightedWord("lar", 1)});
        TextSegment noun = new TextSegment();
        noun.setType(0);
        noun.setWords(new WeightedWord[]{new WeightedWord("casa", 1)});
        Result result = new Result();
        result.setEntry(new Entry("house", new Language("en"), new Language("pt")));
        result.setSegments(new TextSegment[]{skipped, noun});
        RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.word_app_widget);
        Method bindWord = WordAppWidget.class.getDeclaredMethod("bindWord", Context.class, RemoteViews.class, Result.class);
        bindWord.setAccessible(true);
        bindWord.invoke(null, app, views, result);

        TextView meaning = views.apply(app, null).findViewById(R.id.wordappwidget_textmeaning);
        assertEquals("• (noun) casa\n", meaning.getText().toString());
        for (StyleSpan span : ((Spanned) meaning.getText()).getSpans(0, meaning.length(), StyleSpan.class))
            assertEquals(Typeface.ITALIC, span.getStyle());
    }
}
