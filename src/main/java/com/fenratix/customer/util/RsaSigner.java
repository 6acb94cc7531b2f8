/*
 * Signs UTF-8 text with SHA1withRSA. The key arrives as text that Base64Codec decodes into PKCS#8
 * bytes, and the signature bytes are returned encoded by Base64Codec.
 */
package com.fenratix.customer.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	public static String signRsa(String unsignedValue, String formattedKey) {
		String signedValue = null;
		try {
			byte[] bytes = Base64Codec.decode(formattedKey);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(bytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey key = keyFactory.generatePrivate(keySpec);
			Signature signer = Signature.getInstance("SHA1WithRSA");
			signer.initSign(key);
			byte[] rawBytes = unsignedValue.getBytes("UTF-8");
			signer.update(rawBytes);
			byte[] signedBytes = signer.sign();
			signedValue = Base64Codec.encode(signedBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signedValue;
	}
}
