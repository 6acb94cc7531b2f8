/*
 * Opens the shop behind a tapped list row: it maps the row to an index in the fragment's shoplist,
 * then calls loadbannerandtag for that shop, mPopupWindowCenterSelector and
 * CategoryPopup.clearCategories. The switch happens at once unless the user is logged in and the
 * first cart entry holds products, in which case a confirm dialog must be accepted first.
 */
package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.view.DialogActionListener;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final PageFragment fragment;

    ShopItemClickListener(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skip the list's header rows
        int newposition = position - 1;
        if (this.fragment.showshop) {
            // With showshop set there are two header rows: tapped position 3 maps to shoplist
            // index 1, versus 2 otherwise.
            newposition = position - 2;
        }
        // Any one of the three conditions skips the dialog; the cart checks look only at the first
        // cart entry.
        if (!UserInfo.getInstance().isIslogin() || ShoppingCart.getInstance().getShoppinglist()
                .size() <= 0 || ShoppingCart.getInstance().getShoppinglist()
                .get(0).getProducts().size() <= 0) {
            this.fragment.loadbannerandtag(this.fragment.shoplist.get(newposition).getShopid(),
                    this.fragment.shoplist.get(newposition).getShopname(), true, true);
            this.fragment.mPopupWindowCenterSelector();
            CategoryPopup.clearCategories();
        } else {
            // Switching shops clears the cart, so ask first
            final int selectedPosition = newposition;
            DialogUtils.showDialog(this.fragment.getActivity(), "提醒:", "切换店铺将要清空购物车,是否切换？",
                    true, "确定", "取消", new DialogActionListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            // The listener closes the dialog itself before the switch runs.
                            dialog.dismiss();
                            fragment.loadbannerandtag(fragment.shoplist.get(selectedPosition).getShopid(),
                                    fragment.shoplist.get(selectedPosition).getShopname(),
                                    true, true);
                            fragment.mPopupWindowCenterSelector();
                            CategoryPopup.clearCategories();
                        }
                    });
        }
    }
}
