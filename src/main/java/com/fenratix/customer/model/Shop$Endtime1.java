package com.fenratix.customer.model;

import java.io.Serializable;

public class Shop$Endtime1 implements Serializable {
    private int hour;
    private String minute;
    final Shop shop;

    public Shop$Endtime1(Shop shop) {
        this.shop = shop;
    }

    public int getHour() {
        return this.hour;
    }

    public String getMinute() {
        return this.minute.length() == 1 ? "0" + this.minute : this.minute;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }
}
