/*
 * Hosts the phrasal verb list and forwards search text to its adapter.
 */
package app.phrasal;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class PhrasalListView extends ListView {
    private final Context context;
    public PhrasalListView(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Does nothing until setPhrasals has installed an adapter.
     */
    public void filterPhrasals(String word){
        if(this.getAdapter() == null) return;
        ((PhrasalAdapter)this.getAdapter()).applyFilter(word);
    }

    /**
     * The list is passed on uncopied, so the adapter's filtering clears and refills this same
     * list; a null list is ignored.
     */
    public void setPhrasals(ArrayList<PhrasalVerb> phrasals) {
        if(phrasals != null)
            this.setAdapter(new PhrasalAdapter(context, phrasals));
    }
}
