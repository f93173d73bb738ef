/*
 * Holds an integer exchange amount and a list of exchange prize strings through plain accessors
 * with no checks.
 */
package com.jaltavia.library.model;

import java.util.List;

public class CollectBean {
    private int exchangeAmount;
    private List<String> exchangePrize;

    public int getExchangeAmount() {
        return exchangeAmount;
    }

    public List<String> getExchangePrize() {
        return exchangePrize;
    }

    public void setExchangeAmount(int exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public void setExchangePrize(List<String> exchangePrize) {
        this.exchangePrize = exchangePrize;
    }
}
