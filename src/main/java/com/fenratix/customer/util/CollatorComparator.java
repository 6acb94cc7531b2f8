/*
 * Orders strings by the default locale's collation keys; ParamSigner uses it to sort parameter
 * names. Arguments that are not Strings fail the cast with ClassCastException.
 */
package com.fenratix.customer.util;

import java.text.Collator;
import java.util.Comparator;

final class CollatorComparator implements Comparator {

	public int compareKeys(String key1, String key2) {
		Collator collator = Collator.getInstance();
		return collator.getCollationKey(key1.toString()).compareTo(
				collator.getCollationKey(key2.toString()));
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareKeys((String) object1, (String) object2);
	}
}
