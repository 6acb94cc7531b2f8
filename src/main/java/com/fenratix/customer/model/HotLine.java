/*
 * Holds an int code and a service hotline string, which keeps its initial value until
 * setServiceHotline replaces it.
 */
package com.fenratix.customer.model;

public class HotLine {
    private int code;
    private String serviceHotline = "0000-00000000";

    public int getCode() {
        return code;
    }

    public String getServiceHotline() {
        return serviceHotline;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setServiceHotline(String serviceHotline) {
        this.serviceHotline = serviceHotline;
    }
}
