/*
 * Stand-in for PhotoEditor's PhotoFilter (the served PhotoEditor has another API). Android draws
 * these effects on the GPU, a renderer that is not rebuilt here: the filters that one colour
 * matrix expresses get that matrix over the photo, NONE clears it, and the others (auto fix,
 * cross process, fish eye, grain, lomish, posterize, sharpen, vignette) leave the photo as it is.
 */
package ja.burhanrashid52.photoeditor;

import android.graphics.ColorMatrix;

public enum PhotoFilter {
    NONE,
    AUTO_FIX,
    BLACK_WHITE,
    BRIGHTNESS,
    CONTRAST,
    CROSS_PROCESS,
    DOCUMENTARY,
    DUE_TONE,
    FILL_LIGHT,
    FISH_EYE,
    GRAIN,
    GRAY_SCALE,
    LOMISH,
    NEGATIVE,
    POSTERIZE,
    SATURATE,
    SEPIA,
    SHARPEN,
    TEMPERATURE,
    TINT,
    VIGNETTE;

    /** The effect's colour matrix, or null when it has none. */
    ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        switch (this) {
            case GRAY_SCALE:
                matrix.setSaturation(0f);
                return matrix;
            case DOCUMENTARY:
                matrix.setSaturation(0.2f);
                return matrix;
            case SATURATE:
                matrix.setSaturation(2f);
                return matrix;
            case BLACK_WHITE:
                return luminance(0, 0, 0, 2 * 255, 2 * 255, 2 * 255, -128);
            case DUE_TONE:
                // the luminance running from a dark blue to a light yellow
                return luminance(0x20, 0x30, 0x80, 0xFF - 0x20, 0xE0 - 0x30, 0x40 - 0x80, 0);
            case SEPIA:
                matrix.setSaturation(0f);
                matrix.postConcat(scale(1f, 0.95f, 0.82f, 0f));
                return matrix;
            case NEGATIVE:
                return new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
            case BRIGHTNESS:
                return scale(1f, 1f, 1f, 40f);
            case FILL_LIGHT:
                return scale(0.9f, 0.9f, 0.9f, 30f);
            case CONTRAST:
                return scale(1.5f, 1.5f, 1.5f, -64f);
            case TINT:
                return scale(1.1f, 0.8f, 1.1f, 0f);
            case TEMPERATURE:
                return scale(1.2f, 1f, 0.8f, 0f);
            default:
                return null;
        }
    }

    /** Each channel times its factor, plus the offset. */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[]{red, 0, 0, 0, offset, 0, green, 0, 0, offset, 0, 0, blue, 0, offset, 0, 0, 0, 1, 0});
    }

    /**
     * Each channel from the pixel's luminance (0 to 1): its start plus the luminance times its
     * range, plus the offset.
     */
    private static ColorMatrix luminance(float redStart, float greenStart, float blueStart,
                                         float redRange, float greenRange, float blueRange, float offset) {
        float[] weights = {0.213f, 0.715f, 0.072f};
        float[] starts = {redStart, greenStart, blueStart};
        float[] ranges = {redRange, greenRange, blueRange};
        float[] m = new float[20];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) m[row * 5 + col] = weights[col] * ranges[row] / 255f;
            m[row * 5 + 4] = starts[row] + offset;
        }
        m[18] = 1;
        return new ColorMatrix(m);
    }
}
