package com.fenratix.customer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;

/** Pure rules the client and the price labels rest on (plain JUnit, no Android). */
public class PriceAndSignTest {

    @Test
    public void pricesInFenShowAsYuanWithoutZeroCentsOnlyWhenWhole() {
        // 1200 fen is whole yuan and shows as 12. 1250 keeps both decimals as 12.50, and 5 fen
        // shows as 0.05.
        assertEquals("12", PriceFormatter.formatYuanSmart(1200));
        assertEquals("12.50", PriceFormatter.formatYuanSmart(1250));
        assertEquals("0.05", PriceFormatter.formatYuanSmart(5));
        assertEquals("0", PriceFormatter.formatYuanSmart(0));
    }

    /** The sign is md5 over the set params sorted by name, empty ones left out, with the secret last. */
    @Test
    public void signCoversTheSetParamsInNameOrderThenTheSecret() throws Exception {
        String sign = ParamSigner.buildSign("android", "app", "official", "Pixel", "1700000000", "1.0", "s3cret", "getShopList", "", "u-1");
        // The empty page argument is left out, while dev=Pixel is kept.
        assertEquals(md5("appid=app&chnl=official&dev=Pixel&m=getShopList&os=android&t=1700000000&uuid=u-1&ver=1.0&secret=s3cret"), sign);
        String paged = ParamSigner.buildSign("android", "app", "official", null, "1", "1.0", "s", "m", "2", "u");
        // A null dev is left out as well, and page=2 now takes its place in name order.
        assertEquals(md5("appid=app&chnl=official&m=m&os=android&page=2&t=1&uuid=u&ver=1.0&secret=s"), paged);
    }

    /** The RSA signature (SHA1withRSA over the UTF-8 text, Base64) from a PKCS#8 key, on a platform without the BC provider. */
    @Test
    public void rsaSignatureVerifiesWithThePublicKey() throws Exception {
        // A fresh key pair on each run, so no fixed key is needed.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The private key is passed as Base64 of its PKCS#8 encoding.
        String sign = RsaSigner.signRsa("total=100&订单", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update("total=100&订单".getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x keeps the leading zeros that BigInteger drops, so the hash is always 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, d));
    }
}
