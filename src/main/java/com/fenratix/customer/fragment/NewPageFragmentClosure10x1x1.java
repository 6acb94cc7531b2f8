package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Edm;
import com.fenratix.customer.model.Result;
import com.google.gson.reflect.TypeToken;

class NewPageFragmentClosure10x1x1 extends TypeToken<Result<Edm.homewin>> {
    NewPageFragmentClosure10x1x1(Object callback) {
    }
}
