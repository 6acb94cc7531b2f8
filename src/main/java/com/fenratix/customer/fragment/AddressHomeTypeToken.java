package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class AddressHomeTypeToken extends TypeToken<Result<Home>> {
    final PageFragmentClosure15 outer;

    AddressHomeTypeToken(PageFragmentClosure15 outer) {
        this.outer = outer;
    }
}
