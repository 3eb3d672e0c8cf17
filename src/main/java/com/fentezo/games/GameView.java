/*
 * Hosts a game launcher inside a FrameLayout. The launcher is created with the view, startGame
 * connects it to the host activity and starts it, and pause, resume and destroy forward lifecycle
 * calls to it. The four private adapters all hold that same launcher and pass network, download
 * and message events straight back into it through the bridge.
 */
package com.fentezo.games;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.fentezo.games.download.DownloadListener;
import com.fentezo.games.http.HttpCallback;
import com.fentezo.games.message.MessageSender;
import com.fentezo.games.websocket.WebSocketNotifier;
import com.yy.webgame.runtime.GameLauncher;

import java.util.Map;

/**
 * 游戏显示, 内含游戏引擎
 */
public class GameView extends FrameLayout {

    /**
     * Created in the constructor and never reassigned, so it is non-null for the life of the view.
     */
    private GameLauncher launcher;

    public GameView(@NonNull Context context) {
        super(context);
        initLauncher();
    }

    private void initLauncher() {
        launcher = new GameLauncher();
    }

    /**
     * The view's context must be an Activity, since any other context makes the casts throw
     * ClassCastException.
     */
    public void startGame(GameConfig config,
                          GameLauncher.IStartGameCallback startCallback,
                          GameLauncher.IExitGameCallback exitCallback) {
        GameLauncherBridge bridge = new GameLauncherBridge((Activity) getContext(),
                                                           new WebSocketCallbackAdapter(launcher),
                                                           new HttpCallbackAdapter(launcher),
                                                           new DownloadCallbackAdapter(launcher),
                                                           new ExitCallbackAdapter(launcher,
                                                                                   exitCallback));
        // Set before startGame so the bridge is in place when the game begins.
        launcher.setGameLauncherCallback(bridge);
        launcher.startGame((Activity) getContext(), config.getParams(), startCallback);
        View view = launcher.getGameView();
        // If the launcher has no view, nothing is added, but the game has still been started.
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void pause() {
        if (launcher != null) {
            launcher.onPause();
        }
    }

    public void resume() {
        launcher.onResume();
    }

    public void destroy() {
        launcher.onDestroy();
    }

    /**
     * Gives the bridge a MessageSender. Messages go straight to the launcher, and the game-ready
     * notice is answered by asking the launcher to exit the game, with the result reported to
     * exitCallback.
     */
    private static class ExitCallbackAdapter implements MessageSender {
        private GameLauncher launcher;
        private GameLauncher.IExitGameCallback exitCallback;

        ExitCallbackAdapter(GameLauncher gameLauncher,
                            GameLauncher.IExitGameCallback exitGameCallback) {
            launcher = gameLauncher;
            exitCallback = exitGameCallback;
        }

        @Override
        public void onGameReady() {
            // In MainActivity the exit callback is the activity itself, whose success handler
            // shows the game over dialog.
            launcher.exitGame(exitCallback);
        }

        @Override
        public void sendMessage(String json, Map<String, Object> binaryMap, int messageId) {
            launcher.sendMessage(json, binaryMap, messageId);
        }
    }

    /**
     * Forwards each download outcome to the launcher unchanged, under the same task id.
     */
    private static class DownloadCallbackAdapter implements DownloadListener {
        private GameLauncher launcher;

        DownloadCallbackAdapter(GameLauncher gameLauncher) {
            launcher = gameLauncher;
        }

        @Override
        public void notifyDownloadFileFailure(int downloadTaskId) {
            launcher.notifyDownloadFileFailure(downloadTaskId);
        }

        @Override
        public void notifyDownloadFileSuccess(String absPath,
                                              boolean is_success,
                                              int downloadTaskId) {
            launcher.notifyDownloadFileSuccess(absPath, is_success, downloadTaskId);
        }

        @Override
        public void notifyNotDownloadFileRequest(int downloadTaskId) {
            launcher.notifyNotDownloadFileRequest(downloadTaskId);
        }
    }

    /**
     * Forwards HTTP failures and responses, including the raw body bytes, to the launcher under
     * the same request id.
     */
    private static class HttpCallbackAdapter implements HttpCallback {
        private GameLauncher launcher;

        HttpCallbackAdapter(GameLauncher gameLauncher) {
            launcher = gameLauncher;
        }

        @Override
        public void onFailure(String errorMsg, int requestId) {
            launcher.notifyHttpConnectionFailure(errorMsg, requestId);
        }

        @Override
        public void onResponse(int statusCode,
                               String statusMessage,
                               byte[] data,
                               int requestId) {
            launcher.notifyHttpConnectionResponse(statusCode, statusMessage, data, requestId);
        }
    }

    /**
     * Forwards open, message, error and close events for a socket to the launcher, each tagged
     * with its connection id.
     */
    private static class WebSocketCallbackAdapter implements WebSocketNotifier {
        private GameLauncher launcher;

        WebSocketCallbackAdapter(GameLauncher gameLauncher) {
            launcher = gameLauncher;
        }

        @Override
        public void notifyWebSocketOnBinaryMessage(byte[] bytes, int connectionId) {
            launcher.notifyWebSocketOnBinaryMessage(bytes, connectionId);
        }

        @Override
        public void notifyWebSocketOnClose(String code, int connectionId) {
            launcher.notifyWebSocketOnClose(code, connectionId);
        }

        @Override
        public void notifyWebSocketOnError(String msg, int connectionId) {
            launcher.notifyWebSocketOnError(msg, connectionId);
        }

        @Override
        public void notifyWebSocketOnOpen(String url, int connectionId) {
            launcher.notifyWebSocketOnOpen(url, connectionId);
        }

        @Override
        public void notifyWebSocketOnStringMessage(String message, int connectionId) {
            launcher.notifyWebSocketOnStringMessage(message, connectionId);
        }
    }
}
