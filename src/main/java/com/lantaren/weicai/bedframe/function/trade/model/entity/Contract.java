/*
 * Plain holder for a product's contract details: a name, two ints, a double and a string, read and
 * written through getters and setters, with no database mapping or logic.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

public class Contract {

    private String productName;
    /**
     * contract and type default to 0 and decimal to 0.0 until their setters are called.
     */
    private int contract;
    private double decimal;
    private String er;
    private int type;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getContract() {
        return contract;
    }

    public void setContract(int contract) {
        this.contract = contract;
    }

    public double getDecimal() {
        return decimal;
    }

    public void setDecimal(double decimal) {
        this.decimal = decimal;
    }

    public String getEr() {
        return er;
    }

    public void setEr(String er) {
        this.er = er;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
