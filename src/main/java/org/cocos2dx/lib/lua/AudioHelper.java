/*
 * Acts as the static entry point for game audio: it lazily creates one Cocos2dxMusic and one
 * Cocos2dxSound from the current Activity and forwards playback, volume, pause and lifecycle calls
 * to them. getMusic and getSound build the players on first use, so most wrappers work without
 * initAudio. Those getters return null when no Activity is available, and the wrappers would then
 * throw. initAudioDeviceInfo reads the device's preferred sample rate and buffer size once and
 * sends them, with the low-latency flag, to native code. cleanAudio ends both players and drops
 * them, so the next access recreates them.
 */
package org.cocos2dx.lib.lua;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import org.cocos2dx.lib.Log;

public class AudioHelper {
    /**
     * Fallback frames per buffer, used when the device property cannot be read or parsed.
     */
    public static final int DEFAULE_BUFFER_FRAME = 192;
    /**
     * Fallback output sample rate in Hz.
     */
    public static final int DEFAULE_SAMPLE_RATE = 44100;
    public static final String TAG = AudioHelper.class.getSimpleName();
    /**
     * Matched by substring against the lower-cased Build.BRAND; a match raises the minimum SDK
     * level needed to read audio properties.
     */
    public static final String[] GET_PROPERTY_BLACK_LIST_BRAND = new String[]{"asus", "samsung", "htc"};
    public static Cocos2dxMusic sCocos2dMusic = null;
    public static Cocos2dxSound sCocos2dSound = null;
    /**
     * Guards initAudioDeviceInfo so native code gets device info only once; nothing in this class
     * resets it, not even cleanAudio.
     */
    public static boolean isAudioDeviceInfoSet = false;
    /**
     * Overwritten from EngineData in initAudio.
     */
    public static boolean autoSwitchExternalAppMusic = true;
    /**
     * Defaults to true and is updated only in initAudio, and only while autoSwitchExternalAppMusic
     * is true.
     */
    public static boolean willPlayBackgroundMusicFlag = true;

    /**
     * Brand-listed devices need LOLLIPOP (21) or later; all others need JELLY_BEAN_MR1 (17) or
     * later. E.g. a samsung phone on API 19 is refused, while an unlisted phone on API 19 is
     * allowed.
     */
    public static boolean canGetDeviceAudioPorperty() {
        int minSdkVersion;
        boolean inIgnoreBandList = isInIgnoreBandList();
        if (inIgnoreBandList) {
            minSdkVersion = Build.VERSION_CODES.LOLLIPOP;
        } else {
            minSdkVersion = Build.VERSION_CODES.JELLY_BEAN_MR1;
        }
        int currentSdkVersion = Build.VERSION.SDK_INT;
        boolean canGetProperty = currentSdkVersion >= minSdkVersion;
        if (!canGetProperty) {
            Log.d(TAG, "Can Not getDeviceAudioPorperty: Android version is lower than " + Build.VERSION_CODES.JELLY_BEAN_MR1 + " or in blacklist, backListBrand=" + inIgnoreBandList + " sdkVersion=" + currentSdkVersion);
        }
        return canGetProperty;
    }

    public static void cleanAudio() {
        end();
        sCocos2dMusic = null;
        sCocos2dSound = null;
    }

    /**
     * The null checks let this run before either player exists; unlike cleanAudio, it keeps the
     * instances.
     */
    public static void end() {
        Cocos2dxMusic cocos2dxMusic = sCocos2dMusic;
        if (cocos2dxMusic != null) {
            cocos2dxMusic.end();
        }
        Cocos2dxSound cocos2dxSound = sCocos2dSound;
        if (cocos2dxSound != null) {
            cocos2dxSound.end();
        }
    }

    public static float getBackgroundMusicVolume() {
        return getMusic().getBackgroundVolume();
    }

    /**
     * Resolves the named AudioManager constant by reflection, passes it to
     * AudioManager.getProperty and parses the returned string. A null or non-numeric result raises
     * NumberFormatException, which is logged and replaced by defaultValue. E.g. "48000" returns
     * 48000.
     */
    public static int getDeviceAudioProperty(Activity activity, String constNameStr, int defaultValue) {
        if (activity == null) {
            return defaultValue;
        }
        AudioManager myAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (myAudioManager == null) {
            return defaultValue;
        }
        Object[] argsObj = {Cocos2dxReflectionHelper.getConstantValue(AudioManager.class, constNameStr)};
        String strResult = (String) Cocos2dxReflectionHelper.invokeInstanceMethod(myAudioManager, "getProperty", new Class[]{String.class}, argsObj);
        try {
            return Integer.parseInt(strResult);
        } catch (NumberFormatException e) {
            Log.e(TAG, "getDeviceAudioProperty parseInt failed strResult=" + strResult, e);
            return defaultValue;
        }
    }

    public static float getEffectsVolume() {
        return getSound().getEffectsVolume();
    }

    /**
     * Reuses the cached player or builds one from Cocos2dxHelper's Activity. When there is no
     * Activity it returns null without caching, so a later call can try again.
     */
    public static Cocos2dxMusic getMusic() {
        Cocos2dxMusic cocos2dxMusic = sCocos2dMusic;
        if (cocos2dxMusic != null) {
            return cocos2dxMusic;
        }
        Activity activity = Cocos2dxHelper.getActivity();
        if (activity == null) {
            return null;
        }
        sCocos2dMusic = new Cocos2dxMusic(activity);
        return sCocos2dMusic;
    }

    /**
     * Same lazy pattern as getMusic, applied to the effects player.
     */
    public static Cocos2dxSound getSound() {
        Cocos2dxSound cocos2dxSound = sCocos2dSound;
        if (cocos2dxSound != null) {
            return cocos2dxSound;
        }
        Activity activity = Cocos2dxHelper.getActivity();
        if (activity == null) {
            return null;
        }
        sCocos2dSound = new Cocos2dxSound(activity);
        return sCocos2dSound;
    }

    public static int getSuggestBufferFrame(Activity activity) {
        return getDeviceAudioProperty(activity, "PROPERTY_OUTPUT_FRAMES_PER_BUFFER", DEFAULE_BUFFER_FRAME);
    }

    public static int getSuggestSampleRate(Activity activity) {
        return getDeviceAudioProperty(activity, "PROPERTY_OUTPUT_SAMPLE_RATE", DEFAULE_SAMPLE_RATE);
    }

    /**
     * Always replaces any existing music player with one built from ctx, unlike getMusic, which
     * reuses it. The flag update calls willPlayBackgroundMusic, which goes through getMusic and so
     * uses the player just created.
     */
    public static void initAudio(Context ctx) {
        sCocos2dMusic = new Cocos2dxMusic(ctx);
        autoSwitchExternalAppMusic = EngineData.getData().getExternalAppMusic();
        Log.d(TAG, "initAudio autoSwitchExternalAppMusic=" + autoSwitchExternalAppMusic);
        if (autoSwitchExternalAppMusic) {
            willPlayBackgroundMusicFlag = willPlayBackgroundMusic();
            Log.d(TAG, "initAudio willPlayBackgroundMusicFlag=" + willPlayBackgroundMusicFlag);
        }
    }

    /**
     * Reads the low-latency flag and the properties before setting the one-shot flag, and notifies
     * native code once. When canGetDeviceAudioPorperty is false, the 44100 and 192 defaults are
     * sent.
     */
    public static void initAudioDeviceInfo(Activity activity) {
        if (isAudioDeviceInfoSet) {
            return;
        }
        boolean isSupportLowLatency = isSupportLowLatency(activity);
        int sampleRate = DEFAULE_SAMPLE_RATE;
        int framesPerBuffer = DEFAULE_BUFFER_FRAME;
        if (canGetDeviceAudioPorperty()) {
            sampleRate = getSuggestSampleRate(activity);
            framesPerBuffer = getSuggestBufferFrame(activity);
        }
        Log.d(TAG, "sampleRate: " + sampleRate + ", framesPerBuffer: " + framesPerBuffer);
        Cocos2dxHelper.nativeSetAudioDeviceInfo(isSupportLowLatency, sampleRate, framesPerBuffer);
        isAudioDeviceInfoSet = true;
    }

    public static boolean isBackgroundMusicPlaying() {
        return getMusic().isBackgroundMusicPlaying();
    }

    /**
     * Uses a substring match, so any brand string containing a listed name counts, e.g. "htc"
     * inside a longer brand.
     */
    public static boolean isInIgnoreBandList() {
        String brand = Build.BRAND.toLowerCase();
        for (String blackData : GET_PROPERTY_BLACK_LIST_BRAND) {
            if (brand.contains(blackData)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the system low-latency audio feature flag; a missing Activity or PackageManager
     * gives false.
     */
    public static boolean isSupportLowLatency(Activity activity) {
        if (activity == null) {
            return false;
        }
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        boolean isSupportLowLatency = packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        Log.d(TAG, "isSupportLowLatency:" + isSupportLowLatency);
        return isSupportLowLatency;
    }

    /**
     * Touches only players that already exist, so going to the background never creates one;
     * onEnterForeground does the same.
     */
    public static void onEnterBackground() {
        Cocos2dxSound cocos2dxSound = sCocos2dSound;
        if (cocos2dxSound != null) {
            cocos2dxSound.onEnterBackground();
        }
        Cocos2dxMusic cocos2dxMusic = sCocos2dMusic;
        if (cocos2dxMusic != null) {
            cocos2dxMusic.onEnterBackground();
        }
    }

    public static void onEnterForeground() {
        Cocos2dxSound cocos2dxSound = sCocos2dSound;
        if (cocos2dxSound != null) {
            cocos2dxSound.onEnterForeground();
        }
        Cocos2dxMusic cocos2dxMusic = sCocos2dMusic;
        if (cocos2dxMusic != null) {
            cocos2dxMusic.onEnterForeground();
        }
    }

    public static void pauseAllEffects() {
        getSound().pauseAllEffects();
    }

    public static void pauseBackgroundMusic() {
        getMusic().pauseBackgroundMusic();
    }

    public static void pauseEffect(int id) {
        getSound().pauseEffect(id);
    }

    public static void playBackgroundMusic(String path, boolean isLoop) {
        getMusic().playBackgroundMusic(path, isLoop);
    }

    public static int playEffect(String path, boolean isLoop, float pitch, float pan, float gain) {
        return getSound().playEffect(path, isLoop, pitch, pan, gain);
    }

    public static void preloadBackgroundMusic(String path) {
        getMusic().preloadBackgroundMusic(path);
    }

    public static void preloadEffect(String path) {
        getSound().preloadEffect(path);
    }

    public static void resumeAllEffects() {
        getSound().resumeAllEffects();
    }

    public static void resumeBackgroundMusic() {
        getMusic().resumeBackgroundMusic();
    }

    public static void resumeEffect(int id) {
        getSound().resumeEffect(id);
    }

    public static void rewindBackgroundMusic() {
        getMusic().rewindBackgroundMusic();
    }

    /**
     * Applies focus to both players, creating either one if needed.
     */
    public static void setAudioFocus(boolean isFocus) {
        getMusic().setAudioFocus(isFocus);
        getSound().setAudioFocus(isFocus);
    }

    public static void setBackgroundMusicVolume(float volume) {
        getMusic().setBackgroundVolume(volume);
    }

    public static void setEffectsVolume(float volume) {
        getSound().setEffectsVolume(volume);
    }

    public static void stopAllEffects() {
        getSound().stopAllEffects();
    }

    public static void stopBackgroundMusic() {
        getMusic().stopBackgroundMusic();
    }

    public static void stopEffect(int id) {
        getSound().stopEffect(id);
    }

    public static void unloadEffect(String path) {
        getSound().unloadEffect(path);
    }

    public static boolean willPlayBackgroundMusic() {
        return getMusic().willPlayBackgroundMusic();
    }
}
