/*
 * Outlet through which MessageHandler reports game readiness and sends named replies.
 */
package com.fentezo.games.message;

import java.util.Map;

public interface MessageSender {
    void onGameReady();
    void sendMessage(String msgName, Map<String, Object> msg, int messageId);
}
