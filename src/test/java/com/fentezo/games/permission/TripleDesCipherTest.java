/*
 * Round-trips text through TripleDesCipher with a fixed key and checks that empty input gives null
 * for both encryption and decryption.
 */
package com.fentezo.games.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripleDesCipherTest {
    /**
     * Twenty-four characters, the 24-byte key length triple DES uses.
     */
    private static final String KEY = "0123456789abcdefghijklmn";

    @Test
    public void encryptThenDecryptGivesTheText() throws Exception {
        // The accented character checks that non-ASCII text survives encryption and decryption.
        String secret = TripleDesCipher.encrypt("héllo, game", KEY);
        assertNotEquals("héllo, game", secret);
        assertEquals("héllo, game", TripleDesCipher.decrypt(secret, KEY));
    }

    @Test
    public void emptyInputGivesNull() throws Exception {
        assertNull(TripleDesCipher.encrypt("", KEY));
        assertNull(TripleDesCipher.decrypt("", KEY));
    }
}
