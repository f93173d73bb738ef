/*
 * Wraps the list of leaderboard rows in a single data field.
 */
package com.jaltavia.library.model

data class LeaderBoard(val data: List<LeaderBoardData>)
