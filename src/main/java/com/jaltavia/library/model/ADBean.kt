/*
 * Ad entry holding an image source plus optional category and template values.
 */
package com.jaltavia.library.model

class ADBean {
    var imageUrl: String? = null
    var imageRes: Int? = null
    var category: Int? = null
    var template: String? = null

    /**
     * Each constructor fills just one image source, leaving the other null.
     */
    constructor(imageRes: Int, category: Int?, template: String?) {
        this.imageRes = imageRes
        this.category = category
        this.template = template
    }

    constructor(imageUrl: String, category: Int?, template: String?) {
        this.imageUrl = imageUrl
        this.category = category
        this.template = template
    }
}
