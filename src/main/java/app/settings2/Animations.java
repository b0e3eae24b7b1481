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

    /** Slides the view out to the side while it fades: direction 1 to the left, -1 to the right. */
    public static AnimatorSet slideOut(View view, int direction) {
        return slide(view, 0, -direction * view.getWidth(), 1f, 0f);
    }

    /** Slides the view in from the other side while it fades in: direction 1 from the right. */
    public static AnimatorSet slideIn(View view, int direction) {
        return slide(view, direction * view.getWidth(), 0, 0f, 1f);
    }

    private static AnimatorSet slide(View view, float fromX, float toX, float fromAlpha, float toAlpha) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX),
                ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha));
        set.setDuration(200);
        return set;
    }

    private static AnimatorSet fade(View view, float from, float to, int duration) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, View.ALPHA, from, to));
        set.setDuration(duration);
        return set;
    }
}
