/*
 * Maps code strings to enum constants by exact constant name, each carrying an integer. Any string
 * that matches no constant resolves to ERR_UNKNOW, which contains relies on. The integer belongs
 * to the constant, so setErrorCode changes it for every user.
 */
package com.jaltavia.library.constants;

public enum ErrorMapCode {
    ERR_UNKNOW(0),
    ERR_999(0),
    ERR_A201(1),
    ERR_A204(1),
    ERR_A103(1),
    ERR_G112(0),
    ERR_G106(2),
    ERR_F108(1),
    ERR_P113(0),
    ;

    private int code;

    ErrorMapCode(int code) {
        this.code = code;
    }

    public static boolean contains(String code) {
        return getErrorMapCode(code) != ERR_UNKNOW;
    }

    /**
     * valueOf is case-sensitive, so "err_a201" resolves to ERR_UNKNOW, and contains("ERR_UNKNOW")
     * is false.
     */
    public static ErrorMapCode getErrorMapCode(String code) {
        try {
            return ErrorMapCode.valueOf(code);
        } catch (Exception e) {
            // unknown or null code falls back to ERR_UNKNOW
        }
        return ERR_UNKNOW;
    }

    public int getErrorCode() {
        return code;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }
}
