/*
 * Gson target for the print reply, with the task ID nested in data.
 */
package com.gallero.xlabel.cloudprint.model

data class Response(
    val data: Data,
    val message: String,
    val result: Boolean,
    val returnCode: String
) {
    data class Data(
        val taskId: String
    )
}
