/*
 * Delivers a message, its parameter map and its message id to the game chosen by gameLauncherID
 * when run, through Cocos2dxHelper.sendMessageToGame.
 */
package com.yy.webgame.runtime.none;

import java.util.Map;

import org.cocos2dx.lib.js.Cocos2dxHelper;

public final class JsMessageTask implements Runnable {
    public final int gameLauncherID;
    public final String message;
    public final Map params;
    public final int messageId;

    public JsMessageTask(int gameLauncherID, String message, Map params, int messageId) {
        this.gameLauncherID = gameLauncherID;
        this.message = message;
        this.params = params;
        this.messageId = messageId;
    }

    public void run() {
        try {
            Cocos2dxHelper.sendMessageToGame(this.gameLauncherID, this.message, this.params, this.messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
