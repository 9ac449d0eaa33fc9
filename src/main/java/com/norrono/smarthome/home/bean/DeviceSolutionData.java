/*
 * Wraps a resolvability flag together with a list of device solutions.
 */
package com.norrono.smarthome.home.bean;

import java.util.List;

public class DeviceSolutionData {
    public boolean canResolve;//是否可以解决
    public List<DeviceSolution> deviceSolutions;
}
