/*
 * Three constructors accept a HomeStatus alone, with a message, or with a message and a button
 * text.
 */
package com.belnofen.cleaner.ui.main.bean;

public class HomeStatusBean {

    public HomeStatusBean(HomeStatus status, String message, String button) {
    }

    public HomeStatusBean(HomeStatus status, String message) {
    }

    public HomeStatusBean(HomeStatus status) {
    }
}
