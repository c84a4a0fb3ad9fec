// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

public class Order {
    Order() {
    }

    public Order setStatus(int status) {
        return this;
    }

    public Order setNewCustomer(boolean newCustomer) {
        return this;
    }

    public Order setPaymentMethod(int paymentMethod) {
        return this;
    }

    public OrderAmount Amount() {
        return new OrderAmount();
    }
}
