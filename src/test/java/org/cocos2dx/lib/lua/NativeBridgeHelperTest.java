package org.cocos2dx.lib.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentezo.games.message.MessageHandler;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeHelperTest {

    @Test
    public void parsersReadNumbersAndTextAndFallBackToDefaults() {
        assertEquals(42L, NativeBridgeHelper.parseLong(42));
        assertEquals(42L, NativeBridgeHelper.parseLong(" 42 "));
        assertEquals(0L, NativeBridgeHelper.parseLong("4x2"));
        assertEquals(7, NativeBridgeHelper.parseInt(7L));
        assertEquals(0, NativeBridgeHelper.parseInt(null));
        assertTrue(NativeBridgeHelper.parseBoolean("TRUE"));
        assertTrue(NativeBridgeHelper.parseBoolean(1));
        assertFalse(NativeBridgeHelper.parseBoolean("yes"));
        assertEquals("", NativeBridgeHelper.parseString(null));
        assertEquals("5", NativeBridgeHelper.parseString(5));
        assertArrayEquals("\u00e9".getBytes(Charset.forName("UTF-8")), NativeBridgeHelper.parseBytes("\u00e9"));
        assertNull(NativeBridgeHelper.parseBytes(5));
    }

    @Test
    public void mapsKeepTheValuesBoxedTypesForTheAppsReaders() {
        Vector<String> args = new Vector<String>();
        args.add("a");
        Map<String, Object> map = NativeBridgeHelper.createMapByParamsWithStringKey(
                new String[]{"context", "seqId", "stage", "args", "extra"}, "ctx", 42L, 7, args);

        assertEquals(42L, MessageHandler.asLong(map.get("seqId")));
        assertEquals(7, MessageHandler.asInt(map.get("stage")));
        assertEquals(args, MessageHandler.asVector(map.get("args")));
        assertFalse(map.containsKey("extra"));
    }
}
