package org.cocos2dx.lib.js;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;

/**
 * A canvas pattern: an image repeated as given by repetition ("repeat", "repeat-x", "repeat-y" or
 * "no-repeat"). It becomes the shader of the fill or stroke paint.
 */
public class CanvasPattern {
    public final Bitmap bitmap;
    public final String repetition;

    public CanvasPattern(Bitmap bitmap, String repetition) {
        this.bitmap = bitmap;
        this.repetition = repetition;
    }

    /**
     * The copy shares the image, which a pattern never changes.
     */
    public CanvasPattern(CanvasPattern pattern) {
        this(pattern.bitmap, pattern.repetition);
    }

    public void apply(Paint paint, float globalAlpha) {
        boolean repeatX = "repeat".equals(repetition) || "repeat-x".equals(repetition);
        boolean repeatY = "repeat".equals(repetition) || "repeat-y".equals(repetition);
        paint.setARGB((int) (255 * globalAlpha + 0.5f), 0, 0, 0);
        paint.setShader(new BitmapShader(bitmap, tileMode(repeatX), tileMode(repeatY)));
    }

    private static Shader.TileMode tileMode(boolean repeat) {
        if (repeat) {
            return Shader.TileMode.REPEAT;
        }
        // Outside the image nothing is drawn; before API 31 the edge pixels stretch instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Shader.TileMode.DECAL : Shader.TileMode.CLAMP;
    }
}
