/*
 * Holds province, city and district strings, all null until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class AddressInfo {
    public String province;
    public String city;
    public String district;
}
