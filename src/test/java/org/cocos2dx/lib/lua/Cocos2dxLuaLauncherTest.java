/*
 * Checks two failure paths of Cocos2dxLuaLauncher through its callback. A config without its
 * language fails the start with code 2. Removing the game view before the engine runs ends with
 * exit error 1, one nativeClear and the ES_CLEARED state. setUp clears the recorded native calls,
 * builds an activity and gives the launcher a proxy callback that logs each call into calls;
 * callsStartingWith pumps the main looper and polls that list for a prefix.
 */
package org.cocos2dx.lib.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import engine.NativeCalls;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Lua launcher's error paths that the app's own start does not take, driven as GameLauncher
 * drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxLuaLauncherTest {
    /**
     * The proxy may add entries from other threads while the test reads, so the list is
     * synchronized and callsStartingWith iterates it under its lock.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;
    private Cocos2dxLuaLauncher launcher;

    @Before
    public void setUp() {
        NativeCalls.clear();
        activity = Robolectric.setupActivity(Activity.class);
        launcher = Cocos2dxLuaLauncher.getLauncher();
        launcher.setCocos2dxLauncherCallback((ICocos2dxLauncherCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ICocos2dxLauncherCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Entries read like onExitGameError[1]: the method name, then
                        // Arrays.toString of the arguments, or the bare name when there are none.
                        calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                        // A boolean method gets false, since a null returned there would fail on
                        // unboxing to the primitive; every other method gets null.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));
    }

    private Map<String, Object> config() {
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("gameName", "game");
        config.put("language", "id");
        config.put("sharedWritableDir", "/tmp");
        return config;
    }

    private List<String> callsStartingWith(String prefix) throws InterruptedException {
        List<String> found = new ArrayList<String>();
        // Up to 500 rounds of about 10 ms each, near 5 seconds in all; it stops after the first
        // round that finds a match and returns an empty list on timeout, which the assertEquals
        // then reports.
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                for (String call : calls) {
                    if (call.startsWith(prefix)) {
                        found.add(call);
                    }
                }
            }
            Thread.sleep(10);
        }
        return found;
    }

    @Test
    public void invalidConfigFailsTheStartWith2() throws Exception {
        Map<String, Object> config = config();
        config.remove("language");

        launcher.init(1, activity, config);

        assertEquals(Arrays.asList("onStartGameFailure[2, Config object is invalid!]"), callsStartingWith("onStartGame"));
    }

    @Test
    public void detachBeforeTheEngineRunsClearsItWithExitError1() throws Exception {
        launcher.init(1, activity, config());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(launcher.getGameView());

        // Detaching before any surface is given is the case under test: the launcher should answer
        // with exit error 1 and clear the engine exactly once.
        content.removeView(launcher.getGameView());

        assertEquals(Arrays.asList("onExitGameError[1]"), callsStartingWith("onExitGame"));
        assertEquals(1, NativeCalls.named("nativeClear").size());
        assertTrue(Cocos2dxLuaLauncher.isEngineState(Cocos2dxLuaLauncher.ES_CLEARED));
    }
}
