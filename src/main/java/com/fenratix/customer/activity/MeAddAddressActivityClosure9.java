package com.fenratix.customer.activity;

class MeAddAddressActivityClosure9 implements Runnable {
    final MeAddAddressActivity activity;

    MeAddAddressActivityClosure9(MeAddAddressActivity meAddAddressActivity) {
        this.activity = meAddAddressActivity;
    }

    public void run() {
        this.activity.tvkeyWord.dismissDropDown();
    }
}
