/*
 * Holds one public url string, set directly or by constructor.
 */
package com.cn.sollaza.Douyinzhanshi;

//实体类bean
public class Bean {
    public String url;
    public Bean() {
    }
    public Bean(String url) {
        this.url = url;
    }

}
