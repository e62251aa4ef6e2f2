/*
 * Stand-in for PhotoEditor's TextStyleBuilder (the served PhotoEditor has another API): the colour
 * and font of a placed text.
 */
package ja.burhanrashid52.photoeditor;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextStyleBuilder {

    private Integer textColor;
    private Typeface textFont;

    public void withTextColor(int color) {
        textColor = color;
    }

    public void withTextFont(Typeface typeface) {
        textFont = typeface;
    }

    void applyStyle(TextView textView) {
        if (textColor != null) textView.setTextColor(textColor);
        if (textFont != null) textView.setTypeface(textFont);
    }
}
