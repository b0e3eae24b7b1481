package app.dialog;

/** What a dialog offering a rewarded video ended with. */
public enum AdResult { REWARDED, NOT_REWARDED }
