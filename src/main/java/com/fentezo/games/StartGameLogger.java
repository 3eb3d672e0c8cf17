/*
 * Implements the game launcher's start callbacks purely as logging: each stage of runtime setup
 * and game start writes one info line under the same tag. The failure callback also logs the error
 * code and message.
 */
package com.fentezo.games;

import android.util.Log;

import com.yy.webgame.runtime.GameLauncher;

public class StartGameLogger implements GameLauncher.IStartGameCallback {
    private static final String TAG = "StartGame";

    /**
     * 游戏小程序依赖的GameRuntime准备完成，可以启动小程序
     */
    @Override
    public void onRuntimeReady() {
        Log.i(TAG, "IStartGameCallback: onRuntimeReady");
    }

    /**
     * 游戏小程序启动成功
     */
    @Override
    public void onStartGameSuccess() {
        Log.i(TAG, "IStartGameCallback: onStartGameSuccess");
    }

    /**
     * 游戏小程序启动失败
     *
     * @param errorCode   小程序启动错误码
     * @param message     小程序启动错误信息
     */
    @Override
    public void onStartGameFailure(int errorCode, String message) {
        // Failures are logged at info level, like the other stages, not as errors.
        Log.i(TAG, "IStartGameCallback: onStartGameFailure errorCode " + errorCode + " message " + message);
    }

    /**
     * 游戏小程序已经准备就绪，显示出来即可
     */
    @Override
    public void onGameReady() {
        Log.i(TAG, "IStartGameCallback: onGameReady");
    }
}
