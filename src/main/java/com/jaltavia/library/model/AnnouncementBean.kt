/*
 * Holds an announcement entry with an Int image value, where action and type default to 0 and
 * content and images default to null.
 */
package com.jaltavia.library.model

data class AnnouncementBean(
        val imageUrl: Int,
        val action: Int? = 0,
        val type: Int? = 0,
        var content: String? = null,
        val images: List<Image>? = null
)
