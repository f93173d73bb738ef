/*
 * Declares a class with no members or constructor parameters.
 */
package com.jaltavia.library.network.response

class EmptyResponse
