package com.fenratix.customer.adapter;

class ItemWrapper {
    final AddressAdapter item;

    ItemWrapper(AddressAdapter addressadapter) {
        this.item = addressadapter;
    }
}
