/*
 * Holds the start-up configuration of one game as a single process-wide instance. setDataByConfig
 * reads a string-keyed map and rejects it when the name, language or shared writable directory is
 * empty. It falls back to defaults for optional entries that are missing or of the wrong type. It
 * then writes every value into the shared instance, creating that instance on first use. Other
 * code reads the values through getData and the getters, and cleanData drops the instance so
 * getData returns null until the next successful setDataByConfig.
 */
package org.cocos2dx.lib.lua;

import android.text.TextUtils;

import java.util.Map;

import org.cocos2dx.lib.Log;

public class EngineData {
    public static final String TAG = "EngineData";

    /**
     * Keys that setDataByConfig looks up in the config map; map entries must use these exact
     * strings to be found.
     */
    public static final String CONF_KEY_NAME = "gameName";
    public static final String CONF_KEY_PATH = "gamePath";
    public static final String CONF_KEY_URL = "gameUrl";
    public static final String CONF_KEY_LANGUAGE = "language";

    public static final String CONF_KEY_HIDE_VIRTUAL_BUTTON_WHEN_ON_RESUME = "hideVirtualButtonWhenOnResume";

    public static final String CONF_KEY_PKGLIST = "pkgList";
    public static final String CONF_KEY_FIX_LUA_WEB_SOCKET = "fixLuaWebSocket";
    public static final String CONF_KEY_TRANSPARENT_GLSURFACEVIEW = "transparentGLSurfaceView";
    public static final String CONF_KEY_HORIZONTAL_SCREEN = "horizontalScreen";
    public static final String CONF_KEY_EXTERNAL_APP_MUSIC = "extAppMusic";
    public static final String CONF_KEY_MIN_LOG_LEVEL = "logLevel";
    public static final String CONF_KEY_ENABLE_THREAD_INSPECTOR = "enableThreadInspector";
    public static final String CONF_KEY_SHARED_WRITE_PATH = "sharedWritableDir";

    /**
     * setDataByConfig writes these public fields directly. The string fields stay null until then,
     * and gamePath, gameURL and pkgList may still be null afterwards because they are not
     * required.
     */
    public String gameName = null;
    public String gamePath = null;
    public String gameURL = null;
    public String language = null;
    public String[] pkgList = null;
    public String sharedWritableDir = null;

    public boolean useFixLuaWebSocket = false;
    public boolean transparentGLSurfaceView = false;
    public boolean horizontalScreen = false;
    /**
     * A new instance starts with true here, but setDataByConfig always overwrites it, writing
     * false when the extAppMusic entry is absent or not a Boolean.
     */
    public boolean externalAppMusic = true;
    public int minLogLevel = 0;
    public boolean threadInspectorEnabled = false;

    /**
     * Shared instance; null before the first successful setDataByConfig and after cleanData.
     */
    public static EngineData mData;

    public static void cleanData() {
        mData = null;
    }

    public static EngineData getData() {
        return mData;
    }

    /**
     * Returns false and leaves mData unchanged when a required string is empty; otherwise it
     * returns true after replacing every field. Because of the String casts, the name, path, url,
     * language and sharedWritableDir entries must hold String values or null.
     */
    public static boolean setDataByConfig(Map<String, Object> config) {
        String gameName = (String) config.get(CONF_KEY_NAME);
        String gamePath = (String) config.get(CONF_KEY_PATH);
        String gameUrl = (String) config.get(CONF_KEY_URL);
        String language = (String) config.get(CONF_KEY_LANGUAGE);

        String sharedWritableDir = (String) config.get(CONF_KEY_SHARED_WRITE_PATH);

        // TextUtils.isEmpty treats both null and "" as empty, so a missing key and an empty string
        // are rejected alike; gamePath and gameUrl get no such check.
        if (TextUtils.isEmpty(gameName)) {
            Log.e(TAG, "StartGame setDataByConfig, gameName is null");
            return false;
        }
        if (TextUtils.isEmpty(language)) {
            Log.e(TAG, "StartGame setDataByConfig, language is null");
            return false;
        }

        if (TextUtils.isEmpty(sharedWritableDir)) {
            Log.e(TAG, "StartGame setDataByConfig, sharedWritableDir is null");
            return false;
        }

        String[] pkgList = null;
        Object pkgListObj = config.get(CONF_KEY_PKGLIST);
        // Only an actual String[] is accepted; any other type, such as a List, leaves pkgList
        // null.
        if (pkgListObj != null && (pkgListObj instanceof String[])) {
            pkgList = (String[]) pkgListObj;
        }

        Log.d(TAG, "[Config] gameName: " + gameName + ", gamePath: " + gamePath + ", gameUrl: " + gameUrl + ", language: " + language + " haredWritableDir:" + sharedWritableDir);

        // Each optional flag follows the same pattern: start from the default and take the map
        // value only if it is a Boolean, so a string such as "true" is ignored and the default
        // stays.
        boolean extAppMusic = false;
        Object extAppMusicObj = config.get(CONF_KEY_EXTERNAL_APP_MUSIC);
        if (extAppMusicObj != null && (extAppMusicObj instanceof Boolean)) {
            extAppMusic = (Boolean) extAppMusicObj;
        }
        Log.d(TAG, "[Config] externalAppMusic=" + extAppMusic);

        boolean fixLuaWebSocket = false;
        Object fixLuaWebSocketObj = config.get(CONF_KEY_FIX_LUA_WEB_SOCKET);
        if (fixLuaWebSocketObj != null && (fixLuaWebSocketObj instanceof Boolean)) {
            fixLuaWebSocket = (Boolean) fixLuaWebSocketObj;
        }
        Log.d(TAG, "[Config] fixLuaWebSocket=" + fixLuaWebSocket);

        boolean useTransparentGLSurfaceView = false;
        Object transparentGLSurfaceViewObj = config.get(CONF_KEY_TRANSPARENT_GLSURFACEVIEW);
        if (transparentGLSurfaceViewObj != null && (transparentGLSurfaceViewObj instanceof Boolean)) {
            useTransparentGLSurfaceView = (Boolean) transparentGLSurfaceViewObj;
        }
        Log.d(TAG, "[Config] transparentGLSurfaceView=" + useTransparentGLSurfaceView);

        boolean horizontalScreen = false;
        Object horizontalScreenObj = config.get(CONF_KEY_HORIZONTAL_SCREEN);
        if (horizontalScreenObj != null && (horizontalScreenObj instanceof Boolean)) {
            horizontalScreen = (Boolean) horizontalScreenObj;
        }
        Log.d(TAG, "[Config] horizontalScreen=" + horizontalScreen);

        int logLevel = 0;
        Object logLevelObj = config.get(CONF_KEY_MIN_LOG_LEVEL);
        // Only a boxed Integer counts: logLevel 3 as an Integer gives 3, while a Long 3L or the
        // string "3" leaves 0.
        if (logLevelObj != null && (logLevelObj instanceof Integer)) {
            logLevel = (Integer) logLevelObj;
        }
        Log.d(TAG, "[Config] logLevel=" + logLevel);

        boolean enableThreadInspector = false;
        Object enableThreadInspectorObj = config.get(CONF_KEY_ENABLE_THREAD_INSPECTOR);
        if (enableThreadInspectorObj != null && (enableThreadInspectorObj instanceof Boolean)) {
            enableThreadInspector = (Boolean) enableThreadInspectorObj;
        }
        Log.d(TAG, "[Config] threadInspectorEnabled=" + enableThreadInspector);

        // The existing instance is reused, so holders of an earlier getData reference see the new
        // values.
        if (mData == null) {
            mData = new EngineData();
        }
        // Every field is written, including nulls and defaults, so a key present in an earlier
        // config but absent now is reset rather than kept.
        mData.setGameName(gameName);
        mData.setGamePath(gamePath);
        mData.setGameURL(gameUrl);
        mData.setLanguage(language);
        mData.setPkgList(pkgList);
        mData.setSharedWritableDir(sharedWritableDir);

        mData.useFixLuaWebSocket = fixLuaWebSocket;
        mData.transparentGLSurfaceView = useTransparentGLSurfaceView;
        mData.horizontalScreen = horizontalScreen;
        mData.externalAppMusic = extAppMusic;
        mData.minLogLevel = logLevel;
        mData.threadInspectorEnabled = enableThreadInspector;

        return true;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGamePath() {
        return gamePath;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public String getGameURL() {
        return gameURL;
    }

    public void setGameURL(String gameURL) {
        this.gameURL = gameURL;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String[] getPkgList() {
        return pkgList;
    }

    public void setPkgList(String[] pkgList) {
        this.pkgList = pkgList;
    }

    public String getSharedWritableDir() {
        return sharedWritableDir;
    }

    public void setSharedWritableDir(String sharedWritableDir) {
        this.sharedWritableDir = sharedWritableDir;
    }

    public boolean isUseFixLuaWebSocket() {
        return useFixLuaWebSocket;
    }

    public boolean isTransparentGLSurfaceView() {
        return transparentGLSurfaceView;
    }

    public boolean isHorizontalScreen() {
        return horizontalScreen;
    }

    public boolean getExternalAppMusic() {
        return externalAppMusic;
    }

    public int getMinLogLevel() {
        return minLogLevel;
    }

    public boolean isThreadInpectorEnabled() {
        return threadInspectorEnabled;
    }
}
