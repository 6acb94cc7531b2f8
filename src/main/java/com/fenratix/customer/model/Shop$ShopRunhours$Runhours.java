package com.fenratix.customer.model;

import java.io.Serializable;

public class Shop$ShopRunhours$Runhours implements Serializable {
    private Shop$Begintime1 begintime;
    private int delaytime;
    private Shop$Endtime1 endtime;
    final Shop$ShopRunhours shopRunhours;

    public Shop$ShopRunhours$Runhours(Shop$ShopRunhours shopRunhours) {
        this.shopRunhours = shopRunhours;
    }

    public Shop$Begintime1 getBegintime() {
        return this.begintime;
    }

    public int getDelaytime() {
        return this.delaytime;
    }

    public Shop$Endtime1 getEndtime() {
        return this.endtime;
    }

    public void setBegintime(Shop$Begintime1 shopBeginTime) {
        this.begintime = shopBeginTime;
    }

    public void setDelaytime(int delaytime) {
        this.delaytime = delaytime;
    }

    public void setEndtime(Shop$Endtime1 shopEndTime) {
        this.endtime = shopEndTime;
    }
}
