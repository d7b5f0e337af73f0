/*
 * Database row for one tradable product, mapped by xUtils to the Product table and Serializable.
 * It stores the same symbol, Ask, Bid, description and spread columns as AllProduct, plus
 * minVolume, type and Direction. All values except the key and Direction are strings, so callers
 * parse them before using them as numbers.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 商品对象
 */

@Table(name = "Product")
public class Product implements Serializable{
    @Column(isId = true, autoGen = true, name = "ID")
    public Integer id = 0;
    /**
     * Kept as a string column, like the prices below, so any numeric use needs parsing first.
     */
    @Column(name = "minVolume")
    private String minVolume;
    @Column(name = "symbolId")
    private String symbolId;
    @Column(name = "Ask")
    private String Ask;
    @Column(name = "symbolName")
    private String symbolName;
    @Column(name = "Bid")
    private String Bid;
    /**
     * Defaults to -1 rather than null, so a row saved without setDirection stores -1, and
     * getDirection returns -1 until it is set.
     */
    @Column(name = "Direction")
    private Integer Direction = -1;
    @Column(name = "type")
    private String type;
    @Column(name = "description")
    private String description;
    @Column(name = "spread")
    private String spread;


    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public String getAsk() {
        return Ask;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAsk(String ask) {
        Ask = ask;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public String getBid() {
        return Bid;
    }

    public void setBid(String bid) {
        Bid = bid;
    }

    public Integer getDirection() {
        return Direction;
    }

    public void setDirection(Integer direction) {
        Direction = direction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSpread() {
        return spread;
    }

    public void setSpread(String spread) {
        this.spread = spread;
    }

    public String getMinVolume() {
        return minVolume;
    }

    public void setMinVolume(String minVolume) {
        this.minVolume = minVolume;
    }
}
