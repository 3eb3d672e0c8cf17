/*
 * Holds the current canvas fill source and applies it to an Android Paint. The source is one of a
 * solid color (kept with its textual name), a gradient or a pattern. Every setter keeps only one
 * of them: a gradient or pattern clears the other and resets the color to black "#000", and a
 * color clears both. applyStyle checks the gradient first, then the pattern, and only then the
 * color.
 */
package com.yy.webgame.runtime.none;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import org.cocos2dx.lib.js.CanvasGradient;
import org.cocos2dx.lib.js.CanvasPattern;

public class FillStyle {
    public static final String DEFAULT_COLOR_NAME = "#000";
    public int color;
    public String colorName;
    public CanvasGradient gradient;
    public CanvasPattern pattern;
    
    public FillStyle() {
        reset();
    }
    
    /**
     * Gradient and pattern stay null in the copy when they are null in the source.
     */
    public FillStyle(FillStyle fillStyle) {
        color = fillStyle.color;
        colorName = fillStyle.colorName;
        
        // 深拷贝
        if (fillStyle.gradient != null) {
            gradient = fillStyle.gradient.cloneCanvasGradient();
        }
        if (fillStyle.pattern != null) {
            pattern = new CanvasPattern(fillStyle.pattern);
        }
    }
    
    /**
     * shader is set back on the paint only in the solid-color case; a gradient or pattern applies
     * itself through its own apply with the same globalAlpha.
     */
    public void applyStyle(Paint paint, float globalAlpha, Shader shader) {
        if (gradient != null) {
            gradient.apply(paint, globalAlpha);
        } else if (pattern != null) {
            pattern.apply(paint, globalAlpha);
        } else {
            // 恢复shader
            paint.setShader(shader);
            
            // 设置颜色
            int a = Color.alpha(color), r = Color.red(color), 
                g = Color.green(color), b = Color.blue(color);
            // Alpha is scaled by globalAlpha and rounded to the nearest integer: alpha 255 with
            // globalAlpha 0.5 gives (int)(127.5 + 0.5) = 128, while the RGB channels are kept
            // unchanged.
            paint.setARGB((int)(a * globalAlpha + 0.5f), r, g, b);
        }
    }
    
    public void setColor(int color, String colorName) {
        this.color = color;
        this.colorName = colorName;
        this.gradient = null;
        this.pattern = null;
    }
    
    public void setGradient(CanvasGradient gradient) {
        color = Color.BLACK;
        colorName = DEFAULT_COLOR_NAME;
        this.gradient = gradient;
        this.pattern = null;
    }
    
    public void setPattern(CanvasPattern pattern) {
        color = Color.BLACK;
        colorName = DEFAULT_COLOR_NAME;
        this.gradient = null;
        this.pattern = pattern;
    }
    
    public void reset() {
        color = Color.BLACK;
        colorName = DEFAULT_COLOR_NAME;
        gradient = null;
        pattern = null;
    }

    public String getColorName() {
        return colorName;
    }

    public int getColor() {
        return color;
    }

    public CanvasGradient getGradient() {
        return gradient;
    }

    public CanvasPattern getPattern() {
        return pattern;
    }
}
