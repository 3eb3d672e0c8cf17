/*
 * Checks the UDP socket entry points of a started JS game against a plain DatagramSocket bound to
 * loopback on an ephemeral port. Notifications sent to the engine are read from NativeCalls, which
 * setUp clears before the game starts, so counts begin at zero. call waits for the first
 * notification of a name and returns its arguments. Sockets are addressed by the game id plus a
 * tag. The tests cover bind, send, receive and close, sending a slice of an array, sends racing a
 * close, and binding a port that is already in use.
 */
package org.cocos2dx.lib.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.webgame.runtime.none.UdpSocketClient;

import engine.NativeCalls;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's UDP sockets on a started JS game, with a peer socket on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class UDPSocketHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JsGame game;
    private DatagramSocket peer;

    @Before
    public void setUp() throws Exception {
        NativeCalls.clear();
        game = new JsGame(tmp.getRoot());
        peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // A five-second receive timeout makes a datagram that never arrives fail the test instead
        // of hanging it.
        peer.setSoTimeout(5000);
    }

    @After
    public void tearDown() {
        peer.close();
        game.close();
    }

    private static List<Object> call(String name) {
        // Notifications arrive from the socket threads, so this polls until one with the name
        // exists and then takes the earliest.
        JsGame.await(() -> !NativeCalls.named(name).isEmpty());
        return Arrays.asList(NativeCalls.named(name).get(0).args);
    }

    @Test
    public void bindSendReceiveAndClose() throws Exception {
        int id = game.id;
        // Port 0 asks for any free port; bind returns the one it got, which must be positive, and
        // then reports listening with the id and tag 7.
        int port = UDPSocketHelper.bind(id, 0, 7);
        assertTrue(port > 0);
        assertEquals(Arrays.<Object>asList(id, 7), call("nativeNotifyUDPSocketOnListening"));

        UDPSocketHelper.sendString(id, "localhost", peer.getLocalPort(), "hello", 7);
        DatagramPacket got = new DatagramPacket(new byte[64], 64);
        peer.receive(got);
        assertEquals("hello", new String(got.getData(), 0, got.getLength(), StandardCharsets.UTF_8));
        // The datagram comes from the bound port, so sends go out through the same socket that was
        // bound.
        assertEquals(port, got.getPort());

        byte[] reply = {1, 2, 3};
        peer.send(new DatagramPacket(reply, reply.length, got.getSocketAddress()));
        // The reply goes to the address the hello came from, so it reaches the bound socket and is
        // reported as binary with the id, the bytes and the tag.
        List<Object> message = call("nativeNotifyUDPSocketOnBinaryMessage");
        assertEquals(id, message.get(0));
        assertArrayEquals(reply, (byte[]) message.get(1));
        assertEquals(7, message.get(2));

        UDPSocketHelper.close(id, 7);
        // Close is reported with the id, 0 and the tag, and listening was reported exactly once
        // over the whole exchange.
        assertEquals(Arrays.<Object>asList(id, 0, 7), call("nativeNotifyUDPSocketOnClose"));
        assertEquals(1, NativeCalls.named("nativeNotifyUDPSocketOnListening").size());
    }

    @Test
    public void sendsTheGivenRangeOfTheArray() throws Exception {
        int id = game.id;
        assertTrue(UDPSocketHelper.bind(id, 0, 9) > 0);
        // Offset 1 and length 2 select the middle bytes 1 and 2 of {9, 1, 2, 9}; only those two
        // bytes may reach the peer.
        UDPSocketHelper.findSocket(id, 9).send("localhost", peer.getLocalPort(), new byte[] {9, 1, 2, 9}, 1, 2);
        DatagramPacket got = new DatagramPacket(new byte[64], 64);
        peer.receive(got);
        assertArrayEquals(new byte[] {1, 2}, Arrays.copyOf(got.getData(), got.getLength()));
    }

    @Test
    public void aSendWhileTheSocketClosesDoesNotThrow() {
        int id = game.id;
        // Twenty tags repeat the bind-close-send race, giving a send many chances to land just
        // after the close.
        for (int tag = 10; tag < 30; tag++) {
            UDPSocketHelper.bind(id, 0, tag);
            UdpSocketClient socket = UDPSocketHelper.findSocket(id, tag);
            UDPSocketHelper.close(id, tag);
            // Until the send thread sees the close, a send still passes its check.
            while (socket.sendActive.get()) {
                // The test passes if none of these sends throws, however many run before
                // sendActive turns false.
                socket.send("127.0.0.1", peer.getLocalPort(), new byte[] {1}, 0, 1);
            }
        }
    }

    @Test
    public void aPortInUseReportsAnErrorAndNoListening() throws Exception {
        int id = game.id;
        // The peer already holds this port, so bind returns -1 and reports an error carrying the
        // id and tag 8, with no listening notification.
        assertEquals(-1, UDPSocketHelper.bind(id, peer.getLocalPort(), 8));
        List<Object> error = call("nativeNotifyUDPSocketOnError");
        assertEquals(id, error.get(0));
        assertEquals(8, error.get(2));
        assertTrue(NativeCalls.named("nativeNotifyUDPSocketOnListening").isEmpty());
    }
}
