package com.fenratix.customer.model;

import java.io.Serializable;

public class Shop$ShopRunhours implements Serializable {
    private Shop$ShopRunhours$OrderHours orderhours;
    private Shop$ShopRunhours$Runhours runhours;
    final Shop shop;

    public Shop$ShopRunhours(Shop shop) {
        this.shop = shop;
    }

    public Shop$ShopRunhours$OrderHours getOrderhours() {
        return this.orderhours;
    }

    public Shop$ShopRunhours$Runhours getRunhours() {
        return this.runhours;
    }

    public void setOrderhours(Shop$ShopRunhours$OrderHours shopRunhoursOrderHours) {
        this.orderhours = shopRunhoursOrderHours;
    }

    public void setRunhours(Shop$ShopRunhours$Runhours shopRunhoursRunhours) {
        this.runhours = shopRunhoursRunhours;
    }
}
