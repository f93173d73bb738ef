/*
 * Lets any implementing type expose an ErrorBean, which may be null.
 */
package com.jaltavia.library.model

interface Error {
    val errorBean: ErrorBean?
}
