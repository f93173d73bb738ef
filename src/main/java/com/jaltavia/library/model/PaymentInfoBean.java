/*
 * Groups a bonus flag, a uidSite string and a list of PaymentDetailBean entries.
 * getPaymentDetailFromMethod finds the entry for a given method string, and getAMBPaymentDetail
 * calls it with the mode of PaymentMethod.amb.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.constants.PaymentMethod;
import com.jaltavia.library.utils.EmptyUtils;
import com.jaltavia.library.utils.ListUtils;

import java.util.List;

public class PaymentInfoBean {

    private int bonus;
    private String uidSite;
    private List<PaymentDetailBean> paymentDetail;

    /**
     * Shortcut that looks up the entry whose paymentMethod matches PaymentMethod.amb's mode; it
     * returns null under the same conditions as the general lookup.
     */
    public PaymentDetailBean getAMBPaymentDetail() {
        return getPaymentDetailFromMethod(PaymentMethod.amb.getMode());
    }

    public int getBonus() {
        return bonus;
    }

    public boolean getBonusYN() {
        // True only when bonus is exactly 1; 0, 2 or any other value gives false.
        return getBonus() == 1;
    }

    public List<PaymentDetailBean> getPaymentDetail() {
        return paymentDetail;
    }

    /**
     * Returns null for a missing or empty list; otherwise the match from filterObject, comparing
     * paymentMethod with mode regardless of case.
     */
    public PaymentDetailBean getPaymentDetailFromMethod(final String mode) {
        if (EmptyUtils.isEmpty(getPaymentDetail())) {
            return null;
        }
        return ListUtils.filterObject(getPaymentDetail(), new ListUtils.Predicate<PaymentDetailBean>() {
            @Override
            public boolean apply(PaymentDetailBean item) {
                // mode is final so the anonymous Predicate can capture it; the comparison ignores
                // case, so "AMB" and "amb" match.
                return item.getPaymentMethod().equalsIgnoreCase(mode);
            }
        });
    }

    public String getUidSite() {
        return uidSite;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setPaymentDetail(List<PaymentDetailBean> paymentDetail) {
        this.paymentDetail = paymentDetail;
    }

    public void setUidSite(String uidSite) {
        this.uidSite = uidSite;
    }
}
