/*
 * Draws one selectable quiz answer as a row holding a circle glyph and a single-line label, on a
 * rounded tinted background that lifts and shrinks while pressed. Taps drive a small state
 * machine: the first tap checks the item and reports the change as coming from touch, and later
 * taps report an item click. The setChecked and toggle methods report their changes as not from
 * touch. After grading, setState recolours and resizes the row for a right or wrong answer, and
 * setText puts it back to the plain empty look.
 */
package app.quiz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings2.Animations;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

class AnswerItemView extends LinearLayout implements Checkable {

    /**
     * The view holds at most one listener, and every callback is skipped while it is null.
     */
    public interface StateListener {
        void onItemClick(AnswerItemView item);

        void onCheckedChange(AnswerItemView item, boolean checked, boolean fromTouch);
    }

    private final TextView iconView;
    private final TextView labelView;

    private boolean checked = false;
    private AnswerState state = AnswerState.Empty;
    private String text;

    private StateListener listener;

    public AnswerItemView(Context context) {
        super(context);

        // large is 5dp and small is 3dp, in pixels; they serve as the corner radius, the resting
        // and pressed elevations, and the row margins.
        final int large = Dimens.dp(context, 5);
        final int small = Dimens.dp(context, 3);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ColorUtils.shade(AppSettings.getBackColor(), 0.1f));
        bg.setCornerRadius(large);

        setBackground(bg);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            setElevation(small);

        setOrientation(HORIZONTAL);

        setClickable(true);

        // The icon and label share this one params object, so both get the same margins: twice
        // large on the left, large on the right, and small above and below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(large * 2, small, large, small);

        iconView = new TextView(context);
        iconView.setTextSize(AppSettings.getFontSize() + 10);

        iconView.setTextColor(AppSettings.getFontColor());
        iconView.setTypeface(IconFont.getTypeface(context));
        iconView.setLayoutParams(lp);
        iconView.setText(Icon.CircleEmpty.glyph);

        labelView = new TextView(context);
        labelView.setTextSize(AppSettings.getFontSize() + 4);
        labelView.setTextColor(AppSettings.getFontColor());
        labelView.setLayoutParams(lp);
        labelView.setIncludeFontPadding(false);
        labelView.setSingleLine(true);

        addView(iconView);
        addView(labelView);

        setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap never unchecks: an unchecked item becomes checked, while a tap on a
                    // checked item is passed on as an item click.
                    if (!checked) {
                        checked = true;
                        updateIcon(true);
                    } else if (listener != null) {
                        listener.onItemClick(AnswerItemView.this);
                    }
                }
            });

        setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // This SDK check guards the whole if/else below, so older devices skip the
                    // elevation change but still get the press scale.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                        setElevation(small);
                    } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                        setElevation(large);
                    }

                    Animations.pressScale(AnswerItemView.this, ev, 0.95f, 0.95f);
                    // Returning false leaves the event unconsumed, so the click listener above
                    // still fires.
                    return false;
                }
            });
    }

    private void updateIcon(boolean updateByUser) {
        // The glyph follows checked, and the listener hears every change made through here, with
        // updateByUser passed as the fromTouch flag.
        iconView.setText((checked ? Icon.Circle : Icon.CircleEmpty).glyph);
        if (listener != null) listener.onCheckedChange(this, checked, updateByUser);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        labelView.setText(text);
        setState(AnswerState.Empty);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void setState(AnswerState state) {
        this.state = state;
        // Empty ignores this colour, and any state other than Right takes the wrong colour.
        int color = state == AnswerState.Right ? QuestionView.correctColor : QuestionView.wrongColor;
        switch (state) {
            case Empty:
                iconView.setText(Icon.CircleEmpty.glyph);
                iconView.setTextColor(AppSettings.getFontColor());
                labelView.setTextColor(AppSettings.getFontColor());
                labelView.setTextSize(AppSettings.getFontSize() + 4);
                break;

            case Right:
            case Wrong:
                // Right labels grow to font size plus 7 and wrong ones shrink to plus 2, against
                // the usual plus 4; the glyph is left alone, so a checked answer keeps its filled
                // circle.
                labelView.setTextSize(AppSettings.getFontSize() + (state == AnswerState.Right ? 7 : 2));
                iconView.setTextColor(color);
                labelView.setTextColor(color);
                break;
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean newChecked) {
        // Only a real change reaches updateIcon, so setting the same value twice fires no
        // callback.
        if (checked != newChecked) {
            checked = newChecked;
            updateIcon(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the children fade to 0.7 alpha; the background stays opaque.
        labelView.setAlpha(enabled ? 1 : 0.7f);
        iconView.setAlpha(enabled ? 1 : 0.7f);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
