package org.cocos2dx.lib.lua;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from font files in the assets, cached by name for the life of the process. A
 * font that cannot be loaded throws, and nothing is cached for it.
 */
public final class Cocos2dxTypefaces {
    private static final Map<String, Typeface> sTypefaceCache = new HashMap<>();

    private Cocos2dxTypefaces() {
    }

    public static synchronized Typeface get(Context context, String assetName) {
        Typeface typeface = sTypefaceCache.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            sTypefaceCache.put(assetName, typeface);
        }
        return typeface;
    }
}
