package app.common;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * An image reference: its scale, its pixel size, a URI and a drawable.
 */
public interface ImageAsset {
    double getScale();

    int getWidth();

    int getHeight();

    Uri getUri();

    Drawable getDrawable();
}
