/*
 * Stand-in for the guest-login HTTP server, on okhttp's MockWebServer at a loopback port.
 * GET <path>?hdid=<device id> answers {"uid","token","nick","avatar","sex"}: the uid, nick and sex
 * follow from the device id, the token is new at each login and stays known to the server.
 */
package servers;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

public class GuestLoginServer {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> uidByToken = new ConcurrentHashMap<>();

    public GuestLoginServer(final String path) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String hdid = request.getRequestUrl().queryParameter("hdid");
                if (!path.equals(request.getRequestUrl().encodedPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                if (hdid == null || !hdid.matches("[0-9a-fA-F]{32}")) {
                    return new MockResponse().setResponseCode(400).setBody("bad device id");
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                                         .setBody(login(hdid.toLowerCase()));
            }
        });
    }

    private String login(String hdid) {
        String uid = String.valueOf(Long.parseLong(hdid.substring(0, 12), 16));
        String token = UUID.randomUUID().toString().replace("-", "");
        uidByToken.put(token, uid);
        try {
            return new JSONObject()
                    .put("uid", uid)
                    .put("token", token)
                    .put("nick", "Guest" + uid.substring(Math.max(0, uid.length() - 4)))
                    .put("avatar", "https://assets.example/avatar/" + uid + ".png")
                    .put("sex", Character.digit(hdid.charAt(31), 16) % 2)
                    .toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The uid a token was issued to, or null for a token this server never issued. */
    public String uidOf(String token) {
        return token == null ? null : uidByToken.get(token);
    }

    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}
