package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.io.Serializable;

import org.a.d.a.a_2;
import org.a.d.a.b_2;

/**
 * The names in the field annotations, including the capitalized Ask and Bid, are kept exactly.
 * Renaming a Java field does not change them.
 */
@b_2(a = "AllProduct")
public class AllProduct implements Serializable{
    /**
     * id starts at 0 rather than null, so getId returns null only after setId(null).
     */
    @a_2(c = true, d = true, a = "ID")
    public Integer id = 0;
    @a_2(a = "symbolId")
    private String symbolId;
    /**
     * Ask, Bid and spread are held as strings, and nothing here parses them.
     */
    @a_2(a = "Ask")
    private String Ask;
    @a_2(a = "symbolName")
    private String symbolName;
    @a_2(a = "Bid")
    private String Bid;
    @a_2(a = "description")
    private String description;
    @a_2(a = "spread")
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
