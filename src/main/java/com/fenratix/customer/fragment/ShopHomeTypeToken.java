package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class ShopHomeTypeToken extends TypeToken<Result<Home>> {
    final ChangeShopCallback outer;

    ShopHomeTypeToken(ChangeShopCallback outer) {
        this.outer = outer;
    }
}
