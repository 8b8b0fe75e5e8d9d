package c.b.a.i;

import android.content.Context;

/**
 * Unit conversions.
 */
public class DensityUtil {
    //dp 转 px
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //sp 转 px
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
