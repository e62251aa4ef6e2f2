/*
 * Stand-in for PhotoEditor's OnSaveBitmap (the served PhotoEditor has another API).
 */
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public interface OnSaveBitmap {
    void onBitmapReady(Bitmap saveBitmap);

    void onFailure(Exception e);
}
