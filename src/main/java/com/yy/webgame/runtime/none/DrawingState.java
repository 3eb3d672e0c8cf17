/*
 * Holds one snapshot of a canvas-style 2D drawing context: the path being built, the transform and
 * clip, fill and stroke styles, line, shadow, compositing, font and text settings, and string
 * names for several enum-valued settings. A new instance and reset() give the same defaults, and
 * the copy constructor makes an independent snapshot for DrawingStateManager.save(). Android Path
 * and Matrix objects are rebuilt from the source rather than shared, so editing the current
 * state's path or transform after a save leaves the saved copy untouched.
 */
package com.yy.webgame.runtime.none;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;

public class DrawingState {

    /**
     * Colour-kind constants; no field in this class refers to them.
     */
    public static final int COLOR_SOLID = 0;
    public static final int COLOR_GRADIENT = 1;
    public static final int COLOR_PATTERN = 2;

    // text alignment
    public static final int TEXT_ALIGN_START = 0;
    public static final int TEXT_ALIGN_END = 1;
    public static final int TEXT_ALIGN_CENTER = 2;
    public static final int TEXT_ALIGN_LEFT = 3;

    public static final int TEXT_BASELINE_TOP = 0;
    public static final int TEXT_BASELINE_MIDDLE = 1;
    public static final int TEXT_BASELINE_BOTTOM = 2;

    /**
     * Path and transform are created eagerly, so reset() can clear them in place instead of
     * allocating.
     */
    public Path path = new Path();
    /**
     * Null means no clip; a fresh state and reset() leave it null, and the copy constructor copies
     * it only when present.
     */
    public Path clipPath;
    public Matrix transform = new Matrix();
    public Matrix clipMatrix = null;
    /**
     * Both reset() and the copy constructor set this false, so a saved copy never inherits the
     * source's dirty flag.
     */
    public boolean dirty = false;

    public FillStyle fillStyle = new FillStyle();
    public FillStyle strokeStyle = new FillStyle();

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public Cap lineCap = Cap.BUTT;
    public Join lineJoin = Join.MITER;
    /**
     * Default miter limit is 10, set both here and in reset().
     */
    public float miterLimit = 10;

    public float shadowBlur = 0;
    public float shadowOffsetX = 0;
    public float shadowOffsetY = 0;
    public float lineDashOffset = 0;
    public int shadowColor = Color.TRANSPARENT;

    public Mode compositeMode = Mode.SRC_OVER;

    public String fontFamily = "sans-serif";
    public float fontSize = 10.0f;

    public boolean antiAlias = false;

    public int textAlignMode = TEXT_ALIGN_START;
    public int textDirection = TEXT_BASELINE_BOTTOM;
    public int textBaselineMode = TEXT_BASELINE_BOTTOM;

    /**
     * Image smoothing is the one flag that defaults to true; antiAlias defaults to false.
     */
    public boolean imageSmoothing = true;

    /**
     * These strings are separate from lineJoin, lineCap, textAlignMode, textBaselineMode and
     * compositeMode; nothing here ties them together, so changing one side leaves the other as it
     * was.
     */
    public String lineJoinName = "miter";
    public String lineCapName = "butt";
    public String textAlignName = "start";
    public String textBaselineName = "alphabetic";
    public String compositeName = "source-over";

    public DrawingState() {
    }

    /**
     * Restores every field to the same value as its initialiser, reusing the existing Path, Matrix
     * and FillStyle objects; the clip fields become null rather than empty.
     */
    public void reset() {
        this.path.reset();
        this.transform.reset();
        this.clipPath = null;
        this.clipMatrix = null;
        this.dirty = false;

        this.fillStyle.reset();
        this.strokeStyle.reset();

        this.scaleX = 1.0f;
        this.scaleY = 1.0f;

        this.lineCap = Cap.BUTT;
        this.lineJoin = Join.MITER;
        this.miterLimit = 10;

        this.shadowBlur = 0;
        this.shadowOffsetX = 0;
        this.shadowOffsetY = 0;
        this.lineDashOffset = 0;
        this.shadowColor = Color.TRANSPARENT;

        this.compositeMode = Mode.SRC_OVER;

        this.fontFamily = "sans-serif";
        this.fontSize = 10.0f;
        this.antiAlias = false;

        this.textAlignMode = TEXT_ALIGN_START;
        this.textDirection = TEXT_BASELINE_BOTTOM;
        this.textBaselineMode = TEXT_BASELINE_BOTTOM;

        this.imageSmoothing = true;

        this.lineJoinName = "miter";
        this.lineCapName = "butt";
        this.textAlignName = "start";
        this.textBaselineName = "alphabetic";
        this.compositeName = "source-over";
    }

    /**
     * Builds a snapshot of src; primitives, enums and immutable Strings are assigned directly,
     * while mutable geometry is rebuilt.
     */
    public DrawingState(DrawingState src) {
        // When src.path is null the field keeps the empty Path from its initialiser, so the copy
        // always has a path.
        if(src.path != null)
            this.path = new Path(src.path);

        this.transform = new Matrix(src.transform);
        if (src.clipPath != null) {
            this.clipPath = new Path(src.clipPath);
        }

        if (src.clipMatrix != null) {
            this.clipMatrix = new Matrix(src.clipMatrix);
        }

        this.dirty = false;

        // Fill and stroke go through the FillStyle copy constructor rather than being assigned, so
        // this state gets its own FillStyle objects.
        this.fillStyle = new FillStyle(src.fillStyle);
        this.strokeStyle = new FillStyle(src.strokeStyle);

        this.scaleX = src.scaleX;
        this.scaleY = src.scaleY;

        this.lineCap = src.lineCap;
        this.lineJoin = src.lineJoin;
        this.miterLimit = src.miterLimit;

        this.shadowBlur = src.shadowBlur;
        this.shadowOffsetX = src.shadowOffsetX;
        this.shadowOffsetY = src.shadowOffsetY;
        this.lineDashOffset = src.lineDashOffset;
        this.shadowColor = src.shadowColor;

        this.compositeMode = src.compositeMode;

        this.fontFamily = src.fontFamily;
        this.fontSize = src.fontSize;
        this.antiAlias = src.antiAlias;

        this.textAlignMode = src.textAlignMode;
        this.textDirection = src.textDirection;
        this.textBaselineMode = src.textBaselineMode;
        this.imageSmoothing = src.imageSmoothing;

        this.lineJoinName = src.lineJoinName;
        this.lineCapName = src.lineCapName;
        this.textAlignName = src.textAlignName;
        this.textBaselineName = src.textBaselineName;
        this.compositeName = src.compositeName;
    }
}
