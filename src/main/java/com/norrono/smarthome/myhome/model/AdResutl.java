/*
 * Plain holder for the two strings, adStr and adUrl, that AdPresenter caches.
 */
package com.norrono.smarthome.myhome.model;

public class AdResutl {
    public String adStr;
    public String adUrl;
}
