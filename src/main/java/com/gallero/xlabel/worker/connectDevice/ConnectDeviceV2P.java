/*
 * Shared base for the printer connection workers. The view learns of connect and disconnect
 * outcomes through four callbacks, and Presenter turns the printer library's TaskCallback results
 * into those calls. Subclasses start a connection in their own way and pass connectCallback(...)
 * to the library; disconnect is the same for all of them. Each callback reads the attached view v
 * when it fires, not when it is made, so a view attached or detached in between is taken into
 * account.
 */
package com.gallero.xlabel.worker.connectDevice;

import android.app.Activity;
import android.content.Context;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelPresenter;
import com.gallero.xlabel.util.XlabelPrintUtil;

import net.posprinter.posprinterface.TaskCallback;

/**
 * The printer connection screens and the workers that connect them.
 */
public class ConnectDeviceV2P {
    public interface XView {
        void connectSuccess();

        void disconnectSuccess();

        void connectFailure(String message);

        void disconnectFailure(String message);
    }

    public static abstract class Presenter extends XlabelPresenter<XView> {
        /** Closes the local printer's port. */
        public void disconnect(final Activity activity) {
            XlabelPrintUtil.getInstance().disconnect(new TaskCallback() {
                @Override
                public void OnSucceed() {
                    if (v != null) v.disconnectSuccess();
                }

                @Override
                public void OnFailed() {
                    // The activity is held by the callback until the library answers, and is used
                    // only to look up the failure text.
                    if (v != null) v.disconnectFailure(activity.getString(R.string.disconnect_failed));
                }
            });
        }

        /** Hands the end of a connect to the view. */
        protected TaskCallback connectCallback(final Context context) {
            // A new callback is made for each connect, and its context is kept only to build the
            // failure message.
            return new TaskCallback() {
                @Override
                public void OnSucceed() {
                    if (v != null) v.connectSuccess();
                }

                @Override
                public void OnFailed() {
                    if (v != null) v.connectFailure(context.getString(R.string.connect_failed));
                }
            };
        }
    }
}
