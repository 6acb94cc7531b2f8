/*
 * Handles the server's reply to setting the default address and, on success, marks the chosen
 * address in the fragment's address list.
 */
package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Address;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class SetDefaultAddressCallback extends HttpCallBack {
    final AddressHomeDataCallback outer;

    SetDefaultAddressCallback(AddressHomeDataCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String t) {
        try {
            JSONObject json = new JSONObject(t);
            json.getString("msg");
            // A succ of 0 counts as success; a missing msg or succ field throws, and the update is
            // skipped. Demoting before promoting means the chosen entry ends with type 1 even if
            // it already had it.
            if (json.getInt("succ") == 0) {
                for (Address address : outer.fragment.location) {
                    if (1 == address.getType()) {
                        address.setType(0);
                    }
                    if (this.outer.address.getAddressid().equals(address.getAddressid())) {
                        address.setType(1);
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
