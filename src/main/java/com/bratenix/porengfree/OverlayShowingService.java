/*
 * Shows a floating bubble over other apps that reacts to clipboard copies. When the copied text
 * has at least two characters and AppsActivity is not visible, the word is looked up
 * English→Portuguese, then Portuguese→English. The result appears as a word card next to the app
 * icon. onCreate builds the views, timer and clipboard listener only on Android M or later with
 * overlay permission; otherwise they stay null. Dragging moves the bubble, and its position is
 * saved in "overlayposx"/"overlayposy" and restored on the next create. A tap opens MainActivity
 * with the copied word, and the auto-hide timer hides the bubble after each copy or touch release.
 */
package com.bratenix.porengfree;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.core.base.timer.AutoHideTimer;
import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.core.dictionary.card.WordCard;
import app.search.ui.Result;
import app.search.ui.Translator;

public class OverlayShowingService extends Service
        implements View.OnTouchListener, View.OnClickListener {

    private LinearLayout overlayLayout;
    private WindowManager windowManager;
    private View touchView;
    /**
     * Offsets from the finger to the bubble's top-left corner, set on press so the grabbed point
     * stays under the finger while dragging.
     */
    private float touchOffsetY;
    private float touchOffsetX;
    /**
     * Bubble's on-screen position at press time, used as the reference for the move threshold.
     */
    private int downX;
    private int downY;
    /**
     * Set once a move actually shifts the bubble. ACTION_UP returns it, so a drag consumes the
     * release and does not also count as a click.
     */
    private boolean dragged;
    private AutoHideTimer autoHideTimer;

    /**
     * Margins are 10dp on top, right and bottom; the left margin is 0 because the icon sits
     * directly before the card.
     */
    private LinearLayout createWordView(Context context, Result result) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Dimens.dp(context, 10.0F), Dimens.dp(context, 10.0F),
                Dimens.dp(context, 10.0F));
        WordCard.Item wordCard = new WordCard.Item(context);
        wordCard.setLayoutParams(layoutParams);
        wordCard.bind(context, result);
        return wordCard;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The tag holds the last copied text set by clipListener and is null until a copy arrives, so
     * the extra is then left out. The bubble is hidden after MainActivity is launched.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (overlayLayout.getTag() != null) {
            intent.putExtra("word", overlayLayout.getTag().toString());
        }
        startActivity(intent);
        overlayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("OverlayShowingService", "onCreate: ");
        // Below Android M, or without overlay permission, nothing is created. That is why
        // onDestroy and clipListener test overlayLayout for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                AppSettings.init(this);
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(AppSettings.getThemeColor());
                gd.setCornerRadius(Dimens.dp(this, 5.0F));
                //linearlayout
                overlayLayout = new LinearLayout(this);
                overlayLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Starts hidden; only clipListener makes it visible.
                overlayLayout.setVisibility(View.GONE);
                overlayLayout.setClickable(true);
                overlayLayout.setBackground(gd);
                overlayLayout.setOnClickListener(this);
                overlayLayout.setOnTouchListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                ImageButton imageButton = new ImageButton(this);
                imageButton.setImageResource(R.mipmap.ic_launcher);
                imageButton.setLayoutParams(params);
                imageButton.setBackgroundColor(Color.TRANSPARENT);
                // The icon does not take clicks, so taps on it reach overlayLayout's click and
                // touch listeners.
                imageButton.setClickable(false);
                //overlaylayout
                overlayLayout.addView(imageButton);
                // TYPE_APPLICATION_OVERLAY is required for overlays from Android O; older releases
                // use TYPE_SYSTEM_ALERT.
                int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                WindowManager.LayoutParams overlayParam = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so the
                // saved defaults of 0 put the bubble in the corner.
                overlayParam.gravity = Gravity.TOP | Gravity.LEFT;
                overlayParam.x = AppSettings.getInt("overlayposx", 0);
                overlayParam.y = AppSettings.getInt("overlayposy", 0);
                windowManager.addView(overlayLayout, overlayParam);
                //touchview
                touchView = new View(this);
                WindowManager.LayoutParams touchViewParam = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                touchViewParam.gravity = Gravity.TOP | Gravity.LEFT;
                touchViewParam.x = 0;
                touchViewParam.y = 0;
                touchViewParam.width = 0;
                touchViewParam.height = 0;
                windowManager.addView(touchView, touchViewParam);
                //autoHideTimer
                autoHideTimer = new AutoHideTimer(1000L);
                // Hides the bubble and stops the timer once the tick value passes 4900. The timer
                // is restarted on every copy and touch release, and cancelled on press.
                autoHideTimer.setListener(tick -> {
                    if (tick > 4900) {
                        autoHideTimer.cancel();
                        overlayLayout.setVisibility(View.GONE);
                    }
                });
                //clipboard
                ClipboardManager clipboardManager = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.addPrimaryClipChangedListener(clipListener);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both views and the timer are made together in onCreate, so one null check covers them.
        if (overlayLayout != null) {
            // The timer is cancelled before the views are removed so no later tick changes a
            // detached view.
            autoHideTimer.cancel();
            windowManager.removeView(overlayLayout);
            windowManager.removeView(touchView);
            overlayLayout = null;
            touchView = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Pressing cancels auto-hide so the bubble cannot vanish in the middle of a drag.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            autoHideTimer.cancel();
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            dragged = false;
            int[] loc = new int[2];
            overlayLayout.getLocationOnScreen(loc);
            downX = loc[0];
            downY = loc[1];
            touchOffsetX = downX - x;
            touchOffsetY = downY - y;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            int[] loc = new int[2];
            touchView.getLocationOnScreen(loc);
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            WindowManager.LayoutParams overlayParam =
                    (WindowManager.LayoutParams) overlayLayout.getLayoutParams();
            // Example: the bubble is at x=100 and pressed at rawX=130, so touchOffsetX=-30. Moving
            // the finger to 180 gives newX=150. If touchView sits at screen y=24, a newY of 300
            // becomes a layout y of 276.
            int newX = (int) (x + touchOffsetX);
            int newY = (int) (y + touchOffsetY);
            // Until a first real move, a change below one pixel is ignored and returns false, so a
            // still tap still reaches onClick.
            if (Math.abs(newX - downX) < 1 && Math.abs(newY - downY) < 1 && !dragged) {
                return false;
            }
            overlayParam.x = newX - loc[0];
            overlayParam.y = newY - loc[1];
            windowManager.updateViewLayout(overlayLayout, overlayParam);
            dragged = true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The position is saved on every release, even without a drag.
            autoHideTimer.start();
            WindowManager.LayoutParams overlayParam =
                    (WindowManager.LayoutParams) overlayLayout.getLayoutParams();
            AppSettings.saveInt("overlayposx", overlayParam.x);
            AppSettings.saveInt("overlayposy", overlayParam.y);
            return dragged;
        }
        return false;
    }

    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = () -> {
        // Copies made while the app's own activity is showing are ignored.
        if (AppsActivity.visible) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        // The views are nulled in onDestroy while this listener stays registered, so it removes
        // itself on the next clipboard change.
        if (overlayLayout == null) {
            clipboard.removePrimaryClipChangedListener(this.clipListener);
            return;
        }
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null) {
            if (clipData.getItemCount() > 0) {
                if (clipData.getItemAt(0) != null) {
                    if (clipData.getItemAt(0).getText() != null) {
                        String word = clipData.getItemAt(0).getText().toString().trim();
                        // Text shorter than two characters after trimming is ignored and leaves
                        // the bubble as it was.
                        if (word.length() < 2) {
                            return;
                        }
                        // Child 0 is the icon. Everything after it, meaning the previous word
                        // card, is removed before the new one is added.
                        while (overlayLayout.getChildCount() > 1) {
                            overlayLayout.removeViewAt(1);
                        }
                        overlayLayout.setTag(word);
                        // Only text under 22 characters is looked up. Longer text still shows the
                        // bubble with the icon only, and the tag holds the full text for onClick.
                        if (word.length() < 22) {
                            Result result = Translator.translate(this,
                                    word, LanguageConfig.getInstance(
                                            this).getEnglish(), LanguageConfig
                                            .getInstance(this).getPortuguese());
                            if (result == null) {
                                // Runs only when the English→Portuguese lookup returns null, so
                                // words from either language can produce a card.
                                result = Translator.translate(this,
                                        word, LanguageConfig.getInstance(
                                                this).getPortuguese(), LanguageConfig
                                                .getInstance(this).getEnglish());
                            }
                            if (result != null) {
                                overlayLayout.addView(createWordView(this, result));
                            }
                        }
                        overlayLayout.setVisibility(View.VISIBLE);
                        autoHideTimer.start();
                    }
                }
            }
        }
    };

}
