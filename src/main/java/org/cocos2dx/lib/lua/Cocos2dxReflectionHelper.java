package org.cocos2dx.lib.lua;

import org.cocos2dx.lib.Log;

/**
 * Reflection for platform members that are not public on every API level. Every failure is
 * logged and answered with null.
 */
public final class Cocos2dxReflectionHelper {
    public static final String TAG = Cocos2dxReflectionHelper.class.getSimpleName();

    private Cocos2dxReflectionHelper() {
    }

    /**
     * The value of a static field, looked up by name.
     */
    public static Object getConstantValue(Class<?> aClass, String constantName) {
        try {
            return aClass.getDeclaredField(constantName).get(null);
        } catch (Exception e) {
            Log.e(TAG, "getConstantValue failed: " + aClass.getName() + "." + constantName);
            return null;
        }
    }

    public static Object invokeInstanceMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
        try {
            return instance.getClass().getMethod(methodName, parameterTypes).invoke(instance, parameters);
        } catch (Exception e) {
            Log.e(TAG, "invokeInstanceMethod failed: " + instance.getClass().getName() + "." + methodName);
            return null;
        }
    }
}
