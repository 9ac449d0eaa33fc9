/*
 * Holds a single location string in a package-visible field.
 */
package com.norrono.smarthome.home;

public class UpLocation {
    String location;
}
