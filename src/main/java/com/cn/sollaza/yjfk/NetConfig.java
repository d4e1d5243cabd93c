/*
 * Holds the server base address, built by joining a host with a port-and-path suffix, and a fixed
 * upload URL.
 */
package com.cn.sollaza.yjfk;

public class NetConfig {
    private static final String IP_A = "192.168.43.14";
    public static final String IP_B = ":8080/02SDD";
    public static final String IP = IP_A + IP_B;
    public static final String TOUPLOADVIDEO = "http://www.upload.example/XBGWServer/tupianServlet";
}
