/*
 * Stand-in for the posprinter SDK (a printer maker's SDK, not served): ESC/POS commands.
 */
package net.posprinter.utils;

public class DataForSendToPrinterPos80 {
    /** ESC @: clears the print buffer and restores the printer's settings. */
    public static byte[] initializePrinter() {
        return new byte[]{0x1B, 0x40};
    }
}
