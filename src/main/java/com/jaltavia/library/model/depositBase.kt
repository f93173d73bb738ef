/*
 * Shared shape for deposit requests: an amount plus a transfer type and method.
 */
package com.jaltavia.library.model

interface depositBase {
  /**
   * Declared var, so implementers must expose a settable amount.
   */
  var  amount: Int

    val transferType: String

    val method: String
}
