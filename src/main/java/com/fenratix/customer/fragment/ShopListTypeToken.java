package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShopList;
import com.google.gson.reflect.TypeToken;

class ShopListTypeToken extends TypeToken<Result<ShopList>> {
    final PageFragmentClosure12 outer;

    ShopListTypeToken(PageFragmentClosure12 outer) {
        this.outer = outer;
    }
}
