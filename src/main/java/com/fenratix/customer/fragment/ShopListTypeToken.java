package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShopList;
import com.google.gson.reflect.TypeToken;

class ShopListTypeToken extends TypeToken<Result<ShopList>> {
    final ShopListCallback outer;

    ShopListTypeToken(ShopListCallback outer) {
        this.outer = outer;
    }
}
