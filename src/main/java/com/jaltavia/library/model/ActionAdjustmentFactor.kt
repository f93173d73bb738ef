/*
 * Value pair of a RuleActionHelper and a Double factor; equality compares both.
 */
package com.jaltavia.library.model

data class ActionAdjustmentFactor(
        val ruleActionHelper: RuleActionHelper,
        val adjustmentFactor: Double
)
