/*
 * Subclass of Gson's TypeToken that captures Result<CategoryOnes>, so parsing keeps the generic
 * argument at run time.
 */
package com.fenratix.customer.util;

import com.fenratix.customer.model.CategoryOnes;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class CategoryResultType extends TypeToken<Result<CategoryOnes>> {
	final CategoryLoadCallback owner;

	CategoryResultType(CategoryLoadCallback owner) {
		this.owner = owner;
	}
}
