/*
 * Holds app-wide values: on-device folder paths, the server address and ports, string constants
 * (some wrapped in <# #> and some bare) and two handler message codes. The server(), serverIp(),
 * serverPort(), serverPort1() and httpUrl() methods read the xbgw.server system property on every
 * call, so each caller gets either the built-in address or the override with no setup step. The
 * other static fields are plain values. path, path1, PATH and dataGeted are not final, so any
 * class that reads them shares whatever value they hold.
 */
package com.cn.sollaza.xbgw;

public class Constant {
    /**
     * path and path1 end with a slash so a file name can be appended directly; PATH, further down,
     * names the same folder as path without the trailing slash.
     */
    public static String path = "/data/data/com.cn.sollaza.xbgw/xbgw/";
    public static String path1 = "/data/data/com.cn.sollaza.xbgw/xbgw1/";
public static final String GET_PICA = "<#GET_PICA#>";
public static final String GET_NEWA = "<#GET_NEWA#>";
    //服务端Ip地址
    public static final String SERVER_IP = "203.0.113.37";

    //服务端其中一个端口号
    public static final int SERVER_PORT = 31418;
    public static final int SERVER_PORT1 = 31417;
    /**
     * The one setting that points the app at another server: the system property xbgw.server,
     * "host:port:port1:httpPort". Without it the addresses above stay in force.
     */
    public static String server(int part, String standard) {
        // Returns field number part of the colon-split property, or standard when the property is
        // unset. Example: with xbgw.server set to "h:5000:5001:8080", part 2 gives "5001". The
        // index is not checked, so a property with fewer than part+1 fields throws
        // ArrayIndexOutOfBoundsException.
        String setting = System.getProperty("xbgw.server");
        return setting == null ? standard : setting.split(":")[part];
    }
    public static String serverIp() {
        return server(0, SERVER_IP);
    }
    public static int serverPort() {
        // The built-in port is turned into text first so both sources share one parse;
        // Integer.parseInt throws NumberFormatException if the property's port field is not a
        // whole number.
        return Integer.parseInt(server(1, String.valueOf(SERVER_PORT)));
    }
    public static int serverPort1() {
        return Integer.parseInt(server(2, String.valueOf(SERVER_PORT1)));
    }
    //HTTP地址：有设置时换成本机服务器的地址
    public static String httpUrl(String url) {
        String port = server(3, null);
        return port == null ? url : url.replaceFirst("^https?://[^/]+", "http://" + serverIp() + ":" + port);
    }
    public static final String GET_XINXIA = "<#GET_XINXIA#>";

    //登录
    public static final String DEN_LU = "DEN_LU";
    //用户手机号是已经注册   SHOUJIHAO
    public static final String SHOUJI_IS_ZHUCE = "SHOUJI_IS_ZHUCE";
    //注册DYQM
    public static final String ZHU_CE_DYQM = "ZHU_CE_DYQM";
    //注册
    public static final String ZHU_CE = "ZHU_CE";
    //注销账号
    public static final String ZHUXIAO_ZHANGHAO = "ZHUXIAO_ZHANGHAO";
    //修改密码
    public static final String SZ_XMM = "SZ_XMM";
    public static final String TO_KE = "TO_KE";
    //加入购物车的订单
    public static final String GWCXZ_DINGDAN = "GWCXZ_DINGDAN";
    //修改邀请码
    public static final String GX_YQM = "GX_YQM";
    //改变订单的状态
    public static final String GX_DINGDANZHUANGTAI = "GX_DINGDANZHUANGTAI";
    //改变地址
    public static final String GX_DIZHI = "GX_DIZHI";
    public static final String XZ_DIZHI = "XZ_DIZHI";
    public static final String XZ_DINGDAN = "XZ_DINGDAN";
    public static final String GX_DINGDAN = "GX_DINGDAN";
    // 修改订单号
    public static final String GX_DINGDANHAO = "GX_DINGDANHAO";
    // 确认到货
    public static final String SURE_WAITER = "SURE_WAITER";
    // 活动积分
    public static final String HD_JF = "HD_JF";
    public static final String XM_MA = "XM_MA";
    public static final String GX_DD_HAO = "<#GX_DD_HAO#>";
    public static final String GET_LM_NEWSA = "<#GET_LM_NEWSA#>";
    public static final String GET_LMA = "<#GET_LMA#>";
    public static final String GET_USER_XX = "<#GET_USER_XX#>";
    public static final String IS_DIZHI = "IS_DIZHI";
    public static final String GET_YIFUKUAN_ORDER = "<#GET_YIFUKUAN_ORDER#>";
    public static final String GET_DIZHI = "<#GET_DIZHI#>";


    public static final String GET_KEFU_WENGTI = "<#GET_KEFU_WENGTI#>";
    public static final String GET_WEIFUKUAN_ORDER = "<#GET_WEIFUKUAN_ORDER#>";
    public static final String GET_YIFAHUO_ORDER = "<#GET_YIFAHUO_ORDER#>";
    public static final String GET_YIFUKUANTK_ORDER = "<#GET_YIFUKUANTK_ORDER#>";
    public static final String GET_ZUIJIN_ORDER = "<#GET_ZUIJIN_ORDER#>";
    public static final String GET_PICX = "<#GET_PICX#>";
    public static final String GET_XINXI = "<#GET_XINXI#>";

    public static final String SC_DIZHI = "SC_DIZHI";
    public static final String GET_DI_ZHI = "<#GET_DI_ZHI#>";
    public static final String GET_DD_DI_ZHI = "<#GET_DD_DI_ZHI#>";
    public static final String GET_ORDER = "<#GET_ORDER#>";
    public static final String GET_QBORDER = "<#GET_QBORDER#>";
    public static final String GET_SP_XINXI = "<#GET_SP_XINXI#>";
    public static final String GET_BANBEN_XINXI = "<#GET_BANBEN_XINXI#>";
    public static final String GET_SHIPIN = "<#GET_SHIPIN#>";
    public static final String IS_ZHUCE = "IS_ZHUCE";
    public static final String GET_MR_DI_ZHI = "<#GET_MR_DI_ZHI#>";
    public static final String IS_MR_DIZHI = "IS_MR_DIZHI";
    public static final String GET_SHOUJIHAO = "<#GET_SHOOUJIHAO#>";
    public static final String IS_HASlOGIN = "IS_HASlOGIN";
    /**
     * Mutable flag shared through the class; it starts false and nothing in this class changes it.
     */
    public static boolean dataGeted = false;
    //网络异常时使用的message
   public static final int Excep = 0;
    //传递Toast需要使用显示的message
    public static final int ToastMessage = 7;




    public static String PATH = "/data/data/com.cn.sollaza.xbgw/xbgw";
}
