/*
 * Static bridge between the Android activity and the native engine. init stores the activity and,
 * only on the first call after startup or after clear, sets up audio, bitmaps and the vibrator,
 * then hands the context and asset manager to native code. Work is sent to the UI thread through
 * the stored activity, or to the GL thread through the shared surface view's two queues; WebSocket
 * events from Java reach native code as GL tasks, and native WebSocket requests go to the launcher
 * callback. Typed key-value storage lives in one SharedPreferences file, and the helpers that
 * touch sActivity need init to have run and clear not to have followed.
 */
package org.cocos2dx.lib.lua;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.yy.webgame.runtime.none.EditTextResultTask;
import com.yy.webgame.runtime.none.WebSocketOpenTask;
import com.yy.webgame.runtime.none.WebSocketMessageTask;
import com.yy.webgame.runtime.none.WebSocketBinaryTask;
import com.yy.webgame.runtime.none.WebSocketErrorTask;
import com.yy.webgame.runtime.none.WebSocketCloseTask;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.ICocos2dxLauncher;
import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.Log;

public class Cocos2dxHelper {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final String TAG = Cocos2dxHelper.class.getSimpleName();

	/**
	 * Every preference getter, setter and delete opens this private file, so renaming it makes
	 * values saved under the old name unreachable.
	 */
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";

	// ===========================================================
	// Fields
	// ===========================================================

	public static Activity sActivity = null;
	public static Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners = new LinkedHashSet<PreferenceManager.OnActivityResultListener>();
	public static Vibrator sVibrateService = null;

	/**
	 * Guards the one-time setup in init; clear resets it so the next init repeats the whole setup.
	 */
	public static boolean sInited = false;
	/**
	 * Counts init calls and is never reset by clear, so init, clear, init leaves it at 2; it only
	 * feeds logging and getInstanceIndex.
	 */
	public static int sInstanceIndex = 0;

	/**
	 * sActivity is replaced on every call, even when setup is skipped, so UI-thread posts and
	 * preferences use the newest activity. AndroidHelper.init runs before its asset manager is
	 * read for nativeSetContext.
	 */
	public static void init(final Activity activity) {
		Cocos2dxHelper.sActivity = activity;

		++sInstanceIndex;
		Log.i(TAG, "init: activity: " + activity + ", lua-instance: " + sInstanceIndex);

		if (sInited == false) {
			AndroidHelper.init(activity);
			AudioHelper.initAudioDeviceInfo(activity);

			AudioHelper.initAudio(activity);
			Cocos2dxBitmap.setContext(activity);

			Cocos2dxHelper.sVibrateService = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			nativeSetContext(activity, AndroidHelper.getAssetManager());

			sInited = true;
		}
	}

	/**
	 * Drops the activity and vibrator and clears sInited, but keeps sInstanceIndex; until the next
	 * init, preference methods and vibrate have no activity or vibrator to use.
	 */
	public static void clear() {
		AudioHelper.cleanAudio();
		Cocos2dxAccelerometerHelper.cleanAccelerometer();

		sActivity = null;
		sVibrateService = null;
		sInited = false;
		AndroidHelper.clear();

		Log.i(TAG, "clear-end, lua-instance: " + sInstanceIndex);
	}

	public static Activity getActivity() {
		return Cocos2dxHelper.sActivity;
	}

	public static native void nativeSetAudioDeviceInfo(final boolean isSupportLowLatency, final int deviceSampleRate, final int deviceAudioBufferSizeInFrames);

	/**
	 * The text goes to the GL thread as UTF-8 bytes inside a task; if the encoding is unsupported
	 * or no GL view exists, the result is dropped without reaching native code.
	 */
	public static void setEditTextDialogResult(final String pResult) {
		try {
			final byte[] bytesUTF8 = pResult.getBytes("UTF8");

			Cocos2dxHelper.runOnGLThread(new EditTextResultTask(bytesUTF8));
		} catch (final UnsupportedEncodingException pUnsupportedEncodingException) {
			/* Nothing. */
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static void setKeepScreenOn(final boolean value) {
		Log.e(TAG, "setKeepScreenOn was removed!");
	}

	/**
	 * duration is in seconds and is turned into whole milliseconds by truncation: 0.25 gives 250
	 * ms, 0.0015 gives 1 ms.
	 */
	public static void vibrate(final float duration) {
		Cocos2dxHelper.sVibrateService.vibrate((long) (duration * 1000));
	}

	public static int getInstanceIndex() {
		return sInstanceIndex;
	}

	/**
	 * A null runnable or a missing activity is logged and the runnable is dropped, not run later.
	 */
	public static void runOnUiThread(final Runnable pRunnable) {
		if (pRunnable == null) {
			Log.w(TAG, "runOnUiThread, r is null");
			return;
		}

		Activity activity = Cocos2dxHelper.sActivity;
		if (activity == null) {
			Log.w(TAG, "runOnUiThread activity is null");
			return;
		}
		activity.runOnUiThread(pRunnable);
	}

	/**
	 * Queues onto the shared GL surface view's normal event queue; with no view, the runnable is
	 * logged and dropped.
	 */
	public static void runOnGLThread(final Runnable pRunnable) {
		if (pRunnable == null) {
			Log.w(TAG, "runOnGLThread, runnable is null");
			return;
		}

		final GLSurfaceViewEx pGLSurfaceView = Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView;
		if (pGLSurfaceView == null) {
			Log.w(TAG, "runOnGLThread, glView is null");
			return;
		}

		pGLSurfaceView.queueEvent(pRunnable);
	}

	/**
	 * Same checks as runOnGLThread, but uses the view's separate end queue; all WebSocket
	 * notifications below go through this path.
	 */
	public static void runOnGLThreadInEndQueue(final Runnable pRunnable) {
		if (pRunnable == null) {
			Log.w(TAG, "runOnGLThreadInEndQueue, runnable is null");
			return;
		}

		final GLSurfaceViewEx pGLSurfaceView = Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView;
		if (pGLSurfaceView == null) {
			Log.w(TAG, "runOnGLThreadInEndQueue, glView is null");
			return;
		}

		pGLSurfaceView.queueEndEvent(pRunnable);
	}

	public static void dumpQueueEvent() {
		final GLSurfaceViewEx pGLSurfaceView = Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView;
		if (pGLSurfaceView != null) {
			pGLSurfaceView.dumpQueueEvent();
		}
	}

	/**
	 * The typed read throws when the key holds another type, so the fallback converts the raw
	 * value: a String is true only if it equals "true" ignoring case, and an Integer or Float is
	 * true when nonzero. Any other stored type keeps pDefaultValue.
	 */
	public static boolean getBoolForKey(final String pKey, final boolean pDefaultValue) {
		boolean ret = pDefaultValue;

		final SharedPreferences pref = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			ret = pref.getBoolean(pKey, pDefaultValue);
		} catch (final Exception e) {
			e.printStackTrace();

			final Map<String, ?> all = pref.getAll();
			final Object value = all.get(pKey);
			if (value instanceof String) {
				String val = (String) value;
				ret = Boolean.parseBoolean(val);
			} else if (value instanceof Integer) {
				int val = ((Integer) value).intValue();
				ret = val != 0;
			} else if (value instanceof Float) {
				float val = ((Float) value).floatValue();
				ret = val != 0.f;
			}
		}

		return ret;
	}

	/**
	 * Fallback for a key of another type: the String "12" gives 12, the Float 3.9 truncates to 3,
	 * and a Boolean true gives 1, while false keeps pDefaultValue. A String that is not an integer
	 * throws NumberFormatException out of the catch block.
	 */
	public static int getIntegerForKey(final String pKey, final int pDefaultValue) {
		int ret = pDefaultValue;

		final SharedPreferences pref = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			ret = pref.getInt(pKey, pDefaultValue);
		} catch (final Exception e) {
			e.printStackTrace();

			final Map<String, ?> all = pref.getAll();
			final Object value = all.get(pKey);
			if (value instanceof String) {
				String val = (String) value;
				ret = Integer.parseInt(val);
			} else if (value instanceof Float) {
				float val = ((Float) value).floatValue();
				ret = (int) val;
			} else if (value instanceof Boolean) {
				boolean val = ((Boolean) value).booleanValue();
				if (val) {
					ret = 1;
				}
			}
		}

		return ret;
	}

	/**
	 * Fallback mirrors the integer reader: a String is parsed as a float, an Integer 7 becomes
	 * 7.0, and a Boolean true becomes 1, while false keeps pDefaultValue.
	 */
	public static float getFloatForKey(final String pKey, final float pDefaultValue) {
		float ret = pDefaultValue;

		final SharedPreferences pref = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			ret = pref.getFloat(pKey, pDefaultValue);
		} catch (final Exception e) {
			e.printStackTrace();

			final Map<String, ?> all = pref.getAll();
			final Object value = all.get(pKey);
			if (value instanceof String) {
				String val = (String) value;
				ret = Float.parseFloat(val);
			} else if (value instanceof Integer) {
				int val = ((Integer) value).intValue();
				ret = val;
			} else if (value instanceof Boolean) {
				boolean val = ((Boolean) value).booleanValue();
				if (val) {
					ret = 1f;
				}
			}
		}

		return ret;
	}

	/**
	 * Doubles round-trip through float precision; for example, 0.1 comes back as about
	 * 0.10000000149.
	 */
	public static double getDoubleForKey(final String pKey, final double pDefaultValue) {
		// SharedPreferences doesn't support saving double value
		return getFloatForKey(pKey, (float) pDefaultValue);
	}

	/**
	 * A missing key returns pDefaultValue without an exception. The catch only runs when the key
	 * holds a non-String, so the value is present and its toString is returned, for example an
	 * Integer 5 gives "5".
	 */
	public static String getStringForKey(final String pKey, final String pDefaultValue) {
		String ret = pDefaultValue;

		final SharedPreferences pref = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			ret = pref.getString(pKey, pDefaultValue);
		} catch (final Exception e) {
			e.printStackTrace();

			final Map<String, ?> all = pref.getAll();
			final Object value = all.get(pKey);
			ret = value.toString();
		}

		return ret;
	}

	/**
	 * apply() makes the change visible at once to later getters on this file and writes it to disk
	 * in the background, so the caller never blocks.
	 */
	public static void setBoolForKey(final String pKey, final boolean pValue) {
		// Save
		final SharedPreferences settings = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final Editor editor = settings.edit();
		editor.putBoolean(pKey, pValue);
		editor.apply();
	}

	public static void setIntegerForKey(final String pKey, final int pValue) {
		// Save
		final SharedPreferences settings = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final Editor editor = settings.edit();
		editor.putInt(pKey, pValue);
		editor.apply();
	}

	public static void setFloatForKey(final String pKey, final float pValue) {
		// Save
		final SharedPreferences settings = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final Editor editor = settings.edit();
		editor.putFloat(pKey, pValue);
		editor.apply();
	}

	/**
	 * Stored as a float, the same type getDoubleForKey reads back, so the two stay paired.
	 */
	public static void setDoubleForKey(final String pKey, final double pValue) {
		// Save
		final SharedPreferences settings = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final Editor editor = settings.edit();
		// SharedPreferences doesn't support saving double value
		editor.putFloat(pKey, (float) pValue);
		editor.apply();
	}

	public static void setStringForKey(final String pKey, final String pValue) {
		// Save
		final SharedPreferences settings = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final Editor editor = settings.edit();
		editor.putString(pKey, pValue);
		editor.apply();
	}

	/**
	 * After removal, each getter returns the default its caller passes.
	 */
	public static void deleteValueForKey(final String key) {
		// Delete
		final SharedPreferences settings = Cocos2dxHelper.sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final Editor editor = settings.edit();
		editor.remove(key);
		editor.apply();
	}

	public static void showDialog(final String pTitle, final String pMessage) {
		Log.e(TAG, "showDialog was removed!");
	}

	public static void onPause() {
		Cocos2dxAccelerometerHelper.onEnterBackground();
	}
	
	public static void onResume() {
		Cocos2dxAccelerometerHelper.onEnterForeground();
	}

	/**
	 * Decodes text with the first charset, then encodes it with the second. For example, GBK bytes
	 * become UTF-8 bytes. An unknown charset name logs and returns null, so callers must handle
	 * null.
	 */
	public static byte[] conversionEncoding(byte[] text, String fromCharsetName, String toCharsetName) {
		try {
			String str = new String(text, fromCharsetName);
			return str.getBytes(toCharsetName);
		} catch (UnsupportedEncodingException err) {
			Log.e(TAG, "conversionEncoding failed ,exception is " + err.toString());
			return null;
		}
	}

	// ===========================================================
	// Native C++ Call Java / Java Call Native
	// ===========================================================
    public static native void nativeNotifyWebSocketOnClose(final String msg, final int index);
    public static native void nativeNotifyWebSocketOnError(final String msg, final int index);
    public static native void nativeNotifyWebSocketOnOpen(final String msg, final int index);
    public static native void nativeNotifyWebSocketOnBinaryMessage(final byte[] msg, final int index);
    public static native void nativeNotifyWebSocketOnStringMessage(final String msg, final int index);

    public static native void nativeSetEditTextDialogResult(final byte[] pBytes);

	public static native void nativeSetContext(final Context pContext, final AssetManager pAssetManager);

	public static native String nativeAddTextureByBytes(final String fullPath, final byte[] pBytes);

	public static native String nativeGetLZ4FileOffsetAndLength(String fullPath, int[] offsetAndLength);
	
	/**
	 * Each notify method wraps its arguments in a task on the GL end queue, so the native side is
	 * reached from the GL thread; with no GL view, the event is logged and dropped.
	 */
	public static void notifyWebSocketOnOpen(String msg, int index) {
		runOnGLThreadInEndQueue(new WebSocketOpenTask(msg, index));
	}
	
	public static void notifyWebSocketOnStringMessage(String msg, int index) {
		runOnGLThreadInEndQueue(new WebSocketMessageTask(msg, index));
	}
	
	public static void notifyWebSocketOnBinaryMessage(byte[] msg, int index) {
		runOnGLThreadInEndQueue(new WebSocketBinaryTask(msg, index));
	}
	
	public static void notifyWebSocketOnClose(String msg, int index) {
		runOnGLThreadInEndQueue(new WebSocketCloseTask(msg, index));
	}
	
	public static void notifyWebSocketOnError(String msg, int index) {
		runOnGLThreadInEndQueue(new WebSocketErrorTask(msg, index));
	}

	/**
	 * Forwards a native open request to the current launcher's callback. No launcher means the
	 * request is ignored silently; no callback means it is only logged.
	 */
	public static void onWebSocketRequestOpenJNI(String url, String protocols, int index) {
		ICocos2dxLauncher launcher = Cocos2dxLuaLauncher.getLauncher();
		if (null != launcher) {
			ICocos2dxLauncherCallback cb = launcher.getCocos2dxLauncherCallback();
			if (null != cb) {
				cb.onWebSocketRequestOpen(url, protocols, index);
			} else {
				Log.e(TAG, "onWebSocketRequestOpenJNI, ICocos2dxLauncherCallback is null!");
			}
		}
	}

	/**
	 * Same forwarding pattern as the open request, for closing the socket identified by index.
	 */
	public static void onWebSocketRequestCloseJNI(int index) {
		ICocos2dxLauncher launcher = Cocos2dxLuaLauncher.getLauncher();
		if (null != launcher) {
			ICocos2dxLauncherCallback cb = launcher.getCocos2dxLauncherCallback();
			if (null != cb) {
				cb.onWebSocketRequestClose(index);
			} else {
				Log.e(TAG, "onWebSocketRequestOpenJNI, ICocos2dxLauncherCallback is null!");
			}
		}
	}

	/**
	 * Same forwarding pattern, passing a text message for the socket at index.
	 */
	public static void onWebSocketRequestSendStringJNI(String msg, int index) {
		ICocos2dxLauncher launcher = Cocos2dxLuaLauncher.getLauncher();
		if (null != launcher) {
			ICocos2dxLauncherCallback cb = launcher.getCocos2dxLauncherCallback();
			if (null != cb) {
				cb.onWebSocketRequestSendString(msg, index);
			} else {
				Log.e(TAG, "onWebSocketRequestOpenJNI, ICocos2dxLauncherCallback is null!");
			}
		}
	}

	/**
	 * Same forwarding pattern, passing the binary payload for the socket at index.
	 */
	public static void onWebSocketRequestSendBinaryJNI(byte[] msg, int index) {
		ICocos2dxLauncher launcher = Cocos2dxLuaLauncher.getLauncher();
		if (null != launcher) {
			ICocos2dxLauncherCallback cb = launcher.getCocos2dxLauncherCallback();
			if (null != cb) {
				cb.onWebSocketRequestSendBinary(msg, index);
			} else {
				Log.e(TAG, "onWebSocketRequestOpenJNI, ICocos2dxLauncherCallback is null!");
			}
		}
	}
}
