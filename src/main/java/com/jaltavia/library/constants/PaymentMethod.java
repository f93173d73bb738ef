/*
 * Resolves payment mode strings to enum constants, each with a mode string and two integers that
 * are 0 for every constant here. A mode that matches nothing, including null, falls back to none.
 */
package com.jaltavia.library.constants;

public enum PaymentMethod {
    none("none", 0, 0),
    amb("amb", 0, 0),
    amb_float("amb_float", 0, 0),
    vpay("vpay", 0, 0),
    h2p("h2p", 0, 0),
    ;

    private final String mMode;
    private int paymentImage;
    private int paymentTitle;

    PaymentMethod(String mode, int paymentImage, int paymentTitle) {
        mMode = mode;
        this.paymentImage = paymentImage;
        this.paymentTitle = paymentTitle;
    }

    public static PaymentMethod fromString(String mode) {
        for (PaymentMethod method : values()) {
            if (method.mMode.equalsIgnoreCase(mode)) {
                return method;
            }
        }
        return PaymentMethod.none;
    }

    public String getMode() {
        return mMode;
    }

    public int getPaymentImage() {
        return paymentImage;
    }

    public int getPaymentTitle() {
        return paymentTitle;
    }

    /**
     * Lists the modes of amb, amb_float and vpay, read from the constants, which are built before
     * this static field.
     */
    public static String[] depositArray = {amb.getMode(), amb_float.getMode(), vpay.getMode()};

    /**
     * Uses a substring match, so both amb and amb_float return true, while vpay, h2p and none
     * return false.
     */
    public boolean isAMBPay() {
        return mMode.contains(amb.getMode());
    }
}
