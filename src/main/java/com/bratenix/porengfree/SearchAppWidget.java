/*
 * Builds the home-screen search widget: five buttons, each opening MainActivity in a new task.
 * Four of them carry a "pageId" extra for pages 1, 2, 8 and 7 (dictionary, translator, test,
 * flashcards), and the menu button carries none. Icon tint and background colors come from the
 * "widgetTextColor" and "widgetBackColor" settings. onUpdate rebuilds the views for each widget id
 * it is given.
 */
package com.bratenix.porengfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import app.settings2.AppSettings;

public class SearchAppWidget extends AppWidgetProvider {

    private static void updateWidget(Context context,
                                     AppWidgetManager appWidgetManager,
                                     int appWidgetId) {
        // Settings must be initialized before the color lookups below.
        AppSettings.init(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.search_app_widget);

        Intent intent1 = new Intent(context, MainActivity.class);
        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Setting data to the intent's own URI puts the extras and widget id into what
        // Intent.filterEquals compares. Without it, the five intents, all using request code 0,
        // would match one PendingIntent. FLAG_UPDATE_CURRENT would then make every button carry
        // the last pageId.
        intent1.setData(Uri.parse(intent1.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntent1 =
                PendingIntent.getActivity(context, 0, intent1,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The menu button has no pageId, so MainActivity opens without a page request.
        views.setOnClickPendingIntent(R.id.searchappwidget_menubutton, pendingIntent1);
        //dictionary icon
        Intent intent2 = new Intent(context, MainActivity.class);
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent2.putExtra("pageId", 1);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntent2 =
                PendingIntent.getActivity(context, 0, intent2,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.searchappwidget_dictionarybutton, pendingIntent2);
        //translator icon
        Intent intent3 = new Intent(context, MainActivity.class);
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent3.putExtra("pageId", 2);
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent3.setData(Uri.parse(intent3.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntent3 =
                PendingIntent.getActivity(context, 0, intent3,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.searchappwidget_translatorbutton, pendingIntent3);
        //test icon
        Intent intent4 = new Intent(context, MainActivity.class);
        intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent4.putExtra("pageId", 8);
        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent4.setData(Uri.parse(intent4.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntent4 =
                PendingIntent.getActivity(context, 0, intent4,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.searchappwidget_testbutton, pendingIntent4);
        //flashcard icon
        Intent intent5 = new Intent(context, MainActivity.class);
        intent5.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent5.putExtra("pageId", 7);
        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent5.setData(Uri.parse(intent5.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntent5 =
                PendingIntent.getActivity(context, 0, intent5,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.searchappwidget_flashcardbutton, pendingIntent5);
        //styles
        int backColor = AppSettings.getInt("widgetBackColor", Color.argb(255, 55, 66, 71));
        int textColor = AppSettings.getInt("widgetTextColor", Color.WHITE);
        //dictionary icon
        views.setInt(R.id.searchappwidget_dictionarybutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_dictionarybutton, "setBackgroundColor", backColor);
        //menu icon
        views.setInt(R.id.searchappwidget_menubutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_menubutton, "setBackgroundColor", backColor);
        //test icon
        views.setInt(R.id.searchappwidget_testbutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_testbutton, "setBackgroundColor", backColor);
        //translator icon
        views.setInt(R.id.searchappwidget_translatorbutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_translatorbutton, "setBackgroundColor", backColor);
        //flashcard icon
        views.setInt(R.id.searchappwidget_flashcardbutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_flashcardbutton, "setBackgroundColor", backColor);

        // The views replace that widget's previous views whole.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Nothing is done when the first widget is added or the last one removed.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only forwards to the base class, which dispatches the standard widget broadcasts to
        // onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // An empty id array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
