package app.core.base.shapes;

/** The two end points of a line, in pixels of the view it is drawn in. */
public class Coordinate {
    final int x1;
    final int y1;
    final int x2;
    final int y2;

    public Coordinate(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
