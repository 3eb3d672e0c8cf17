/*
 * Stand-in for the PK game websocket server, on okhttp's MockWebServer at a loopback port. It
 * decodes each binary IKXDPkGameProto; a single-player game request (uri 26) is answered with
 * uri 27, the request's seqid and code 0 with resource{roomId, token, url}, where url is the
 * game-room stand-in's address for the room. An upgrade whose X-Auth-Token is missing or was not
 * issued by the guest-login stand-in gets code 3 (kRetErrUnauthorized).
 */
package servers;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import common.ERet;
import common.Header;
import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.PPkGameGameResource;
import ikxd.pkgame.PPkGameSinglePlayerGameReq;
import ikxd.pkgame.PPkGameSinglePlayerGameRes;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class PkGameServer {
    public final MockWebServer server = new MockWebServer();
    /** Every request decoded, in the order received. */
    public final List<IKXDPkGameProto> received = new CopyOnWriteArrayList<>();
    /**
     * Used only to check, per message, that the upgrade's token was one it issued.
     */
    private final GuestLoginServer login;
    /**
     * Used only to build the room address sent back in a successful reply.
     */
    private final GameRoomServer rooms;

    public PkGameServer(GuestLoginServer login, GameRoomServer rooms) {
        this.login = login;
        this.rooms = rooms;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The token is read once from the upgrade request and reused for every message on
                // that socket, so the upgrade itself always succeeds and authorization is judged
                // per message.
                final String token = request.getHeader("X-Auth-Token");
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        try {
                            // A frame that fails to decode throws IOException and is never added
                            // to received.
                            IKXDPkGameProto proto = IKXDPkGameProto.ADAPTER.decode(bytes);
                            received.add(proto);
                            // Every decoded request gets exactly one reply, error or not.
                            webSocket.send(ByteString.of(IKXDPkGameProto.ADAPTER.encode(answer(proto, token))));
                        } catch (IOException e) {
                            // 1003 is the websocket close code for data the endpoint cannot
                            // accept.
                            webSocket.close(1003, "undecodable request");
                        }
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(code, reason);
                    }
                });
            }
        });
    }

    private IKXDPkGameProto answer(IKXDPkGameProto proto, String token) {
        Header in = proto.header;
        PPkGameSinglePlayerGameReq req = proto.single_player_game_req;
        ERet code = ERet.kRetSuccess;
        PPkGameSinglePlayerGameRes res = null;
        // Checks run in this order, so a request lacking a header or carrying another uri gets
        // kRetErrUnknowUri even when its token is unknown.
        if (in == null || proto.uri != IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameReq) {
            code = ERet.kRetErrUnknowUri;
        } else if (login.uidOf(token) == null) {
            code = ERet.kRetErrUnauthorized;
        } else if (req == null || req.game_id == null || req.game_id.isEmpty()) {
            code = ERet.kRetErrParameter;
        } else {
            String roomId = req.game_id + "-" + req.room_id + "-" + in.seqid;
            // The resource's token is the caller's X-Auth-Token, as UTF-8 bytes.
            res = new PPkGameSinglePlayerGameRes(new PPkGameGameResource(
                    roomId, ByteString.encodeUtf8(token), rooms.url(roomId)));
        }
        Header.Builder header = new Header.Builder().code((long) code.getValue());
        // A reply to a headerless request carries only the code, with no sname or seqid to match
        // it by.
        if (in != null) {
            header.sname(in.sname).seqid(in.seqid);
        }
        // The uri is always the single-player response, even on error; then single_player_game_res
        // is null.
        return new IKXDPkGameProto.Builder()
                .header(header.build())
                .uri(IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameRes)
                .single_player_game_res(res)
                .build();
    }

    /**
     * Binds to loopback only, so clients must reach it at 127.0.0.1.
     */
    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}
