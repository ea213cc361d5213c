/*
 * Stand-in for the posprinter SDK (a printer maker's SDK, not served): ESC/POS settings.
 */
package net.posprinter.utils;

public class PosSetting {
    /** GS ( K function 49: print density, a step from the standard one (negative is lighter). */
    public static byte[] printDensity(int step) {
        return new byte[]{0x1D, 0x28, 0x4B, 0x02, 0x00, 0x31, (byte) step};
    }
}
