/*
 * Measures progress toward a betting target by choosing bets or turnover, capping the result at
 * the target and converting it to a whole percentage.
 */
package com.jaltavia.library.model

data class BetGameData(
    val achieve: Boolean,
    val bets: Double?,
    val gameCode: String,
    val gameId: String,
    val provider: String,
    val target: Double,
    val turnover: Double?,
    var template: String?
){
    fun getNowProgress(): Double {
        var nowProgress = bets ?: turnover
        // A known template decides which value counts as progress
        if (template != null) {
            // Any other template uses turnover, and a null pick here gives 0.0 even when the other
            // value is set.
            nowProgress = when(template){
                "Template_specify_bets" -> {
                    bets
                }
                else -> {
                    turnover
                }
            }
        }
        if (nowProgress != null && nowProgress > target){
            nowProgress = target
        }
        return nowProgress ?: 0.0
    }

    fun getPercentage(): Int {
        val result: Double = getNowProgress() / target
        // Truncates, so 0.999 gives 99, and progress 50 against target 200 gives 25.
        return if (result >= 1) 100 else  (result * 100).toInt()
    }
}
