/*
 * Builds a request signature: the MD5, from CipherUtils.md5, of the non-empty parameters as
 * key=value pairs in collator order, followed by the secret.
 */
package com.fenratix.customer.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ParamSigner {
	public static String buildSign(String os, String appid, String chnl, String dev,
			String t, String ver, String secret, String m, String page, String uuid) {
		String result = "";
		// With m empty and the rest set, the signed string is
		// appid=A&chnl=C&dev=D&os=O&page=P&t=T&uuid=U&ver=V&secret=S.
		Map<String, String> map = new TreeMap<String, String>(new CollatorComparator());
		map.put("page", page);
		map.put("os", os);
		map.put("dev", dev);
		map.put("ver", ver);
		map.put("chnl", chnl);
		map.put("t", t);
		map.put("appid", appid);
		map.put("m", m);
		map.put("uuid", uuid);
		Set<?> set = map.entrySet();
		Iterator<?> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
			if (entry.getKey() != null && entry.getValue() != null
					&& !"".equals(entry.getValue())) {
				result += entry.getKey() + "=" + entry.getValue() + "&";
			}
		}
		// The secret always comes last and is never sorted in with the other parameters.
		result += "secret=" + secret;
		return org.kymjs.kjframe.utils.CipherUtils.md5(result);
	}
}
