/*
 * Holds two language code strings, English "en" and Thai "th".
 */
package com.jaltavia.library.constants;

public interface Languages {

    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_THAI = "th";
}
