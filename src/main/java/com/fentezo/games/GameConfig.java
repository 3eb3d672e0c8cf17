/*
 * Collects game launch settings through a fluent Builder and fixes them at build time into a
 * string-keyed map, which GameView hands to the launcher's startGame. The Builder starts from
 * fixed defaults, and each setter overwrites one field and returns the same Builder. build then
 * copies every field into a fresh map under a fixed key. The engine choice is stored as its string
 * value rather than as the enum.
 */
package com.fentezo.games;

import java.util.HashMap;

public class GameConfig {
    /**
     * Every key is present after construction, but unset String or array fields put null values in
     * the map, which a HashMap accepts.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * Returns the live map, not a copy, so a caller that changes it changes what this config
     * passes to the launcher.
     */
    protected HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * Reads the builder's fields once, so setter calls made on the same builder afterwards do not
     * reach this config. pkgList is the same array object, though, so later changes to its
     * elements are still seen.
     */
    private GameConfig(Builder builder) {
        params.put("hideVirtualButtonWhenOnResume", builder.hideVirtualButtonWhenOnResume);
        params.put("sharedWritableDir", builder.sharedWritableDir);
        params.put("fixLuaWebSocket", builder.fixLuaWebSocket);
        // Stores "luaEngine" or "jsEngine". If setEngineType was given null, this dereference
        // throws NullPointerException and build fails.
        params.put("engineType", builder.engineType.mEngineType);
        params.put("gameUrl", builder.gameUrl);
        params.put("pkgList", builder.pkgList);
        params.put("language", builder.language);
        params.put("useWebAudio", builder.useWebAudio);
        params.put("gameName", builder.gameName);
        params.put("gameCacheDir", builder.gameCacheDir);
        params.put("logLevel", builder.logLevel);
        params.put("separateThread", builder.separateThread);
        params.put("gameWritablePath", builder.gameWritablePath);
        params.put("transparentGLSurfaceView", builder.transparentGLSurfaceView);
        params.put("horizontalScreen", builder.horizontalScreen);
        params.put("v8flags", builder.v8flags);
        params.put("gameMode", builder.gameMode);
        params.put("gamePath", builder.gamePath);
    }

    public enum EngineType {
        LUA("luaEngine"), JS("jsEngine");
        /**
         * The string written under the engineType key, set once per constant.
         */
        String mEngineType;

        EngineType(String type) {
            mEngineType = type;
        }
    }

    public static class Builder {
        private boolean horizontalScreen;
        private boolean transparentGLSurfaceView;
        private String gameWritablePath;
        private String gameUrl;
        /**
         * 脚本引擎类型
         */
        private EngineType engineType;
        private String v8flags;
        private String gameName;
        /**
         * 隐藏虚拟按键
         */
        private boolean hideVirtualButtonWhenOnResume;
        private String sharedWritableDir;
        /**
         * 游戏包路径，绝对路径
         */
        private String[] pkgList;
        private boolean fixLuaWebSocket;

        private boolean useWebAudio;
        private String language;
        /**
         * 游戏模式
         */
        private int gameMode;

        private String gameCacheDir;
        private int logLevel;
        private boolean separateThread;

        private String gamePath;

        /**
         * Fields not set here keep Java defaults, so gameUrl, gameName, pkgList, language and
         * every path stay null until set. v8flags starts empty, engineType starts as LUA, logLevel
         * as 1 and gameMode as 3.
         */
        public Builder() {
            hideVirtualButtonWhenOnResume = false;
            fixLuaWebSocket = false;
            engineType = EngineType.LUA;
            useWebAudio = false;
            logLevel = 1;
            separateThread = false;
            transparentGLSurfaceView = false;
            horizontalScreen = false;
            v8flags = "";
            gameMode = 3;
        }

        /**
         * Like every setter below, this stores the value unchecked and returns this for chaining,
         * and a second call keeps the last value.
         */
        public Builder setFixLuaWebSocket(boolean fixLuaWebSocket) {
            this.fixLuaWebSocket = fixLuaWebSocket;
            return this;
        }

        public Builder setHideVirtualButtonWhenOnResume(boolean hideVirtualButtonWhenOnResume) {
            this.hideVirtualButtonWhenOnResume = hideVirtualButtonWhenOnResume;
            return this;
        }

        public Builder setHorizontalScreen(boolean horizontalScreen) {
            this.horizontalScreen = horizontalScreen;
            return this;
        }

        public Builder setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
            return this;
        }

        public Builder setGameWritablePath(String gameWritablePath) {
            this.gameWritablePath = gameWritablePath;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setSharedWritableDir(String sharedWritableDir) {
            this.sharedWritableDir = sharedWritableDir;
            return this;
        }

        public Builder setV8flags(String v8flags) {
            this.v8flags = v8flags;
            return this;
        }

        public Builder setEngineType(EngineType engineType) {
            this.engineType = engineType;
            return this;
        }

        public Builder setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        public Builder setGamePath(String gamePath) {
            this.gamePath = gamePath;
            return this;
        }

        public Builder setSeparateThread(boolean separateThread) {
            this.separateThread = separateThread;
            return this;
        }

        public Builder setTransparentGLSurfaceView(boolean transparentGLSurfaceView) {
            this.transparentGLSurfaceView = transparentGLSurfaceView;
            return this;
        }

        public Builder setUseWebAudio(boolean useWebAudio) {
            this.useWebAudio = useWebAudio;
            return this;
        }

        public Builder setPkgList(String[] pkgList) {
            this.pkgList = pkgList;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setGameCacheDir(String gameCacheDir) {
            this.gameCacheDir = gameCacheDir;
            return this;
        }

        public Builder setGameMode(int gameMode) {
            this.gameMode = gameMode;
            return this;
        }

        /**
         * Each call makes a new GameConfig, so one Builder can produce several configs that differ
         * only in settings changed between calls.
         */
        public GameConfig build() {
            return new GameConfig(this);
        }
    }
}
