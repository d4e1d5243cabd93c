/*
 * Serializable holder for one video's text fields, each kept as a String with a plain get/set
 * pair.
 */
package com.cn.sollaza.shtuihuo;

import java.io.Serializable;

public class Video1 implements Serializable {
    private String biaoti;
    private String leibie;
    private String fenqu;
    private String jinbi;
    private String jianjie;
    private String jianjie1;
    private String jianjie2;

    /**
     * Accessor names differ from field names: author is kept in biaoti, title in leibie, category
     * in fenqu, classes in jinbi, source in jianjie, money in jianjie1 and introduce in jianjie2,
     * so a change to one pair must keep its getter and setter on the same field.
     */
    public String getVideo_author() {
        return biaoti;
    }

    public void setVideo_author(String author) {
       biaoti = author;
    }

    public String getVideo_title() {
        return leibie;
    }

    public void setVideo_title(String title) {
        leibie = title;
    }

    public String getVideo_category() {
        return fenqu;
    }

    public void setVideo_category(String category) {
        fenqu = category;
    }

    public String getVideo_classes() {
        return jinbi;
    }

    public void setVideo_classes(String classes) {
        jinbi = classes;
    }

    public String getVideo_source() {
        return jianjie;
    }

    public void setVideo_source(String source) {
        jianjie = source;
    }

    public String getVideo_money() {
        return jianjie1;
    }

    public void setVideo_money(String money) {
        jianjie1 = money;
    }
    public String getVideo_introduce() {
        return jianjie2;
    }

    public void setVideo_introduce(String introduce) {
        jianjie2 = introduce;
    }
}
