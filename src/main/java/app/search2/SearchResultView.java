/*
 * Builds one result card: the entry's word, one label per answer below it, and a star pinned to
 * the top-right corner. One static touch listener times presses on the word and answer labels to
 * tell short taps from long presses. One static ResultListener, shared by every card, receives
 * those word actions and the star clicks.
 */
package app.search2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.card.CardLayout;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

class SearchResultView extends CardLayout {

    private final SearchEntry entry;
    /**
     * Static, so setListener replaces the listener for all cards at once.
     */
    private static ResultListener listener;

    /**
     * Shared by every label, it holds the time of the last press-down in milliseconds.
     */
    private static long lastTouchTime;

    interface ResultListener {
        void onFavoriteClick(SearchEntry entry);

        // action 0 is a short tap, 1 a long press; fromFirst is true for the entry's own word
        void onWordAction(String txt, int action, boolean fromFirst);
    }

    private static final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (view instanceof TextView) {
                // Example: a press at time t and a release at t+400 count as a tap. If any event
                // arrives after t+1000, the long press fires once, and the stored time then jumps
                // 100000000 ms ahead, so elapsed time turns negative and no branch fires again
                // until the next press.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP && (System.currentTimeMillis() - lastTouchTime < 1000) && (System.currentTimeMillis() - lastTouchTime) > 0) {
                    if (listener != null) {
                        listener.onWordAction(((TextView) view).getText().toString(), 0, view.getTag() != null);
                    }
                } else if ((System.currentTimeMillis() - lastTouchTime > 1000)) {
                    // The jump also makes the release that ends a long press fail the
                    // elapsed-above-zero test, so no tap follows it.
                    lastTouchTime += 100000000;
                    if (listener != null) {
                        listener.onWordAction(((TextView) view).getText().toString(), 1, view.getTag() != null);
                    }
                }
            }
            // Returning false leaves the labels' own click handling to run.
            return false;
        }

    };

    static void setListener(ResultListener listener) {
        SearchResultView.listener = listener;
    }

    public SearchResultView(Context context, final SearchEntry entry) {
        super(context);

        this.entry = entry;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        params.gravity = Gravity.LEFT;
        // Margins are multiples of sideMargin: the word is indented by 3, answers by 6, and the
        // right margin of 9 leaves room for the star.
        params.setMargins(sideMargin * 3, sideMargin, sideMargin * 9, sideMargin);

        final TextView label = new TextView(context);
        label.setLayoutParams(params);
        label.setTextSize(AppSettings.getFontSize() + 3);
        label.setClickable(true);
        label.setTextColor(AppSettings.getFontColor());
        // Only the word label carries a tag, and the touch listener checks it to set fromFirst.
        label.setTag(1);
        label.setText(entry.getWord());
        label.setOnTouchListener(touchListener);
        card.addView(label);

        for (String answer : entry.getAnswers()) {
            params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            params.setMargins(sideMargin * 6, 0, sideMargin * 9, sideMargin);

            TextView answerLabel = new TextView(context);
            answerLabel.setLayoutParams(params);
            answerLabel.setTextSize(AppSettings.getFontSize() + 1);
            answerLabel.setClickable(true);
            answerLabel.setTextColor(AppSettings.getFontColor());
            answerLabel.setAlpha(0.9f);
            answerLabel.setText(answer);
            answerLabel.setOnTouchListener(touchListener);
            card.addView(answerLabel);
        }

        final RelativeLayout.LayoutParams starLp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        starLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        starLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        starLp.setMargins(0, sideMargin, sideMargin, 0);

        IconFont star = new IconFont(context);
        star.setSymbol(Icon.Star);
        star.setLayoutParams(starLp);
        star.setSize(sideMargin * 8);
        star.setForeground(AppSettings.getFontColor());
        star.setBackground(Color.TRANSPARENT);
        star.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
        star.setPressedBackground(Color.TRANSPARENT);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star disables itself after one click, so each card offers the favorite
                // action only once.
                v.setEnabled(false);
                if (listener != null)  listener.onFavoriteClick(entry); 
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            star.setElevation(sideMargin * 2);
        // The star goes on this layout rather than into card, placed by the relative params set
        // above.
        addView(star);
    }
}
