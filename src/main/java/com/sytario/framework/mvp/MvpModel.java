/*
 * Marker type for presenter models; it declares no methods.
 */
package com.sytario.framework.mvp;

public interface MvpModel {
}
