package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.io.Serializable;

import org.a.d.a.a_2;
import org.a.d.a.b_2;

/**
 * 商品对象
 */

@b_2(a = "Product")
public class Product implements Serializable{
    /**
     * id starts at 0 rather than null, so getId returns null only after setId(null).
     */
    @a_2(c = true, d = true, a = "ID")
    public Integer id = 0;
    /**
     * minVolume, the prices and spread are kept as strings, and no numeric parsing happens in this
     * class.
     */
    @a_2(a = "minVolume")
    private String minVolume;
    @a_2(a = "symbolId")
    private String symbolId;
    @a_2(a = "Ask")
    private String Ask;
    @a_2(a = "symbolName")
    private String symbolName;
    @a_2(a = "Bid")
    private String Bid;
    /**
     * Direction starts at -1 rather than null or 0, so a freshly built Product reports -1 until a
     * direction is set.
     */
    @a_2(a = "Direction")
    private Integer Direction = -1;
    /**
     * type is a free string here, and nothing checks its value.
     */
    @a_2(a = "type")
    private String type;
    @a_2(a = "description")
    private String description;
    @a_2(a = "spread")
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
