/*
 * Gson TypeToken subclass that captures Result<CategoryOne>, so the second-level reply parses with
 * its generic argument intact.
 */
package com.fenratix.customer.util;

import com.fenratix.customer.model.CategoryOne;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class CategoryTwoResultType extends TypeToken<Result<CategoryOne>> {
	final CategoryTwoLoadCallback owner;

	CategoryTwoResultType(CategoryTwoLoadCallback owner) {
		this.owner = owner;
	}
}
