/*
 * Checks the utilnew helpers under Robolectric: device URL params per screen qualifier, the letter
 * form of the IMEI, file and path helpers, MD5 and RSA signing. The package is signed with bytes
 * {1, 2} before each test, and psign is expected to be the MD5 of those bytes.
 */
package com.torbedor.utilnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class UtilnewTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signThisPackage() {
        // An installed app is always signed; Robolectric's own package is not.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceInitBuildsTheUrlParams() {
        // At xhdpi's 2x scale, the 360x640 dp screen is 720x1280 px.
        assertTrue(Device.init(context));
        // 720x1280 px is the "16" bucket.
        Device.setUrlParam(context, true);
        assertTrue(Device.getUrlParam(), Device.getUrlParam().startsWith("p3=1020028&p5=16&"));
        assertTrue(Device.getUrlParam().contains("&pname=" + context.getPackageName() + "&psign=" + MD5.getMD5(new byte[]{1, 2})));
        // With a null context, init returns false.
        assertFalse(Device.init(null));
        // An unsigned package has no signature to hash: init still builds the params, psign empty.
        ReflectionHelpers.setStaticField(Device.class, "packageName", null);
        // An empty signature array leaves nothing to hash.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[0];
        assertTrue(Device.init(context));
        assertTrue(Device.getUrlParam(), Device.getUrlParam().endsWith("&psign="));
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void smallScreenBucketAndShiftedDigits() {
        // At mdpi, 1 dp is 1 px, so this screen is 320x480 px and falls in the "10" bucket.
        Device.init(context);
        Device.setUrlParam(context, true);
        assertTrue(Device.getUrlParam().contains("&p5=10&"));
        // Sets the static field directly; the expected value maps 3, 5, 0 and 9 to D, F, A and J
        // and leaves the x unchanged.
        Device.mIMEI = "35x09";
        assertEquals("DFxAJ", Device.getIMEI());
    }

    @Test
    public void fileAndPathHelpers() {
        PATH.init(context);
        String dir = PATH.getTopicDir("topic", true);
        assertTrue(new File(dir).isDirectory());
        // An empty topic name gives null instead of a directory.
        assertNull(PATH.getTopicDir("", true));
        String a = dir + "/a", b = dir + "/sub/b";
        assertTrue(FILE.writeFile("text".getBytes(), a));
        // The sub directory does not exist yet, and rename still succeeds, with the file at its
        // new path.
        assertTrue(FILE.rename(a, b));
        assertFalse(FILE.isExist(a));
        assertEquals("text", FILE.read(b));
        assertEquals(4, FILE.getSize(b));
        // The directory still holds sub/b, so deleting it returns false; the file itself deletes.
        assertFalse(FILE.delete(dir));
        assertTrue(FILE.delete(b));
    }

    @Test
    public void md5Digests() {
        // Digests come out as 32 lowercase hex characters; getByte and getString round-trip a hex
        // string.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc".getBytes()));
        assertEquals("0aff", MD5.getString(MD5.getByte("0aff")));
    }

    @Test
    public void rsaSignVerifiesWithThePublicKey() throws Exception {
        // The private key is passed as the Base64 of its standard encoding. The checks below show
        // that the signature is SHA1WithRSA over the UTF-8 bytes of the text.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String sign = RSA.sign("订单=1", BASE64.encode(keys.getPrivate().getEncoded()));
        java.security.Signature verifier = java.security.Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update("订单=1".getBytes("utf-8"));
        assertTrue(verifier.verify(BASE64.decode(sign)));
        // A key string that cannot be decoded makes sign return null rather than throw.
        assertNull(RSA.sign("x", "not a key"));
    }
}
