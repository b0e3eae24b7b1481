/*
 * Maps each symbol name to one display character, which IconFont draws as text. Several constants
 * share a glyph: Cancel1 and CancelSmall, HeartEmpty and HeartLine, MenuBold and ThreePointsVert,
 * Delete and TrashBold, Sound and VolumeUp, ArrowRight and RightArrow.
 */
package app.ui.widget;

/**
 * The app's symbols. Each glyph is a plain character that the default font shows; buttons draw it
 * as their icon.
 */
public enum Icon {
    Android("▣"), ArrowLeft("←"), ArrowRight("→"), Award("♛"), Backward("◀"), Bookmark("■"),
    BookmarkEmpty("□"), Cancel("✕"), Cancel1("×"), CancelSmall("×"), Check("✓"), CheckBox("☑"),
    CheckBoxEmpty("☐"), Circle("●"), CircleEmpty("○"), Clock("◷"), Copy("❐"), Crown("♔"),
    Delete("✖"), Download("↓"), Edit("✎"), Exclamation("!"), Filter("▽"), Flight("✈"),
    Forward("▶"), Heart("♥"), HeartEmpty("♡"), HeartLine("♡"), History("↺"), Like("☺"),
    List("≡"), ListBullet("☰"), LogOut("⇥"), Mail("✉"), MarketBasket("$"), MenuBold("⋮"),
    Microphone("♪"), OpenDown("▼"), OpenUp("▲"), PaperFlight("➤"), Pencil("✐"), Plus("+"),
    Question("?"), Refresh("⟳"), RightArrow("→"), Rocket("↑"), Save("✔"), Search("⌕"),
    Settings("⚙"), Share("⇪"), Sound("♫"), SpiceFlight("✦"), Star("★"), StarEmpty("☆"),
    StretchIn("⇲"), StretchOut("⇱"), Switch("⇄"), ThreePointsVert("⋮"), Translate("⇆"),
    TrashBold("✖"), VolumeOff("♮"), VolumeUp("♫");

    /**
     * Because glyphs repeat, a glyph alone does not identify a single constant.
     */
    public final String glyph;

    Icon(String glyph) {
        this.glyph = glyph;
    }
}
