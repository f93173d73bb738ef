/*
 * Implements depositBase and adds fixedEvent; amount stays mutable after construction.
 */
package com.jaltavia.library.model

data class manualDeposit(
    override var amount: Int,
    override val transferType: String,
    override val method: String,
    val fixedEvent: String
) : depositBase
