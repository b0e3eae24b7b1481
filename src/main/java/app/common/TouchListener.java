/*
 * Callback interface that receives each MotionEvent given to onTouchEvent.
 */
package app.common;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouchEvent(MotionEvent motionEvent);
}
