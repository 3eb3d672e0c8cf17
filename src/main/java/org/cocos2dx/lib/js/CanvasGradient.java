package org.cocos2dx.lib.js;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas gradient: linear from (x0, y0) to (x1, y1), or radial around (x1, y1) out to r1, with
 * its color stops. It becomes the shader of the fill or stroke paint.
 */
public class CanvasGradient {
    public final boolean radial;
    public final float x0, y0, r0, x1, y1, r1;
    public final List<Float> offsets = new ArrayList<>();
    public final List<Integer> colors = new ArrayList<>();

    public CanvasGradient(float x0, float y0, float x1, float y1) {
        this(false, x0, y0, 0, x1, y1, 0);
    }

    public CanvasGradient(float x0, float y0, float r0, float x1, float y1, float r1) {
        this(true, x0, y0, r0, x1, y1, r1);
    }

    private CanvasGradient(boolean radial, float x0, float y0, float r0, float x1, float y1, float r1) {
        this.radial = radial;
        this.x0 = x0;
        this.y0 = y0;
        this.r0 = r0;
        this.x1 = x1;
        this.y1 = y1;
        this.r1 = r1;
    }

    /**
     * offset runs from 0 to 1; stops are kept in the order they are added.
     */
    public void addColorStop(float offset, int color) {
        offsets.add(offset);
        colors.add(color);
    }

    public CanvasGradient cloneCanvasGradient() {
        CanvasGradient copy = new CanvasGradient(radial, x0, y0, r0, x1, y1, r1);
        copy.offsets.addAll(offsets);
        copy.colors.addAll(colors);
        return copy;
    }

    /**
     * Sets the gradient as the paint's shader; globalAlpha scales the paint's alpha, which scales
     * every stop.
     */
    public void apply(Paint paint, float globalAlpha) {
        // A shader takes two stops at least: no stop draws nothing, one stop draws its color.
        int count = colors.size();
        int[] stopColors = new int[Math.max(count, 2)];
        float[] stopOffsets = new float[stopColors.length];
        for (int i = 0; i < stopColors.length; i++) {
            stopColors[i] = count == 0 ? 0 : colors.get(Math.min(i, count - 1));
            stopOffsets[i] = count < 2 ? i : offsets.get(i);
        }
        paint.setARGB((int) (255 * globalAlpha + 0.5f), 0, 0, 0);
        Shader shader;
        if (radial) {
            shader = new RadialGradient(x1, y1, r1 > 0 ? r1 : 1, stopColors, stopOffsets, Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient(x0, y0, x1, y1, stopColors, stopOffsets, Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
    }
}
