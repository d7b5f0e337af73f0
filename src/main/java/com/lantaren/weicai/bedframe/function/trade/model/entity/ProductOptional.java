package com.lantaren.weicai.bedframe.function.trade.model.entity;

/**
 * 自选列表 (v1/Symbol/GetList)，应用不读取其内容
 */
public class ProductOptional {
}
