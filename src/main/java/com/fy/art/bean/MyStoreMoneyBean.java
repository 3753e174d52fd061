/*
 * Declares no fields or methods, so each instance carries no state.
 */
package com.fy.art.bean;

public class MyStoreMoneyBean {
    }
