package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class HomeTypeToken extends TypeToken<Result<Home>> {
    final HomeDataCallback outer;

    HomeTypeToken(HomeDataCallback outer) {
        this.outer = outer;
    }
}
