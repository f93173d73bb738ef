/*
 * Minimal depositBase implementation with mutable amount and no extra fields.
 */
package com.jaltavia.library.model

data class payDeposit(
    override var amount: Int,
    override val transferType: String,
    override val method: String
) : depositBase
