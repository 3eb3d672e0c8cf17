/*
 * Starts and stops the three server stand-ins together: guest login and PK game at the loopback
 * ports the app's settings name (res/values/settings.xml), the game room at a free loopback port
 * that the PK game stand-in hands out.
 */
package servers;

import android.content.Context;
import android.net.Uri;

import com.fentezo.games.R;

import java.io.IOException;

public class Servers {
    public final GuestLoginServer login;
    public final GameRoomServer room = new GameRoomServer();
    public final PkGameServer pk;

    private Servers(String loginPath) {
        login = new GuestLoginServer(loginPath);
        pk = new PkGameServer(login, room);
    }

    public static Servers start(Context context) throws IOException {
        Uri loginUrl = Uri.parse(context.getString(R.string.guest_login_url));
        Uri pkUrl = Uri.parse(context.getString(R.string.pk_game_ws_url));
        Servers servers = new Servers(loginUrl.getPath());
        servers.room.start(0);
        servers.login.start(loginUrl.getPort());
        servers.pk.start(pkUrl.getPort());
        return servers;
    }

    public void stop() throws IOException {
        pk.stop();
        login.stop();
        room.stop();
    }
}
