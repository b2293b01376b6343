/*
 * Checks RSAEncryptUtils with the test key pair: text round-trips through public-then-private and
 * private-then-public, ciphertext comes back as Base64, undecodable input decrypts to an empty
 * string, and keys also load from PEM assets.
 */
package com.mirorix.sj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.Base64;

import com.mirorix.sj.utils.RSAEncryptUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RsaTest extends SdkTestSupport {

    @Test
    public void encryptedTextIsBase64AndDecryptsWithTheOtherKey() {
        RSAEncryptUtils rsa = RSAEncryptUtils.getInstance();
        rsa.loadPublicKey(TestKeys.PUBLIC_KEY);
        rsa.loadPrivateKey(TestKeys.PRIVATE_KEY);
        String text = "order 42 ¥6";

        String sealed = rsa.encryptWithPublicKey(text);
        // 128 bytes is one block of a 1024-bit key, enough for this short UTF-8 text.
        assertEquals(128, Base64.decode(sealed, Base64.DEFAULT).length);
        assertEquals(text, rsa.decryptWithPrivateKey(sealed));

        String signed = rsa.encryptWithPrivateKey(text);
        assertEquals(128, Base64.decode(signed, Base64.DEFAULT).length);
        assertEquals(text, rsa.decryptWithPublicKey(signed));

        // Text that is not Base64 fails to decrypt.
        assertEquals("", rsa.decryptWithPrivateKey("%%% not base64 %%%"));
        assertEquals("", rsa.decryptWithPublicKey("%%% not base64 %%%"));
    }

    @Test
    public void keysLoadFromPemAssets() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RSAEncryptUtils rsa = RSAEncryptUtils.getInstance();
        // The same singleton is loaded from the two PEM asset files instead of strings.
        rsa.loadPublicKey(game, "sj_test_public.pem");
        rsa.loadPrivateKey(game, "sj_test_private.pem");
        assertEquals("hello", rsa.decryptWithPrivateKey(rsa.encryptWithPublicKey("hello")));
    }
}
