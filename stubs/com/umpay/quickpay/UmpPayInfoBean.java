// Stand-in for the Umpay quick-pay SDK's com.umpay.quickpay.UmpPayInfoBean (the payer's details; the app fills none).
package com.umpay.quickpay;

public class UmpPayInfoBean {
}
