package quavovex.a0002.System;

/**
 * The same device helpers as A0003's.
 */
public class DeviceUtility extends quavovex.a0003.System.DeviceUtility {
}
