/*
 * Makes an SHA1-with-RSA signature of UTF-8 text using a Base64 PKCS#8 private key and returns it
 * Base64-encoded.
 */
package com.torbedor.utilnew;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSA {

    /**
     * Any failure, such as a malformed key or a null argument, is printed and gives null.
     */
    public static String sign(String text, String privateKey) {
        String sign = null;
        try {

            // 密钥
            final PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(BASE64.decode(privateKey));
            final KeyFactory keyf = KeyFactory.getInstance("RSA");
            final PrivateKey privatekey = keyf.generatePrivate(pkcs8KeySpec);

            // 签名
            final Signature sig = Signature.getInstance("SHA1WithRSA");
            sig.initSign(privatekey);
            sig.update(text.getBytes("utf-8"));
            sign = BASE64.encode(sig.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }
}
