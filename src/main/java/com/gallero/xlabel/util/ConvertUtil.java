package com.gallero.xlabel.util;

import com.orhanobut.hawk.Hawk;

public class ConvertUtil {
    /**
     * Dots per mm of the chosen printer: Hawk "device_dpi" 1 is 203 dpi (8), 2 is 300 dpi (12).
     */
    public static int getRatio() {
        return Hawk.get("device_dpi", 1) == 2 ? 12 : 8;
    }
}
