package com.fenratix.customer;

/**
 * 页面基类（同 BaseActivity）
 */
public abstract class BaseSwipeActivity extends BaseActivity {
}
