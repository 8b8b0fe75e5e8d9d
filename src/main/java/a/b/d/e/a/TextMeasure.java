/*
 * Measures the pixel width and height of the bounding box a given paint would draw the string in.
 */
package a.b.d.e.a;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measuring.
 */
public class TextMeasure {
    //文字的宽，高
    public static int[] measure(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }
}
