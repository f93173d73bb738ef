/*
 * Declares an empty class that carries no fields or behaviour.
 */
package com.jaltavia.library.model

class State {
}
