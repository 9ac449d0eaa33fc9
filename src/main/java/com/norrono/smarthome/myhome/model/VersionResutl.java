/*
 * Plain holder for the version-check reply that MainHomePresenter.getVersion hands to its view.
 */
package com.norrono.smarthome.myhome.model;

public class VersionResutl {
    public boolean update;
    public boolean forceUpdate;
    public String newVersion;
    public String minVersion;
    public String apkUrl;
    public String updateDesc;
}
