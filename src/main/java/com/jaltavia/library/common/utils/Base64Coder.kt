/*
 * Decodes Base64 text with CommonUtil.decode, treating null as empty text.
 */
package com.jaltavia.library.common.utils

import com.jaltavia.library.common.utils.CommonUtil.decode

object Base64Coder {
    fun fromBase64(base64: String?): String = (base64 ?: "").decode()
}
