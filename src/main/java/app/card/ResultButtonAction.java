package app.card;

/** The actions offered under a line of a result: copy, speak, share, look it up, open it elsewhere. */
public enum ResultButtonAction {
    Copy, Spech, Share, Translate, Detail
}
