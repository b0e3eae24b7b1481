/*
 * Tells the user that voice data for a language is missing and offers to open the text-to-speech
 * data installer. Whatever the answer, the calling activity is then finished.
 */
package app.setup;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import app.dialog.ConfirmDialog;

import app.log.Logger;
import app.settings2.Strings;
import app.ui.widget.Icon;

import java.util.Locale;

public class VoiceDataMissingDialog extends ConfirmDialog {
    public VoiceDataMissingDialog(Activity activity, String language) {
        super(activity.getApplicationContext());

        this.setCancelable(false);

        super.setTitle(Strings.get(this.context, "missingVoiceData"));
        // The language code becomes a display name in the device's default locale; for example,
        // "fr" shows as French on an English device.
        super.setMessage(Strings.get(this.context, "missingVoiceDataMessage") + new Locale(language).getDisplayName());
        super.setOkText(Strings.get(this.context, "installVoiceData"));
        super.setOkIcon(Icon.Download);

        super.setOnResultListener(result -> this.onInstallChosen(activity, result));
    }

    private void onInstallChosen(Activity activity, ConfirmResult result) {
        if(result == ConfirmResult.OK) {
            try {
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                activity.startActivity(intent);
            } catch(Exception e) {
                showMessage(host, "Error!", "Text-to-speech engine settings cannot open.");
                Logger.log(e);
            }
        }

        activity.finish();
    }
}
