/*
 * Holds the lists of deposit and withdraw method strings. getPaymentMethod reduces the deposit
 * list to one PaymentMethod constant.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.constants.PaymentMethod;
import com.jaltavia.library.utils.ListUtils;

import java.util.List;

public class PaymentMethodsBean {

    private List<String> deposit;
    private List<String> withdraw;

    public List<String> getDeposit() {
        return deposit;
    }

    public PaymentMethod getPaymentMethod() {
        PaymentMethod defaultPaymentMethod = PaymentMethod.none;
        // More than one entry, or none, gives none. For example, ["a","b"] returns
        // PaymentMethod.none without parsing anything.
        if (ListUtils.isEmpty(getDeposit()) || getDeposit().size() != 1) {
            return defaultPaymentMethod;
        }
        // Exactly one entry: its string is passed to PaymentMethod.fromString.
        return PaymentMethod.fromString(getDeposit().get(0));
    }

    public List<String> getWithdraw() {
        return withdraw;
    }

    public void setDeposit(List<String> deposit) {
        this.deposit = deposit;
    }

    public void setWithdraw(List<String> withdraw) {
        this.withdraw = withdraw;
    }
}
