/*
 * Stand-in for the posprinter SDK (a printer maker's SDK, not served): supplies the commands of
 * one send, asked for on the port's thread just before they go out.
 */
package net.posprinter.posprinterface;

import java.util.List;

public interface ProcessData {
    List<byte[]> processDataBeforeSend();
}
