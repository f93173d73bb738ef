/*
 * Wraps a list of announcements with a count that is stored separately and never checked against
 * the list's size.
 */
package com.jaltavia.library.model

data class AnnouncementList(val announcements: List<Announcement>, val count: Int)
