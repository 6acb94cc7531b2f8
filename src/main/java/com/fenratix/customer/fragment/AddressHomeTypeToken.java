package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class AddressHomeTypeToken extends TypeToken<Result<Home>> {
    final AddressHomeDataCallback outer;

    AddressHomeTypeToken(AddressHomeDataCallback outer) {
        this.outer = outer;
    }
}
