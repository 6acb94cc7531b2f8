package com.fenratix.customer.util;

public class NetworkUtilHolder {

    static SettingsManager instance = new SettingsManager();
}
