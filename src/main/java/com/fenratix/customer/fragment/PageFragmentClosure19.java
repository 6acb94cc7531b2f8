package com.fenratix.customer.fragment;

import android.app.Dialog;

import com.fenratix.customer.model.Address;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.view.OnDialogClickListener;

class PageFragmentClosure19 implements OnDialogClickListener {
    final PageFragment fragment;
    final Address address;

    PageFragmentClosure19(PageFragment pageFragment, Address address) {
        this.fragment = pageFragment;
        this.address = address;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        this.fragment.shoplist = null;
        CategoryPopup.clearCategories();
        this.fragment.loadbciddata(this.address.getGps().getLatitude(), this.address.getGps().getLongitude(), true, this.address);
    }
}
