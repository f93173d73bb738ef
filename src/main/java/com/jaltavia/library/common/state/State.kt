/*
 * Pairs a StateType code with a message that defaults to empty and an optional ErrorBean.
 */
package com.jaltavia.library.common.state

import com.jaltavia.library.model.ErrorBean

data class State(var code: StateType, var message: String = "", var error: ErrorBean? = null)
