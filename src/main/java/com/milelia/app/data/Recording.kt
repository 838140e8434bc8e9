/*
 * Holds one recording file with its modification date, duration and size.
 */
package com.milelia.app.data

import java.io.File

data class Recording(
    val file: File,
    val name: String,
    val dateMillis: Long,
    val durationMillis: Long,
    val sizeBytes: Long
)
