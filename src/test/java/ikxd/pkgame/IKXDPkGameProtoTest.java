/*
 * Checks that pk-game protocol messages survive a wire round trip unchanged. One test builds a
 * single-player game request from guest login data through PkGameRequestBuilder and builds a
 * response by hand; each is encoded and decoded with the same ADAPTER and compared with the
 * original. A second test checks that messages with most fields null rebuild through newBuilder()
 * into equal objects.
 */
package ikxd.pkgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentezo.games.PkGameRequestBuilder;
import com.fentezo.games.login.guest.LoginData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.BizAction;
import common.Header;
import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class IKXDPkGameProtoTest {
    @Test
    public void requestAndResponseRoundTrip() throws Exception {
        LoginData login = new LoginData();
        login.uid = "42";
        login.nick = "Guest";
        login.sex = 1;
        IKXDPkGameProto req = PkGameRequestBuilder.buildSinglePlayerGameProto("game", "42", "t", "app", false, login);
        IKXDPkGameProto decoded = IKXDPkGameProto.ADAPTER.decode(IKXDPkGameProto.ADAPTER.encode(req));
        assertEquals(req, decoded);
        // The guest's int sex of 1 arrives as a Long in the request, and the avatar the login
        // never set decodes as an empty string.
        assertEquals(Long.valueOf(1), decoded.single_player_game_req.sex);
        assertEquals("", decoded.single_player_game_req.avatar_url);

        IKXDPkGameProto res = new IKXDPkGameProto.Builder()
                .header(new Header.Builder().seqid(7L).code(1001L).build())
                .uri(IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameRes)
                .single_player_game_res(new PPkGameSinglePlayerGameRes(
                        new PPkGameGameResource("r", ByteString.encodeUtf8("t"), "ws://127.0.0.1:1/r")))
                .build();
        assertEquals(res, IKXDPkGameProto.ADAPTER.decode(IKXDPkGameProto.ADAPTER.encode(res)));

        // An empty game id as the first argument makes the builder return null instead of a proto.
        assertNull(PkGameRequestBuilder.buildSinglePlayerGameProto("", "42", "t", "app", false, login));
    }

    @Test
    public void messagesWithoutTheirNumbersCopyAsTheyAre() {
        // Only the first field and the empty map are given, so the copy check covers a header that
        // is almost entirely null.
        Header header = new Header("pkgame", null, null, null, null, null, null, null, null, null, null,
                Collections.<String, ByteString>emptyMap(), null);
        assertEquals(header, header.newBuilder().build());
        BizAction action = new BizAction(null, "pkgame", null, null, null);
        assertEquals(action, action.newBuilder().build());
    }
}
