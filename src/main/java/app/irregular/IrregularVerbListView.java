/*
 * Hosts the irregular verb list, builds its adapter from a list it is given, and forwards search
 * text to that adapter.
 */
package app.irregular;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class IrregularVerbListView extends ListView {
    private final Context context;
    private ArrayList<IrregularVerb> verbs;
    public IrregularVerbListView(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Does nothing until setVerbs has installed an adapter.
     */
    public void filterVerbs(String word){
        if(this.getAdapter() == null) return;
        ((IrregularVerbAdapter)this.getAdapter()).applyFilter(word);
    }

    /**
     * The adapter gets a clone, so its clear() and addAll() calls leave the caller's list
     * untouched; a null list keeps any adapter already set.
     */
    public void setVerbs(ArrayList<IrregularVerb> verbs) {
        this.verbs = verbs;
        if(this.verbs != null)
            this.setAdapter(new IrregularVerbAdapter(context, (ArrayList<IrregularVerb>)this.verbs.clone()));
    }
}
