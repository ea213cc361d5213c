package com.gallero.xlabel.event;

/**
 * Posted when the printer connection changes; receivers read the new state from XlabelPrintUtil.
 */
public class DeviceConnectChangeEvent {
}
