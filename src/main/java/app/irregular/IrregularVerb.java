package app.irregular;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * An English irregular verb, read from the asset {@code Database/irregular.tsv}: one verb per
 * line, tab-separated: infinitive, past simple, past participle, third person, present
 * participle, Portuguese translation.
 */
public class IrregularVerb {

    private static HashMap<String, IrregularVerb> verbs;

    private final String[] forms;

    private IrregularVerb(String[] forms) {
        this.forms = forms;
    }

    /** The verb whose infinitive is the word, or null when it is not an irregular verb. */
    public static synchronized IrregularVerb find(Context context, String word) {
        if (verbs == null) {
            verbs = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("Database/irregular.tsv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] forms = line.split("\t");
                    if (forms.length == 6)
                        verbs.put(forms[0], new IrregularVerb(forms));
                }
            } catch (IOException e) {
                // Without the asset no word is an irregular verb.
            }
        }
        return verbs.get(word);
    }

    public String getInfinitive() {
        return forms[0];
    }

    public String getPastSimple() {
        return forms[1];
    }

    public String getPastParticiple() {
        return forms[2];
    }

    public String getThirdPerson() {
        return forms[3];
    }

    public String getPresentParticiple() {
        return forms[4];
    }

    public String getTranslation() {
        return forms[5];
    }
}
