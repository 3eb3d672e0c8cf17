/*
 * Converts boxed Float and Integer arrays to primitive arrays, returning null for null input and a
 * shared empty constant for empty input.
 */
package com.yy.webgame.runtime.none;

public class ArrayConverter {

    public static final float[] EMPTY_FLOATS = new float[0];

    public static final int[] EMPTY_INTS = new int[0];

    public static float[] toFloatArray(Float[] from, float defaultValue) {
        if (from == null) {
            return null;
        }

        if (from.length == 0) {
            return EMPTY_FLOATS;
        }

        float[] result = new float[from.length];
        for (int i = 0; i < from.length; i++) {
            Float value = from[i];
            // A null element becomes defaultValue.
            result[i] = value == null ? defaultValue : value;
        }

        return result;
    }

    public static int[] toIntArray(Integer[] from) {
        if (from == null) {
            return null;
        }

        if (from.length == 0) {
            return EMPTY_INTS;
        }

        int[] result = new int[from.length];
        for (int i = 0; i < from.length; i++) {
            // Elements must not be null: unboxing a null element throws NullPointerException.
            result[i] = from[i];
        }

        return result;
    }
}
