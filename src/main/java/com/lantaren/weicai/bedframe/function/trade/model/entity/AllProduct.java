/*
 * Database row for one product quote, mapped by xUtils to the AllProduct table and Serializable.
 * Quote, spread and description values are all kept as strings in the form they are stored.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "AllProduct")
public class AllProduct implements Serializable{
    /**
     * Marked isId and autoGen, so the database assigns the key; a new object carries 0 until it is
     * saved.
     */
    @Column(isId = true, autoGen = true, name = "ID")
    public Integer id = 0;
    @Column(name = "symbolId")
    private String symbolId;
    @Column(name = "Ask")
    private String Ask;
    @Column(name = "symbolName")
    private String symbolName;
    @Column(name = "Bid")
    private String Bid;
    @Column(name = "description")
    private String description;
    @Column(name = "spread")
    private String spread;

    public String getAsk() {
        return Ask;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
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
}
