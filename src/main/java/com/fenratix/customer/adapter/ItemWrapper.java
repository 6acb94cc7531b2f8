/*
 * Holds an AddressAdapter given at construction, which cannot change afterward.
 */
package com.fenratix.customer.adapter;

class ItemWrapper {
    final AddressAdapter adapter;

    ItemWrapper(AddressAdapter adapter) {
        this.adapter = adapter;
    }
}
