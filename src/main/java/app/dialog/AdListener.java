package app.dialog;

/** Told when a dialog offering a rewarded video closes; skipped when no ad-free time was earned. */
public interface AdListener {
    void onResult(AdResult result, boolean skipped);
}
