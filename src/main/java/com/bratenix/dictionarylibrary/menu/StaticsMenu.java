/*
 * Shows the user's score progress and a table of answer statistics per skill. The constructor adds
 * two menu entries and a `UserScoreView` whose bar is animated from 0 to the points within the
 * current level. It then adds a header row and five `StatsRow`s filled by `refreshCounts` from the
 * `TrainingProgress` singleton. The static flag `TrainingProgress.dataChanged` is state shared
 * with other code. On each attach to a window, a set flag is cleared and the rows and score are
 * reloaded; otherwise the values shown at construction stay as they are.
 */
package com.bratenix.dictionarylibrary.menu;

import screens.Screen;

import utils.UserScore;

import controls.ClearButton;
import controls.Icon;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.bratenix.dictionarylibrary.training.TrainingProgress;

import common.Colors;
import common.Dimens;
import common.Strings;

import charts.ScoreBar;

public class StaticsMenu extends BaseMenu {
    /**
     * Each row holds a skill's question count, correct count, wrong count and correct percentage;
     * `refreshCounts` rewrites their values in place.
     */
    private final StatsRow readingRow;
    private final StatsRow writingRow;
    private final StatsRow listeningRow;
    private final StatsRow speakingRow;
    private final StatsRow totalRow;
    private final UserScoreView scoreView;
    public StaticsMenu(Context context)
    {
        super(context);


        addEntry(Screen.TEST_RESULTS, Strings.getString(menuContext,"testRes"),20);
        addEntry(Screen.STATISTICS,Strings.getString(menuContext,"statistics"),28);



        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, Dimens.dp(menuContext,10));
        scoreView = new UserScoreView(menuContext);
        scoreView.setLayoutParams(lp);
        // `setScore` fills the award glyph, level and points texts, and sets the bar. The
        // ObjectAnimator started next then redraws only the bar, calling `setAnimateScore` by
        // reflection with values from 0 up to `points % 30000`.
        scoreView.setScore(UserScore.getPoints());
        container.addView(scoreView);

        // Animation : Changes the level progress from 0 to its current value during 1 second
        ObjectAnimator.ofInt(scoreView,"animateScore", 0, UserScore.getPoints() % 30000)
                .setDuration(1000).start();

        // Header style (muted, 13sp), empty title. The fourth value is a single space because the
        // percentage column has no heading, but `setValues` still needs exactly four strings.
        StatsRow headRow = new StatsRow(menuContext,true, "");
        headRow.setValues(new String[] {
                Strings.getString(menuContext,"quesCount"),
                Strings.getString(menuContext,"rightAns"),
                Strings.getString(menuContext,"wronAns"),
                " "
        });

        readingRow = new StatsRow(menuContext,false, Strings.getString(menuContext,"readingCounts"));
        writingRow = new StatsRow(menuContext,false, Strings.getString(menuContext,"writingCounts"));
        listeningRow = new StatsRow(menuContext, false, Strings.getString(menuContext,"listeningCounts"));
        speakingRow = new StatsRow(menuContext,false, Strings.getString(menuContext,"speakingCounts"));
        totalRow = new StatsRow(menuContext,false, Strings.getString(menuContext,"total"));

        // Fills the rows with values before they are added to the container.
        refreshCounts();

        container.addView(headRow);
        container.addView(readingRow);
        container.addView(writingRow);
        container.addView(listeningRow);
        container.addView(speakingRow);
        container.addView(totalRow);

        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // The flag is static and is set outside this class. Checking and clearing it means
                // only the first attach after a change reloads the data. This reload sets the bar
                // directly, without the animation.
                if(TrainingProgress.dataChanged)
                {
                    TrainingProgress.dataChanged = false;
                    refreshCounts();
                    scoreView.setScore(UserScore.getPoints());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
    }
    /**
     * Each percentage is integer division of correct*100 by total, truncated. For example, 7
     * correct out of 9 gives 700/9 = 77, shown as "%77" with the sign placed before the number. A
     * total of zero gives 0, which avoids division by zero.
     */
    private void refreshCounts()
    {
        TrainingProgress progress = TrainingProgress.getInstance();

        int readP = progress.getReadingStats().getTotal() == 0 ? 0 :
                progress.getReadingStats().getCorrect() * 100 / progress.getReadingStats().getTotal();

        int writeP = progress.getWritingStats().getTotal() == 0 ? 0 :
                progress.getWritingStats().getCorrect() * 100 / progress.getWritingStats().getTotal();

        int listenP = progress.getListeningStats().getTotal() == 0 ? 0 :
                progress.getListeningStats().getCorrect() * 100 / progress.getListeningStats().getTotal();

        int speakP = progress.getSpeakingStats().getTotal() == 0 ? 0 :
                progress.getSpeakingStats().getCorrect() * 100 / progress.getSpeakingStats().getTotal();

        // The totals come from `totalAttempts` and `totalCorrect`. The total wrong count below is
        // derived as attempts minus correct instead of summing the per-skill `getWrong` values.
        int totalP = progress.totalAttempts() == 0 ? 0 :
                progress.totalCorrect() * 100 / progress.totalAttempts();

        readingRow.setValues(new String[] {
                String.valueOf(progress.getReadingStats().getTotal()),
                String.valueOf(progress.getReadingStats().getCorrect()),
                String.valueOf(progress.getReadingStats().getWrong()),
                "%" + readP
        });

        writingRow.setValues(new String[] {
                String.valueOf(progress.getWritingStats().getTotal()),
                String.valueOf(progress.getWritingStats().getCorrect()),
                String.valueOf(progress.getWritingStats().getWrong()),
                "%" + writeP
        });

        listeningRow.setValues(new String[] {
                String.valueOf(progress.getListeningStats().getTotal()),
                String.valueOf(progress.getListeningStats().getCorrect()),
                String.valueOf(progress.getListeningStats().getWrong()),
                "%" + listenP
        });

        speakingRow.setValues(new String[] {
                String.valueOf(progress.getSpeakingStats().getTotal()),
                String.valueOf(progress.getSpeakingStats().getCorrect()),
                String.valueOf(progress.getSpeakingStats().getWrong()),
                "%" + speakP
        });

        totalRow.setValues(new String[] {
                String.valueOf(progress.totalAttempts()),
                String.valueOf(progress.totalCorrect()),
                String.valueOf(progress.totalAttempts() - progress.totalCorrect()),
                "%" + totalP
        });
    }

    /**
     * One horizontal table row. A title cell with weight 0.8 and four value cells with weight 1
     * each divide the width, with `weightSum` 4.8 matching that sum. Widths are 0, so the weights
     * alone decide the 0.8:1:1:1:1 split.
     */
    private static class StatsRow extends LinearLayout
    {
        public StatsRow(Context context, boolean bold, String title)
        {
            super(context);
            int unit = Dimens.dp(context,5);
            LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,Dimens.dp(context,1), 0, Dimens.dp(context,1));
            setOrientation(LinearLayout.HORIZONTAL);
            setBackgroundColor(Color.argb(25,255,255,255));
            setLayoutParams(lp);
            setWeightSum(4.8f);
            // Width is set to 0 below, so the MATCH_PARENT passed here does not apply; the weight
            // decides the width.
            LayoutParams subLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            subLp.gravity=Gravity.CENTER_VERTICAL;
            subLp.width = 0;
            subLp.setMargins(unit,0,unit,0);
            subLp.weight=0.8f;

            TextView itemView = new TextView(context);
            itemView.setText(title);
            itemView.setTextColor(Colors.muted);
            itemView.setTextSize(13);
            itemView.setLayoutParams(subLp);
            itemView.setText(title);
            itemView.setSingleLine(true);
            addView(itemView);

            // One params instance is shared by all four value cells, since they share size, weight
            // and margins.
            subLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subLp.gravity=Gravity.CENTER_VERTICAL;
            subLp.width =0;
            subLp.height= Dimens.dp(context, 40);
            subLp.weight=1;
            subLp.setMargins(Dimens.dp(context,1),0,Dimens.dp(context,1),0);
            for(int i = 0; i < 4; i++)
            {
                itemView = new TextView(context);
                itemView.setTextColor(bold ? Colors.muted : Colors.primary);
                // With `bold` true the cells use muted 13sp header text and no top padding;
                // otherwise they use primary 18sp value text with one unit of top padding.
                itemView.setTextSize(bold ? 13 : 18);
                itemView.setBackgroundColor(Color.argb(25,255,255,255));
                itemView.setLayoutParams(subLp);
                itemView.setPadding(unit,bold ? 0 : unit, 0, 0);
                addView(itemView);
            }
        }

        /**
         * Ignores any array whose length is not 4. Child 0 is the title, so children 1 to 4
         * receive `values[0]` to `values[3]`.
         */
        public void setValues(String[] values)
        {
            if(values.length != 4)
                return;
            for(int i = 1; i < this.getChildCount(); i++)
                ((TextView)this.getChildAt(i)).setText(values[i-1]);
        }
    }

    /**
     * Score panel: a heading, then a row with the award glyph and a weighted score bar, then a
     * centred row with the level text and the points text.
     */
    private static class UserScoreView extends LinearLayout {
        private final TextView pointsView;
        private final TextView levelView;
        private final ScoreBar progressBar;
        private final TextView awardView;
        public UserScoreView(Context context) {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            int unit = Dimens.dp(context, 5);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(2 * unit, 3 * unit, unit, unit);
            lp.gravity = Gravity.CENTER_HORIZONTAL;

            TextView yourProgress = new TextView(context);
            yourProgress.setText(Strings.getString(context, "yourProgress"));
            yourProgress.setTextColor(Colors.primary);
            yourProgress.setTextSize(21);
            yourProgress.setLayoutParams(lp);
            this.addView(yourProgress);

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.setMargins(2 * unit, 2 * unit, 2 * unit, 2 * unit);
            LinearLayout scoreLayout = new LinearLayout(context);
            scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
            scoreLayout.setLayoutParams(llp);
            this.addView(scoreLayout);

            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(unit, 0, 0, 0);
            awardView = new TextView(context);
            awardView.setTypeface(ClearButton.getFont(context));
            // The size is given in pixels converted from dp, so it does not change with the user's
            // font-scale setting, unlike sp sizes.
            awardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.dp(context, 36));
            awardView.setTextColor(Colors.primary);
            awardView.setLayoutParams(lp);
            scoreLayout.addView(awardView);

            llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.setMargins(2 * unit, 0, 2 * unit, 0);
            llp.height = 8 * unit;
            // Weight 1 lets the bar take all the row width left after the award glyph and the
            // margins.
            llp.weight = 1;
            progressBar = new ScoreBar(context);
            progressBar.setLayoutParams(llp);
            scoreLayout.addView(progressBar);

            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            LinearLayout lvLayout = new LinearLayout(context);
            lvLayout.setOrientation(LinearLayout.HORIZONTAL);
            lvLayout.setLayoutParams(lp);
            this.addView(lvLayout);

            LinearLayout.LayoutParams lvp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lvp.setMargins(5 * unit, unit, 5 * unit, unit);
            lvp.gravity = Gravity.CENTER_HORIZONTAL;

            levelView = new TextView(context);
            levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.dp(context, 21));

            levelView.setTextColor(Colors.primary);

            levelView.setLayoutParams(lvp);
            lvLayout.addView(levelView);

            pointsView = new TextView(context);
            pointsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.dp(context, 21));

            pointsView.setTextColor(Colors.primary);
            pointsView.setLayoutParams(lvp);

            lvLayout.addView(pointsView);
        }

        /**
         * Example: 65000 points gives level 2, 5000 points into that level and a bar at 16%
         * (5000*100/30000 = 16.67, truncated). It shows the SpiceFlight glyph, "L: 3" and "P:
         * 65000". Any level of 4 or higher falls to the Award glyph.
         */
        public void setScore(int points)
        {
            // Each level takes 30000 points
            int level = points / 30000;
            int lp = points  % 30000;

            // The float result is truncated by the int cast, so the bar only reaches 100 once a
            // full level is complete; 29999 points gives 99.
            progressBar.setPercent((int)((lp * 100f) / 30000f));
            switch (level)
            {
                case 0:
                    awardView.setText(Icon.PaperFlight.glyph);
                    break;
                case 1:
                    awardView.setText(Icon.Flight.glyph);
                    break;
                case 2:
                    awardView.setText(Icon.SpiceFlight.glyph);
                    break;
                case 3:
                    awardView.setText(Icon.Rocket.glyph);
                    break;
                default:
                    awardView.setText(Icon.Award.glyph);
                    break;
            }
            levelView.setText("L: " + (level + 1));
            pointsView.setText("P: " + points);
        }
        @Keep
        public void setAnimateScore(int points)
        {
            progressBar.setPercent((int)((points * 100f) / 30000f));
        }
    }

}
