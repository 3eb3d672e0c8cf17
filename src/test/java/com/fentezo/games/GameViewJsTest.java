/*
 * Tests drive a JS game started in a GameView through Cocos2dxHelper's JNI entry methods, and read
 * the engine's answers from NativeCalls, which records each native notification with its
 * arguments. setUp clears NativeCalls and starts a MockWebServer whose dispatcher shapes each
 * answer from the request path. It then starts the game from a GameConfig pointing at that server,
 * gives the view its surface, waits for the start callback's "success" and takes the game id that
 * every later call passes. await and awaitCall poll while moving the main looper on, because
 * results come from other threads and some are posted late. tearDown destroys the view, then shuts
 * the server down.
 */
package com.fentezo.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.yy.webgame.runtime.GameLauncher;

import engine.NativeCalls;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.cocos2dx.lib.js.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.GameRoomServer;

/**
 * A JS game in the app's GameView: the game's network requests go through GameLauncherBridge to
 * the app's handlers, and their results come back to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewJsTest {
    /**
     * Gives each test fresh directories for the config's shared, game, cache and writable paths;
     * JUnit deletes them after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final MockWebServer http = new MockWebServer();
    /**
     * Filled by the start callback with "success" or "failure <errorId>"; setUp waits for
     * "success", so a failed start ends in a timeout there.
     */
    private final List<String> events = new ArrayList<>();
    private GameView gameView;
    /**
     * Game id read from the first nativeCreateGame call; each JNI entry call below passes it so
     * the request reaches this game.
     */
    private int id;

    /**
     * Only the start outcome is recorded; the runtime-ready and game-ready notices are ignored.
     */
    private final GameLauncher.IStartGameCallback startCallback = new GameLauncher.IStartGameCallback() {
        @Override
        public void onRuntimeReady() {
        }

        @Override
        public void onGameReady() {
        }

        @Override
        public void onStartGameSuccess() {
            events.add("success");
        }

        @Override
        public void onStartGameFailure(int errorId, String errorMsg) {
            events.add("failure " + errorId);
        }
    };

    @Before
    public void setUp() throws Exception {
        // NativeCalls is static, so clearing it first keeps a previous test's calls from
        // satisfying this test's awaits, and makes index 0 of nativeCreateGame this test's game.
        NativeCalls.clear();
        // Answers from the request: the method, a header and the body; "slow" paths after a while,
        // "missing" ones with 404, and "cut" ones lose the connection halfway through the body.
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Example: a POST to /api with header X-Test:yes and body a=1 gets 201 and the
                // body "POST yes a=1"; with no X-Test header, getHeader gives null, which the
                // concatenation writes as "null". A path containing "missing" gets 404.
                MockResponse response = new MockResponse().setResponseCode(request.getPath().contains("missing") ? 404 : 201)
                        .setBody(request.getMethod() + " " + request.getHeader("X-Test") + " " + request.getBody().readUtf8());
                if (request.getPath().contains("slow")) {
                    // Holding the headers back one second keeps a "slow" request open long enough
                    // for the abort test to cancel it mid-flight.
                    response.setHeadersDelay(1, TimeUnit.SECONDS);
                }
                if (request.getPath().contains("cut")) {
                    // The connection drops after the headers, during the body, so a client sees a
                    // short response rather than no response.
                    response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return response;
            }
        });
        // The server must be started before http.url can build the game URL, because the URL needs
        // the bound port.
        http.start();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The system keeps the battery state as a sticky broadcast.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        gameView = new GameView(activity);
        activity.setContentView(gameView);
        GameConfig config = new GameConfig.Builder()
                .setEngineType(GameConfig.EngineType.JS)
                .setSharedWritableDir(tmp.newFolder().getPath())
                .setGameUrl(http.url("/game/").toString())
                .setGamePath(tmp.newFolder("game").getPath())
                .setGameCacheDir(tmp.newFolder().getPath())
                .setGameWritablePath(tmp.newFolder().getPath())
                .build();
        // startGame posts work to the main looper; idling runs it before the surfaces are given,
        // and the start result is only awaited after the surface exists.
        gameView.startGame(config, startCallback, null);
        shadowOf(Looper.getMainLooper()).idle();
        Host.giveSurfaces(gameView, 320, 480);
        await(() -> events.contains("success"));
        id = (Integer) NativeCalls.named("nativeCreateGame").get(0).args[0];
    }

    @After
    public void tearDown() throws Exception {
        gameView.destroy();
        http.shutdown();
    }

    /**
     * Polls for up to ten seconds of real time and fails with "timed out" after that. Each round
     * moves the main looper's clock by 10 ms and sleeps 5 ms so that the network threads can make
     * progress.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The app posts some notices with a delay; the main looper's clock moves on with the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns only the first recorded call of that name, so tests clear NativeCalls before looking
     * for the same name a second time.
     */
    private static Object[] awaitCall(String nativeName) {
        await(() -> !NativeCalls.named(nativeName).isEmpty());
        return NativeCalls.named(nativeName).get(0).args;
    }

    @Test
    public void websocketOpensEchoesAndCloses() throws Exception {
        // Started on port 0, which lets the system pick a free port; url() then builds the address
        // of a room on it.
        GameRoomServer room = new GameRoomServer();
        room.start(0);
        try {
            // 9 is the socket's tag. The open and close notices carry it at index 2, while the
            // message notices carry the data at index 1.
            Cocos2dxHelper.onWebSocketRequestOpenJNI(id, room.url("1"), "", 9);
            assertEquals(9, awaitCall("nativeNotifyWebSocketOnOpen")[2]);

            Cocos2dxHelper.onWebSocketRequestSendStringJNI(id, "hello", 9);
            assertEquals("hello", awaitCall("nativeNotifyWebSocketOnStringMessage")[1]);
            Cocos2dxHelper.onWebSocketRequestSendBinaryJNI(id, new byte[]{1, 2, 3}, 9);
            assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) awaitCall("nativeNotifyWebSocketOnBinaryMessage")[1]);

            Cocos2dxHelper.onWebSocketRequestCloseJNI(id, 9);
            assertEquals(9, awaitCall("nativeNotifyWebSocketOnClose")[2]);
        } finally {
            room.stop();
        }
    }

    @Test
    public void httpRequestsGetTheirResponseOrFailure() throws Exception {
        // Slots as the bridge reads them: method, url, body, headers, read and connect timeouts,
        // retry count, request tag.
        Cocos2dxHelper.onHttpConnectionSendJNI(id, 1, http.url("/api").toString(),
                "a=1".getBytes(StandardCharsets.UTF_8), "X-Test:yes", 5000, 5000, 3, 21);
        // In the response notice, index 1 is the status, index 3 the body bytes and index 4 the
        // request tag; method 1 shows up as POST in the echo.
        Object[] response = awaitCall("nativeNotifyHttpConnectionResponse");
        assertEquals(201, response[1]);
        assertEquals("POST yes a=1", new String((byte[]) response[3], StandardCharsets.UTF_8));
        assertEquals(21, response[4]);

        NativeCalls.clear();
        // Method 0 with a null body and no headers echoes "GET null ": the header is missing and
        // the body is empty.
        Cocos2dxHelper.onHttpConnectionSendJNI(id, 0, http.url("/api").toString(), null, "", 5000, 5000, 0, 22);
        assertEquals("GET null ", new String((byte[]) awaitCall("nativeNotifyHttpConnectionResponse")[3], StandardCharsets.UTF_8));

        NativeCalls.clear();
        // A POST with a null body is still sent, with an empty body.
        Cocos2dxHelper.onHttpConnectionSendJNI(id, 1, http.url("/api").toString(), null, "", 5000, 5000, 0, 24);
        assertEquals("POST null ", new String((byte[]) awaitCall("nativeNotifyHttpConnectionResponse")[3], StandardCharsets.UTF_8));

        // Binding port 0 and closing the socket leaves a port that very likely has no listener, so
        // the connection is refused and the failure notice carries tag 23 at index 2.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        String closedPort = "http://127.0.0.1:" + socket.getLocalPort() + "/api";
        Cocos2dxHelper.onHttpConnectionSendJNI(id, 0, closedPort, null, "", 5000, 5000, 0, 23);
        assertEquals(23, awaitCall("nativeNotifyHttpConnectionFailure")[2]);
    }

    @Test
    public void aResponseCutShortIsAFailure() throws Exception {
        // The "cut" path makes the server drop the connection mid-body; the short body counts as a
        // failure rather than a response.
        Cocos2dxHelper.onHttpConnectionSendJNI(id, 0, http.url("/cut-api").toString(), null, "", 5000, 5000, 0, 25);
        assertEquals(25, awaitCall("nativeNotifyHttpConnectionFailure")[2]);
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        // The URL path is this relative file path, and the tests look for the downloaded file at
        // that path under the working directory; nanoTime keeps the names apart between runs.
        File missing = new File("target/js-downloads/missing-" + System.nanoTime() + ".txt");
        File cut = new File("target/js-downloads/cut-" + System.nanoTime() + ".txt");
        try {
            Cocos2dxHelper.onTryDownloadFileJNI(id, http.url("/" + missing.getPath()).toString(), 41);
            Cocos2dxHelper.onTryDownloadFileJNI(id, http.url("/" + cut.getPath()).toString(), 42);
            // Waits until both outcomes arrive, of either kind, so a wrong success is counted here
            // and caught by the next assertion instead of timing out.
            await(() -> NativeCalls.named("nativeNotifyDownloadFileFailure").size() + NativeCalls.named("nativeNotifyDownloadFileSuccess").size() == 2);
            assertTrue(NativeCalls.named("nativeNotifyDownloadFileSuccess").isEmpty());
            assertFalse(missing.exists());
            assertFalse(cut.exists());
        } finally {
            // Deleted in finally so that a failing assertion leaves no file behind for later runs.
            missing.delete();
            cut.delete();
        }
    }

    @Test
    public void abortCancelsOnlyItsRequest() throws Exception {
        // The file name contains "slow", so the dispatcher delays this download just like the HTTP
        // request next to it.
        File download = new File("target/js-downloads/slow-" + System.nanoTime() + ".txt");
        try {
            Cocos2dxHelper.onTryDownloadFileJNI(id, http.url("/" + download.getPath()).toString(), 31);
            Cocos2dxHelper.onHttpConnectionSendJNI(id, 0, http.url("/slow-api").toString(), null, "", 5000, 5000, 0, 32);
            // Waiting until the server holds both requests makes sure the abort hits a request
            // that is in flight.
            await(() -> http.getRequestCount() == 2);

            Cocos2dxHelper.onHttpConnectionAbortJNI(id, 32);

            assertEquals(32, awaitCall("nativeNotifyHttpConnectionFailure")[2]);
            // The download's tag sits at index 3 of the success notice; the download still
            // finishes after its delay even though the other request was aborted.
            assertEquals(31, awaitCall("nativeNotifyDownloadFileSuccess")[3]);
            assertTrue(download.exists());
        } finally {
            download.delete();
        }
    }

    @Test
    public void downloadOutcomesReachTheGame() throws Exception {
        File cached = new File("target/js-downloads/cached-" + System.nanoTime() + ".txt");
        File fetched = new File("target/js-downloads/fetched-" + System.nanoTime() + ".txt");
        // The directory and an empty file are created beforehand so that request 2 finds its file
        // already present.
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        try {
            // The tests expect a success for this .pkg name even though the URL does not point at
            // the MockWebServer, and for request 2, whose file already exists.
            Cocos2dxHelper.onTryDownloadFileJNI(id, "http://127.0.0.1/gangqinkuai_yn_dj.pkg", 1);
            Cocos2dxHelper.onTryDownloadFileJNI(id, "http://127.0.0.1/" + cached.getPath(), 2);
            Cocos2dxHelper.onTryDownloadFileJNI(id, http.url("/" + fetched.getPath()).toString(), 3);
            // Request 4 is expected to be refused as a download request, and request 5, whose path
            // climbs out with "..", to fail; both notices carry the tag at index 1.
            Cocos2dxHelper.onTryDownloadFileJNI(id, "http://127.0.0.1/api.php", 4);
            Cocos2dxHelper.onTryDownloadFileJNI(id, "http://127.0.0.1/../outside.txt", 5);

            // The order of the success notices is not fixed, so each one becomes a "tag name"
            // string and the list is checked with containsAll.
            await(() -> NativeCalls.named("nativeNotifyDownloadFileSuccess").size() == 3);
            List<String> successes = new ArrayList<>();
            for (NativeCalls.Call call : NativeCalls.named("nativeNotifyDownloadFileSuccess")) {
                successes.add(call.args[3] + " " + call.args[1]);
            }
            assertTrue(successes.containsAll(Arrays.asList("1 gangqinkuai_yn_dj.pkg",
                    "2 " + cached.getPath(), "3 " + fetched.getPath())));
            assertEquals(4, awaitCall("nativeNotifyNotDownloadFileRequest")[1]);
            assertEquals(5, awaitCall("nativeNotifyDownloadFileFailure")[1]);
            assertTrue(fetched.exists());
        } finally {
            cached.delete();
            fetched.delete();
        }
    }
}
