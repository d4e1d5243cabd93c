/*
 * Holds seven strings for one video record and can be serialized as a whole. Each getter and
 * setter pair reads and writes one field in declaration order: author uses biaoti, title leibie,
 * category fenqu, classes jinbi, source jianjie, money jianjie1 and introduce jianjie2.
 */
package com.cn.sollaza.yjfk;

import java.io.Serializable;

public class Video implements Serializable {
    /**
     * Every field stays null until its setter is called.
     */
    private String  biaoti;
    private String  leibie;
    private String  fenqu;
    private String  jinbi;
    private String  jianjie;
    private String  jianjie1;
    private String  jianjie2;
    public String getVideo_author() {
        return biaoti;
    }
    public void setVideo_author(String video_author) {
        this.biaoti = video_author;
    }
    public String getVideo_title() {
        return leibie;
    }
    public void setVideo_title(String video_title) {
        this.leibie = video_title;
    }
    public String getVideo_category() {
        return fenqu;
    }
    public void setVideo_category(String video_category) {
        this.fenqu = video_category;
    }
    public String getVideo_classes() {
        return jinbi;
    }
    public void setVideo_classes(String video_classes) {
        this.jinbi = video_classes;
    }
    public String getVideo_source() {
        return jianjie;
    }
    public void setVideo_source(String video_source) {
        this.jianjie = video_source;
    }
    public String getVideo_money() {
        return jianjie1;
    }
    public void setVideo_money(String video_money) {
        this.jianjie1 = video_money;
    }
    public String getVideo_introduce() {
        return jianjie2;
    }
    public void setVideo_introduce(String video_introduce) {
        this.jianjie2 = video_introduce;
    }



}
