package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class HomeTypeToken extends TypeToken<Result<Home>> {
    final PageFragmentClosure14 outer;

    HomeTypeToken(PageFragmentClosure14 outer) {
        this.outer = outer;
    }
}
