/*
 * Serializable holder for one video record, so a whole item can travel in an Intent or Bundle.
 * Every field except sxid is read and written through a getter and setter pair.
 */
package com.cn.sollaza.Douyinzhanshi;

import java.io.Serializable;

//视频实体类：id、视频名称、视频信息、视频介绍、封面图地址及其宽高、视频地址、栏目id
public class msshipin implements Serializable {
    /**
     * The id is a String, so two ids compare with equals, not ==.
     */
    private String id;
    private String spmc;
    private String spxx;
    private String spjs;
    private String sptp;
    /**
     * The cover width and height are kept as text, so a caller that needs numbers must parse them.
     */
    private String tpwidth;
    private String tpheigth;
    private String splj;
    /**
     * The only numeric field.
     */
    private int sxid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getspmc() {
        return spmc;
    }

    public void setspmc(String spmc) {
        this.spmc = spmc;
    }

    public String getspxx() {
        return spxx;
    }

    public void setspxx(String spxx) {
        this.spxx = spxx;
    }

    public String getspjs() {
        return spjs;
    }

    public void setspjs(String spjs) {
        this.spjs = spjs;
    }

    public String getsptp() {
        return sptp;
    }

    public void setsptp(String sptp) {
        this.sptp = sptp;
    }

    public String getTpwidth() {
        return tpwidth;
    }

    public void setTpwidth(String tpwidth) {
        this.tpwidth = tpwidth;
    }

    public String getTpheigth() {
        return tpheigth;
    }

    public void setTpheigth(String tpheigth) {
        this.tpheigth = tpheigth;
    }

    public String getsplj() {
        return splj;
    }

    public void setsplj(String splj) {
        this.splj = splj;
    }

    public void setsxid(int sxid) {
        this.sxid = sxid;
    }
}
