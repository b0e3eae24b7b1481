package app.settings2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

public final class Animations {

    /** Shrinks the view to the given scale while pressed and restores it on release. */
    public static void pressScale(View view, MotionEvent event, float scaleX, float scaleY) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(100).start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
        }
    }

    /** Moves the view from one horizontal offset to another, after a delay. */
    public static void slideHorizontally(View view, float fromX, float toX, int duration, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }

    public static AnimatorSet createOutAnimator(View view, int duration) {
        return fade(view, 1f, 0f, duration);
    }

    public static AnimatorSet createInAnimator(View view, int duration) {
        return fade(view, 0f, 1f, duration);
    }

    private static AnimatorSet fade(View view, float from, float to, int duration) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, View.ALPHA, from, to));
        set.setDuration(duration);
        return set;
    }
}
