/*
 * Holds one announcement's text, excerpt, images, status, ordering number and integer start and
 * end times. It is a plain immutable value with no logic, so callers must interpret the numeric
 * codes themselves.
 */
package com.jaltavia.library.model

data class Announcement(
        val broadcast: Int,
        val category: Int,
        val content: String,
        val endTime: Int,
        val excerpts: String,
        val id: String,
        val images: List<ImageData>,
        val seq: Int,
        val site: String,
        val slug: String,
        val startTime: Int,
        val status: Int,
        val title: String,
        val type: Int
)
