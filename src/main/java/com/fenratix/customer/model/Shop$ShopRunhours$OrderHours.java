package com.fenratix.customer.model;

import java.io.Serializable;

public class Shop$ShopRunhours$OrderHours implements Serializable {
    private Shop$Begintime1 begintime;
    private Shop$Endtime1 endtime;
    final Shop$ShopRunhours shopRunhours;

    public Shop$ShopRunhours$OrderHours(Shop$ShopRunhours shopRunhours) {
        this.shopRunhours = shopRunhours;
    }

    public Shop$Begintime1 getBegintime() {
        return this.begintime;
    }

    public Shop$Endtime1 getEndtime() {
        return this.endtime;
    }

    public void setBegintime(Shop$Begintime1 shopBeginTime) {
        this.begintime = shopBeginTime;
    }

    public void setEndtime(Shop$Endtime1 shopEndTime) {
        this.endtime = shopEndTime;
    }
}
