package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class ShopHomeTypeToken extends TypeToken<Result<Home>> {
    final PageFragmentClosure16 outer;

    ShopHomeTypeToken(PageFragmentClosure16 outer) {
        this.outer = outer;
    }
}
