/*
 * Holds one remark string, starting empty rather than null.
 */
package com.lantaren.weicai.bedframe.event;

public class RemarkHolder {
    public String remark = "";
}
