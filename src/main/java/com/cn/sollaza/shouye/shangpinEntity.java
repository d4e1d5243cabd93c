/*
 * Holds one goods record as five String fields, public so shangpinRecycleAdapter reads them
 * directly, with matching getters and setters. Being Serializable lets a record be put into an
 * Intent extra or a Bundle.
 */
package com.cn.sollaza.shouye;

import java.io.Serializable;

/**
 * 类描述：商品实体类
 */
public class shangpinEntity implements Serializable {
    public String goodsId;//商品id
    public String goodsName;//商品名称
    public String goodsjieshao;//商品介绍
    /**
     * Kept as text; the adapter shows it with a ￥ prefix, so "12.5" becomes "￥12.5".
     */
    public String goodsPrice;//商品价格

    public String guige;//商品单位
    /**
     * Leaves every field null until the setters fill it.
     */
    public shangpinEntity() {
    }
    public shangpinEntity(String goodsId, String goodsName, String goodsjieshao, String goodsPrice,String guige) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsjieshao = goodsjieshao;
        this.goodsPrice = goodsPrice;
        this.guige = guige;
    }
    public String getGoodsId () {
        return goodsId;
    }

    public void setGoodsId (String goodsId){
        this.goodsId = goodsId;
    }



    public String getGoodsName () {
        return goodsName;
    }

    public void setGoodsName (String goodsName){
        this.goodsName = goodsName;
    }

    public String getGoodsjieshao () {
        return goodsjieshao;
    }

    public void setGoodsjieshao (String goodsjieshao){
        this.goodsjieshao = goodsjieshao;
    }

    public String getGoodsPrice () {
        return goodsPrice;
    }

    public void setGoodsPrice (String goodsPrice){
        this.goodsPrice = goodsPrice;
    }

    public String getGuige () {
        return guige;
    }

    public void setGuige (String guige){
        this.guige = guige;
    }
    @Override
    public String toString(){
        // For id 7 and name tea, the text begins shangpinEntity{,goodsId='7', goodsName='tea', and
        // null fields print as null.
        return "shangpinEntity{"+
        ",goodsId='"+this.goodsId+'\''+
        ", goodsName='"+this.goodsName+'\''+
        ", goodsjieshao='"+this.goodsjieshao+'\''+
        ", goodsPrice='"+this.goodsPrice+'\''+
        ", guige='"+this.guige+'\''+'}';
    }
}
