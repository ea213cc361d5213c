/*
 * A LitePal record holding only a device name.
 */
package com.gallero.xlabel.cloudprint.model

import org.litepal.crud.LitePalSupport

data class CloudDevice(
    val deviceName: String
) : LitePalSupport()
