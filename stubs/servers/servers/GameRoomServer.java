/*
 * Stand-in for the game-room websocket server, on okhttp's MockWebServer at a loopback port: every
 * upgrade is accepted and each text or binary message is sent back as it came.
 */
package servers;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class GameRoomServer {
    public final MockWebServer server = new MockWebServer();

    public GameRoomServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        webSocket.send(text);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        webSocket.send(bytes);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(code, reason);
                    }
                });
            }
        });
    }

    /** The websocket address of a room. */
    public String url(String roomId) {
        return "ws://127.0.0.1:" + server.getPort() + "/room/" + roomId;
    }

    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}
