// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

public class Product {
    Product() {
    }

    public Product setCategory1(String category1) {
        return this;
    }

    public Product setCategory2(String category2) {
        return this;
    }

    public Product setQuantity(int quantity) {
        return this;
    }

    public Product setUnitPriceTaxIncluded(double unitPriceTaxIncluded) {
        return this;
    }
}
