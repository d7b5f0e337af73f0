/*
 * Serializable, so a chosen pair can travel as an Intent or Bundle extra; it has getters only, so
 * values are set by deserialization.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.io.Serializable;

/**
 * 银行、省份、城市的编码与名称
 */
public class CodeName implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
