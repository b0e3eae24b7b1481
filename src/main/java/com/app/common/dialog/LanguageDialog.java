/*
 * Builds a dialog with one checkable row per given locale, labelled with the locale's display
 * name. Each row's tick comes from the accent setting of that locale's language. Changing a row
 * writes or clears that setting and then closes the dialog. Rows of one language share a single
 * key, so ticking one replaces whatever tag was stored for that language.
 */
package com.app.common.dialog;

import android.content.Context;
import android.view.ViewGroup;

import app.language.LanguageUtils;
import app.settings2.AppSettings;
import app.settings2.Strings;
import app.ui.dialog.Dialog;
import app.ui.widget.CheckableRow;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists installed voices of one language; the one ticked is the accent that language is spoken
 * with (setting LanguageUtils.ACCENT_KEY + language code), unticking it goes back to the default.
 */
public class LanguageDialog {
    private final Context context;

    public LanguageDialog(Context context) {
        this.context = context;
    }

    public void show(ViewGroup host, ArrayList<Locale> locales) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(Strings.get(context, "selectAccents"));
        dialog.setPositiveButton(context.getString(android.R.string.cancel));
        for (final Locale locale : locales) {
            final String key = LanguageUtils.ACCENT_KEY + locale.getLanguage();
            CheckableRow row = new CheckableRow(context);
            row.setText(locale.getDisplayName());
            // A row is ticked only when its whole language tag, such as en-GB, equals the stored
            // one, so two locales of the same language never both show ticked.
            row.setChecked(locale.toLanguageTag().equals(AppSettings.getString(key, "")));
            row.setOnCheckedChangedListener(new CheckableRow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CheckableRow checkableRow, boolean checked) {
                    // Unticking stores an empty string instead of removing the key, and the dialog
                    // closes on any change, so each opening makes at most one change.
                    AppSettings.saveString(key, checked ? locale.toLanguageTag() : "");
                    dialog.dismiss();
                }
            });
            dialog.getContentLayout().addView(row);
        }
        dialog.show(host);
    }
}
