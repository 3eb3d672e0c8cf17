/*
 * Checks vibration and the user default store of Cocos2dxHelper under a started Lua game,
 * including how a value stored as one type reads back as another.
 */
package org.cocos2dx.lib.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxHelperTest {
    private LuaGame game;

    @Before
    public void setUp() throws Exception {
        game = LuaGame.start();
    }

    @After
    public void tearDown() throws Exception {
        game.stop();
    }

    @Test
    public void vibrateTakesSeconds() {
        // Seconds become milliseconds: 0.25 s is a 250 ms vibration.
        Cocos2dxHelper.vibrate(0.25f);
        Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(250L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void userDefaultsKeepTheirValuesUntilDeleted() {
        Cocos2dxHelper.setBoolForKey("sound", true);
        Cocos2dxHelper.setIntegerForKey("level", 7);
        Cocos2dxHelper.setFloatForKey("speed", 1.5f);
        Cocos2dxHelper.setDoubleForKey("ratio", 0.25);
        Cocos2dxHelper.setStringForKey("name", "ann");
        assertTrue(Cocos2dxHelper.getBoolForKey("sound", false));
        assertEquals(7, Cocos2dxHelper.getIntegerForKey("level", 0));
        assertEquals(1.5f, Cocos2dxHelper.getFloatForKey("speed", 0f), 0f);
        assertEquals(0.25, Cocos2dxHelper.getDoubleForKey("ratio", 0), 0);
        assertEquals("ann", Cocos2dxHelper.getStringForKey("name", ""));
        Cocos2dxHelper.deleteValueForKey("level");
        // After deletion the caller's default of -1 comes back, not the 7 stored before.
        assertEquals(-1, Cocos2dxHelper.getIntegerForKey("level", -1));
    }

    @Test
    public void readsOfAnotherTypeConvertTheStoredValue() {
        Cocos2dxHelper.setStringForKey("n", "12");
        Cocos2dxHelper.setBoolForKey("on", true);
        Cocos2dxHelper.setBoolForKey("off", false);
        Cocos2dxHelper.setIntegerForKey("i", 3);
        Cocos2dxHelper.setFloatForKey("f", 2.9f);
        // A numeric string parses for integer and float reads, giving 12 and 12.0.
        assertEquals(12, Cocos2dxHelper.getIntegerForKey("n", 0));
        assertEquals(12f, Cocos2dxHelper.getFloatForKey("n", 0f), 0f);
        // A stored true reads as 1 rather than the default of 5.
        assertEquals(1, Cocos2dxHelper.getIntegerForKey("on", 5));
        // a stored false keeps the caller's default
        assertEquals(5, Cocos2dxHelper.getIntegerForKey("off", 5));
        // A float read as an integer is truncated, not rounded: 2.9 gives 2.
        assertEquals(2, Cocos2dxHelper.getIntegerForKey("f", 0));
        // A nonzero integer reads as true as a bool and as the text 3 as a string.
        assertTrue(Cocos2dxHelper.getBoolForKey("i", false));
        assertEquals("3", Cocos2dxHelper.getStringForKey("i", ""));
    }
}
