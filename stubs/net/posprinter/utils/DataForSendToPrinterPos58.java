/*
 * Stand-in for the posprinter SDK (a printer maker's SDK, not served): ESC/POS commands.
 */
package net.posprinter.utils;

public class DataForSendToPrinterPos58 {
    /** ESC d n: prints the buffer and feeds n lines. */
    public static byte[] printAndFeed(int lines) {
        return new byte[]{0x1B, 0x64, (byte) lines};
    }
}
