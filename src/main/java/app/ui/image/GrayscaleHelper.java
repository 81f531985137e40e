/*
 * A shared helper that draws a view through a color-matrix filter on a hardware layer, with
 * saturation 0 giving grayscale and 1 full color. Every call reuses one Paint and one ColorMatrix.
 */
package app.ui.image;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class GrayscaleHelper {

    public static GrayscaleHelper instance;
    public final Paint paint;
    public final ColorMatrix colorMatrix;

    public static GrayscaleHelper getInstance() {
        // Creation is locked so that two first calls cannot each build an instance.
        synchronized (GrayscaleHelper.class) {
            if (instance == null) {
                instance = new GrayscaleHelper();
            }
        }
        return instance;
    }

    public GrayscaleHelper() {
        paint = new Paint();
        colorMatrix = new ColorMatrix();
    }

    public void applyGrayscale(View view, float saturation) {
        colorMatrix.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
