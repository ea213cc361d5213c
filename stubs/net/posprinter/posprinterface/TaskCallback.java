/*
 * Stand-in for the posprinter SDK (a printer maker's SDK, not served): the end of a task on the
 * printer port, called on the main thread.
 */
package net.posprinter.posprinterface;

public interface TaskCallback {
    void OnSucceed();

    void OnFailed();
}
