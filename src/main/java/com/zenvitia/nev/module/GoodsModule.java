/*
 * Holds one goods entry whose values are fixed by the constructor: there are no setters, and id is
 * stored but has no getter.
 */
package com.zenvitia.nev.module;

/**
 * 商品：列表中显示名称、简介、价格和图标(drawable资源id)
 */
public class GoodsModule {
    private int id;
    private String goodsName;
    private String goodsIntroduction;
    private String goodsPrice;
    private int icon;

    /**
     * icon is an int resource id and goodsPrice is text, so a price such as "1999.00" is returned
     * exactly as passed.
     */
    public GoodsModule(int id, String goodsName, String goodsIntroduction,
                       String goodsPrice, int icon) {
        this.id = id;
        this.goodsName = goodsName;
        this.goodsIntroduction = goodsIntroduction;
        this.goodsPrice = goodsPrice;
        this.icon = icon;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsIntroduction() {
        return goodsIntroduction;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getIcon() {
        return icon;
    }
}
