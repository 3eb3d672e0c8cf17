/*
 * Exercises the static local storage entry points against one game per test, started in a
 * temporary folder, with each call keyed by that game's instance id. One test walks the
 * synchronous path: init, writes, overwrites, reads, key order, the JSON dump, removal and
 * clearing. Another switches to sub-thread mode, where reads answer empty, and polls until the
 * queued writes land. A third checks that after destroy a write is dropped and a read gives null,
 * until a new init reopens the same file with the earlier data intact.
 */
package org.cocos2dx.lib.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's local storage calls on a started JS game.
 */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxLocalStorageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JsGame game;

    @Before
    public void setUp() throws Exception {
        game = new JsGame(tmp.getRoot());
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void keepsAndReturnsValues() {
        int id = game.id;
        assertTrue(Cocos2dxLocalStorage.initJNI(id, "jsb.sqlite", "data"));
        // A second init on an open store returns false, so the pair also proves the first call
        // opened it.
        assertFalse(Cocos2dxLocalStorage.initJNI(id, "jsb.sqlite", "data"));
        Cocos2dxLocalStorage.setItemJNI(id, "a", "1");
        Cocos2dxLocalStorage.setItemJNI(id, "b", "it's \"2\"");
        // Overwriting a moves it behind b: key 0 below is b and the dump lists b first, so the
        // order follows the last write of a key, not its first.
        Cocos2dxLocalStorage.setItemJNI(id, "a", "3");

        assertEquals("3", Cocos2dxLocalStorage.getItemJNI(id, "a"));
        assertEquals("it's \"2\"", Cocos2dxLocalStorage.getItemJNI(id, "b"));
        assertNull(Cocos2dxLocalStorage.getItemJNI(id, "c"));
        assertEquals(2, Cocos2dxLocalStorage.getLengthJNI(id));
        assertEquals("b", Cocos2dxLocalStorage.getKeyJNI(id, 0));
        // Values in the dump are JSON-escaped: the double quotes inside b's value come back as \"
        // while the apostrophe stays as it is.
        assertEquals("{\"b\":\"it's \\\"2\\\"\",\"a\":\"3\"}", Cocos2dxLocalStorage.getAllDataJNI(id));

        Cocos2dxLocalStorage.removeItemJNI(id, "b");
        assertEquals("{\"a\":\"3\"}", Cocos2dxLocalStorage.getAllDataJNI(id));
        Cocos2dxLocalStorage.clearJNI(id);
        assertEquals(0, Cocos2dxLocalStorage.getLengthJNI(id));
    }

    @Test
    public void subThreadModeQueuesWritesAndAnswersReadsEmpty() {
        int id = game.id;
        Cocos2dxLocalStorage.initJNI(id, "jsb.sqlite", "data");
        Cocos2dxLocalStorage.setOperationInSubThreadJNI(id, true);
        Cocos2dxLocalStorage.setItemJNI(id, "a", "1");
        Cocos2dxLocalStorage.setItemJNI(id, "b", "2");
        Cocos2dxLocalStorage.removeItemJNI(id, "a");

        // In sub-thread mode a read returns the empty string rather than null or the stored value,
        // and the length reads 0 even though b is stored.
        assertEquals("", Cocos2dxLocalStorage.getItemJNI(id, "b"));
        assertEquals(0, Cocos2dxLocalStorage.getLengthJNI(id));
        // The dump is polled rather than asserted once, because the set, set and remove land
        // later; the end state after removing a holds only b.
        JsGame.await(() -> "{\"b\":\"2\"}".equals(Cocos2dxLocalStorage.getAllDataJNI(id)));
    }

    @Test
    public void destroyClosesTheStoreAndTheDataOutlivesIt() {
        int id = game.id;
        Cocos2dxLocalStorage.initJNI(id, "jsb.sqlite", "data");
        Cocos2dxLocalStorage.setItemJNI(id, "a", "1");
        Cocos2dxLocalStorage.destroyJNI(id);

        // After destroy this write of 2 is dropped and the read gives null; the init below then
        // still finds the 1 written before destroy.
        Cocos2dxLocalStorage.setItemJNI(id, "a", "2");
        assertNull(Cocos2dxLocalStorage.getItemJNI(id, "a"));
        assertTrue(Cocos2dxLocalStorage.initJNI(id, "jsb.sqlite", "data"));
        assertEquals("1", Cocos2dxLocalStorage.getItemJNI(id, "a"));
    }
}
