package com.android.vending.licensing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The key-store-less obfuscator the endpoints fall back to: what it stores reads back only under its own key. */
@RunWith(RobolectricTestRunner.class)
public class AESObfuscatorTest {
    private static final byte[] SALT = "machine-token".getBytes();

    @Test
    public void storedValuesReadBackUnderTheSameKeyOnly() {
        // A second instance built from the same three arguments decrypts the first one's output,
        // so the key must follow from those arguments alone.
        AESObfuscator obfuscator = new AESObfuscator(SALT, "com.fenbeza.android", "device-1");
        String stored = obfuscator.encrypt("secret token");
        assertNotEquals("secret token", stored);
        assertEquals("secret token", new AESObfuscator(SALT, "com.fenbeza.android", "device-1").decrypt(stored));
        assertArrayEquals(new byte[] {1, 2, 3}, obfuscator.decrypt(obfuscator.encrypt(new byte[] {1, 2, 3})));

        AESObfuscator otherDevice = new AESObfuscator(SALT, "com.fenbeza.android", "device-2");
        try {
            otherDevice.decrypt(stored);
            fail("a value stored on another device must not decrypt");
        } catch (ValidationException expected) {
            // the endpoints treat this as a lost credential
        }
    }

    @Test(expected = ValidationException.class)
    public void plainTextIsRejected() {
        // This input never came from encrypt, so decrypt has to reject it with
        // ValidationException.
        new AESObfuscator(SALT, "com.fenbeza.android", "device-1").decrypt("not obfuscated");
    }
}
