package com.fenratix.customer.util;

import java.text.Collator;
import java.util.Comparator;

final class CollatorComparator implements Comparator {

	public int compareKeys(String key1, String key2) {
		Collator localCollator = Collator.getInstance();
		return localCollator.getCollationKey(key1.toString()).compareTo(
				localCollator.getCollationKey(key2.toString()));
	}

	@Override
	public int compare(Object paramObject1, Object paramObject2) {
		return compareKeys((String) paramObject1, (String) paramObject2);
	}
}
