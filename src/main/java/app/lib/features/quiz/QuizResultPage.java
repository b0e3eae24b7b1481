/*
 * Lists the results from TestResultStore in a divider-less ListView that fills the page's content
 * area. The results are read once, when the page is built.
 */
package app.lib.features.quiz;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.quiz.ResultAdapter;
import app.quiz.TestResultStore;
import app.rewards.AdUnitHolder;

/** Page 20: the stored results of the tests and games, newest first. */
public class QuizResultPage extends AdUnitHolder {

    public QuizResultPage(Activity activity) {
        super(activity, false, false);

        ListView list = new ListView(context);
        list.setDivider(null);
        list.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // getAll runs only here, so the adapter holds the list as it was when the page was built.
        list.setAdapter(new ResultAdapter(context, TestResultStore.getInstance(context).getAll()));
        getContentLayout().addView(list);
    }
}
