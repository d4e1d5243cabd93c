/*
 * Sends each account, address, order and points request to a server as one string command built by
 * SocketUtil.ConnectSevert, and reports the outcome to an android Handler. In each command the
 * action token is placed before every field, so the order of the arguments is the only thing that
 * tells the fields apart. Most methods treat a reply equal to "ok" as one outcome and any other
 * reply as the other, then call sendHandlerMsg with a what code that the receiving Handler
 * switches on. Some methods chain two or three requests, and a later request is sent only when an
 * earlier reply allows it. isshangpin reads the local DBUtil cart list instead of the socket.
 */
package com.cn.sollaza.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bn.sjdingdanobj.sjorder;

import java.util.List;

public class DataUtil {
    
    public SharedPreferences sp1;
    //登录
    public static void denglu(String userid, String userpw, String mac,String useridx, String userpwx, String macx,Handler handler) throws Exception {


    	//判断是否已经登录
    	String panding=SocketUtil.ConnectSevert("SURE_WAITER"+userid+
    			"SURE_WAITER"+userpw+"SURE_WAITER"+mac);
    	// The first request only checks the userid, userpw and mac triple; for "a", "b", "c" the
    	// command is "SURE_WAITERaSURE_WAITERbSURE_WAITERc". An "ok" reply stops here with what 0,
    	// and no login is attempted.
    	if(panding.equals("ok")){
    		sendHandlerMsg(0,"你已经登录，不需再次登录!!", 7, handler);

    	}
    	else{
    		//若未登录
    		String pd=SocketUtil.ConnectSevert("DEN_LU"+useridx+"DEN_LU"+userpwx);
    		// The login uses the x-suffixed id and password; only when that succeeds is TO_KE sent
    		// with useridx and macx, and its reply is not checked before what 11 is posted.
    		if(pd.equals("ok")){
        		SocketUtil.ConnectSevert("TO_KE"+useridx+"TO_KE"+macx);
        		sendHandlerMsg(11,"登录成功!!", 7, handler);
    		}
    		else{
        		// This is the only branch in the class that posts excepFlg 0 instead of 7.
        		sendHandlerMsg(1,"您输入的密码与用户名不符合！！！", 0, handler);
    		}
    	}
    }

    //登录状态验证1
    public static void loginValidate1(String userid, String userpw, String mac,String useridx, String userpwx, String macx,Handler handler) throws Exception {
    	
    	String panding=SocketUtil.ConnectSevert("SURE_WAITER"+userid+
    			"SURE_WAITER"+userpw+"SURE_WAITER"+mac);
    	// An "ok" from the session check posts what 10; any other reply first sends TO_KE with
    	// useridx and macx, then posts what 8.
    	if(panding.equals("ok")){
    		sendHandlerMsg(10,"退出登录成功!!", 7, handler);
    	}	
    	else{
    		SocketUtil.ConnectSevert("TO_KE"+useridx+"TO_KE"+macx);
    		sendHandlerMsg(8,"你的账号在其他设备登录，需重新登录!!", 7, handler);
    	}
    }
    //注销账号1
    public static void zhuxiaozhanghao(String userid,String userpw, String mac,String useridx, String userpwx, String macx,Handler handler) throws Exception {
       // Only userid, userpw and mac go into the command, so this produces the same request and
       // the same what codes 68/69 as zhuxiaozhanghao1.
       String pd=SocketUtil.ConnectSevert("ZHUXIAO_ZHANGHAO"+userid+"ZHUXIAO_ZHANGHAO"+userpw+"ZHUXIAO_ZHANGHAO"+mac);
       if(pd.equals("ok")){
   		sendHandlerMsg(68,"注销成功!!", 7, handler);
       }
       else{
    		sendHandlerMsg(69,"网络故障，注销失败!!", 7, handler);
    	}
    }
    //注销账号
    public static void zhuxiaozhanghao1(String userid,String userpw, String mac,Handler handler) throws Exception {
          String pd=SocketUtil.ConnectSevert("ZHUXIAO_ZHANGHAO"+userid+"ZHUXIAO_ZHANGHAO"+userpw+"ZHUXIAO_ZHANGHAO"+mac);
          if(pd.equals("ok")){
      		sendHandlerMsg(68,"注销成功!!", 7, handler);
          }
          else{
       		sendHandlerMsg(69,"网络故障，注销失败!!", 7, handler);
       	}
       }
    
    //设置新密码
    public static void shezhixingmima(String userid ,String password,Handler handler) throws Exception{

    	// Any reply other than "ok" gives what 0, the same code that several other failure
    	// branches use, so receivers can only tell them apart by the msg text.
    	String pd=SocketUtil.ConnectSevert("SZ_XMM"+userid+"SZ_XMM"+password);
    	if(pd.equals("ok")){
    		sendHandlerMsg(42,"密码找回成功，去登录", 7, handler);
    	}
    	else{
    		sendHandlerMsg(0,"修改失败！！请检查网络", 7, handler);
    	}

    }
    //注册
    public static void zhuce(String userid ,String password,Handler handler) throws Exception{

       	// The account is registered in two steps: IS_ZHUCE must answer "ok" before ZHU_CE is sent.
       	// Both failures post what 0 with different texts.
       	String pd=SocketUtil.ConnectSevert("IS_ZHUCE"+userid+"IS_ZHUCE"+password);
    	if(pd.equals("ok")){
        	String panding=SocketUtil.ConnectSevert("ZHU_CE"+userid+"ZHU_CE"+password);
        	if(panding.equals("ok")){
    		    sendHandlerMsg(41,"注册成功，去登录", 7, handler);
        	}
        	else{
    		sendHandlerMsg(0,"修改失败！！请检查网络", 7, handler);
           }
    	}
    	else{
    		sendHandlerMsg(0,"密码用户输入错误!!", 7, handler);	
    	}

    }
    //使用邀请码注册
    public static void zhuce1(String userid ,String password,String byaoqingma,Handler handler) throws Exception{

       	String pd=SocketUtil.ConnectSevert("IS_ZHUCE"+userid+"IS_ZHUCE"+password);
    	if(pd.equals("ok")){
        	// This works like zhuce, but the second step sends the invitation code as a third
        	// field under its own token.
        	String panding=SocketUtil.ConnectSevert("ZHU_CE_DYQM"+userid+"ZHU_CE_DYQM"+password+"ZHU_CE_DYQM"+byaoqingma);
        	if(panding.equals("ok")){
    		    sendHandlerMsg(41,"注册成功，去登录", 7, handler);
        	}
        	else{
    		sendHandlerMsg(0,"修改失败！！请检查网络", 7, handler);
           }
    	}
    	else{
    		sendHandlerMsg(0,"密码用户输入错误!!", 7, handler);	
    	}

    }
    //判断手机号是否注册
    public static void panduanshoujihaoshifouzhuce(String userid ,String password,Handler handler) throws Exception{

       	// Here "ok" means the number is not registered yet (what 39); any other reply gives what
       	// 40.
       	String pd=SocketUtil.ConnectSevert("SHOUJI_IS_ZHUCE"+userid+"SHOUJI_IS_ZHUCE"+password);
    	if(pd.equals("ok")){
        		    sendHandlerMsg(39,"该手机号没经被注册!!", 7, handler);
        	}
        	else{
    		sendHandlerMsg(40,"该手机号已经被注册!!", 7, handler);
           }

    }
    //判断注册未注册
    public static void zhmmpdsjhsfzhuce(String userid ,String password,Handler handler) throws Exception{

       	// This sends the same command as panduanshoujihaoshifouzhuce with the same codes; only the
       	// what 39 text differs.
       	String pd=SocketUtil.ConnectSevert("SHOUJI_IS_ZHUCE"+userid+"SHOUJI_IS_ZHUCE"+password);
    	if(pd.equals("ok")){
        		    sendHandlerMsg(39,"该手机号没经被注册过，不能执行找回密码!!", 7, handler);
        	}
        	else{
    		sendHandlerMsg(40,"该手机号已经被注册!!", 7, handler);
           }

    }
    //重置密码
    public static void resetPassWord1(String userid ,String password,Handler handler) throws Exception{

    	// The IS_ZHUCE check is read the other way here: "ok" counts as failure (what 0), and
    	// XM_MA is sent only when the reply is not "ok". Success posts what 12, the same code
    	// ismrdizhi uses.
    	String pd=SocketUtil.ConnectSevert("IS_ZHUCE"+userid+"IS_ZHUCE"+password);
    	if(pd.equals("ok")){
    		        sendHandlerMsg(0,"修改失败！！请检查网络", 7, handler);
    	}
    	else{
        	String panding=SocketUtil.ConnectSevert("XM_MA"+userid+"XM_MA"+password);
        	if(panding.equals("ok")){
    		sendHandlerMsg(12,"修改成功,马上登录", 7, handler);
        	 }
        	else{
    		sendHandlerMsg(0,"修改失败！！请检查网络", 7, handler);
        	 }
    	}

    }
    //最终传递信息
    public static void sendHandlerMsg(int msgwhat,String errorpoint,int excepFlg,
    		Handler h) {
		// Receivers read the text under the "msg" key and the flag under "excepFlg". h must not be
		// null, or the sendMessage call throws NullPointerException.
		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = msgwhat;
		b.putInt("excepFlg", excepFlg);
		b.putString("msg", errorpoint);
		msg.setData(b);
		h.sendMessage(msg);
    }
    //增加地址
    public static void tianjiadizhi(String name ,String shouhuoren,String diqu,String xiangxidizhi,String dizhi,
    		String dianhua,String moren,Handler handler1) throws Exception{

    	// The seven fields are sent in this fixed order; success posts what 17 and failure posts
    	// what 0.
    	String pd=SocketUtil.ConnectSevert("XZ_DIZHI"+name+"XZ_DIZHI"+shouhuoren+"XZ_DIZHI"+diqu+"XZ_DIZHI"+xiangxidizhi
    			+"XZ_DIZHI"+dizhi+"XZ_DIZHI"+dianhua+"XZ_DIZHI"+moren);
    	if(pd.equals("ok")){
    		sendHandlerMsg(17,"新增地址成功", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(0,"修改失败！！请检查网络", 7, handler1);
    	}
    	
    }
    //添加订单
    public static void tianjiadingdan(String name ,String no_id,String shouhuoren,String zongdizhi,
    		String dianhua,String shangpinming,String jieshao,String jiage,String shuliang,
    		String zongjiage,String liuyan,String zhifu,String fahuo,String shangpinid,String times,
    		Handler handler1) throws Exception{

    	// There are fifteen fields, from name through times, and their order must match what the
    	// server expects. Codes 19/20 are shared with gwctianjiadingdan1 and gxdingdanhao.
    	String pd=SocketUtil.ConnectSevert("XZ_DINGDAN"+name+"XZ_DINGDAN"+no_id+"XZ_DINGDAN"+shouhuoren+"XZ_DINGDAN"+zongdizhi
    			+"XZ_DINGDAN"+dianhua+"XZ_DINGDAN"+shangpinming+"XZ_DINGDAN"+jieshao+"XZ_DINGDAN"+jiage+"XZ_DINGDAN"+shuliang
    			+"XZ_DINGDAN"+zongjiage+"XZ_DINGDAN"+liuyan+"XZ_DINGDAN"+zhifu+"XZ_DINGDAN"+fahuo+"XZ_DINGDAN"+shangpinid
    			+"XZ_DINGDAN"+times);
    	if(pd.equals("ok")){
    		sendHandlerMsg(19,"添加订单成功", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(20,"添加订单失败！！请检查网络", 7, handler1);
    	}
    }
    //判断是否有地址存在
    public static void isdizhi(String userid ,String password,Handler handler1) throws Exception{

    	String pd=SocketUtil.ConnectSevert("IS_DIZHI"+userid+"IS_DIZHI"+password);
    	// An "ok" reply means no address exists (what 28); any other reply gives what 27.
    	if(pd.equals("ok")){
    		sendHandlerMsg(28,"没有地址", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(27,"已经有地址", 7, handler1);
    	}

    }
    //更新地址信息
    public static void genxindizhi(String id ,String name,String shouhuoren,String diqu,String xiangxidizhi,String dizhi,
    		String dianhua,String moren,Handler handler1) throws Exception{

    	// This matches tianjiadizhi but puts the record id first, and posts 25/26.
    	String pd=SocketUtil.ConnectSevert("GX_DIZHI"+id+"GX_DIZHI"+name+"GX_DIZHI"+shouhuoren+"GX_DIZHI"+diqu+"GX_DIZHI"+xiangxidizhi
    			+"GX_DIZHI"+dizhi+"GX_DIZHI"+dianhua+"GX_DIZHI"+moren);
    	if(pd.equals("ok")){
    		sendHandlerMsg(25,"更新地址成功", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(26,"修改失败！！请检查网络", 7, handler1);
    	}
    	
    }
    //更新邀请码
    public static void genxinyqm(String yhm ,String yqm,Handler handler1) throws Exception{

    	// Success posts what 85 and failure posts what 86.
    	String pd=SocketUtil.ConnectSevert("GX_YQM"+yhm+"GX_YQM"+yqm);
    	if(pd.equals("ok")){
    		sendHandlerMsg(85,"更新邀请码成功", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(86,"修改失败！！请检查网络", 7, handler1);
    	}
    }
    //删除地址
    public static void shanchudizhi(String id ,String name,Handler handler1) throws Exception{

    	// The address is identified by id and name; the codes are 23/24.
    	String pd=SocketUtil.ConnectSevert("SC_DIZHI"+id+"SC_DIZHI"+name);
    	if(pd.equals("ok")){
        	sendHandlerMsg(23,"删除地址成功", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(24,"删除地址失败！！请检查网络", 7, handler1);
    	}
    }
    //判断是否有默认地址存在
    public static void ismrdizhi(String userid ,String password,Handler handler1) throws Exception{

    	String pd=SocketUtil.ConnectSevert("IS_MR_DIZHI"+userid+"IS_MR_DIZHI"+password);
    	// An "ok" reply means there is no default address (what 12); any other reply gives what
    	// 15.
    	if(pd.equals("ok")){
    		sendHandlerMsg(12,"没有默认地址", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(15,"已经有默认地址", 7, handler1);
    	}
    	
    }
    //判断是否已经登录
    public static void islogin(String userid ,String userpw, String mac,String useridx, String userpwx, String macx,Handler handler) throws Exception{

    	String panding=SocketUtil.ConnectSevert("SURE_WAITER"+userid+
    			"SURE_WAITER"+userpw+"SURE_WAITER"+mac);
    	// Only the first three arguments are checked; the result is reported as 21/22 and nothing
    	// more is sent.
    	if(panding.equals("ok")){
    		sendHandlerMsg(21,"你已经登录，不需再次登录!!", 7, handler);

    	}
    	else{
    		sendHandlerMsg(22,"尚未登录成功!!", 7, handler);
    	}
    }
    
    //判断是否有商品存在
    public static void isshangpin(Handler handler) throws Exception{

    	// The check is local: an empty cart list posts what 55 and a non-empty list posts what 56.
    	List<String[]> xzgwclist=DBUtil.getxzGWC();
    	if(xzgwclist.size()==0){
    		sendHandlerMsg(55,"没有商品!!", 7, handler);
    	}
    	else{
	       sendHandlerMsg(56,"已经有商品!!", 7, handler);

    	}
    }
    //更新订单支付状态
    public static void genxindingdan(String no_id,Handler handler1) throws Exception{

    	// The order is identified by no_id alone; the codes are 29/30.
    	String pd=SocketUtil.ConnectSevert("GX_DINGDAN"+no_id);
    	if(pd.equals("ok")){
    		sendHandlerMsg(29,"订单支付成功", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(30,"订单支付失败！！请检查网络", 7, handler1);
    	}
    	
    }
    //购物车添加订单
    public static void gwctianjiadingdan1(String name ,String no_id,sjorder sjorders,Handler handler1) throws Exception{

    	String pd=SocketUtil.ConnectSevert("GWCXZ_DINGDAN"+name+"GWCXZ_DINGDAN"+no_id);
    	// The order object is sent through SocketUtil1 right after the command, whatever the
    	// command's reply was; the what code depends only on that first reply.
    	SocketUtil1.sendduixiang(sjorders);
    	if(pd.equals("ok")){
    		sendHandlerMsg(19,"添加订单成功", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(20,"添加订单失败！！请检查网络", 7, handler1);
    	}
		
    }
    //更新订单号
    public static void gxdingdanhao(String name ,String no_id,String dingdanhao,Handler handler1) throws Exception{

    	// Success reuses code 19 and failure reuses code 20 from the add-order methods, so a
    	// receiver handles both in the same way.
    	String pd=SocketUtil.ConnectSevert("GX_DINGDANHAO"+name+"GX_DINGDANHAO"+no_id+"GX_DINGDANHAO"+dingdanhao);
    	if(pd.equals("ok")){
    		sendHandlerMsg(19,"更新订单成功", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(20,"更新订单失败！！请检查网络", 7, handler1);
    	}
		
    }
    //获得积分
    public static void huodejifeng(String yhm ,String yqm,Handler handler1) throws Exception{

    	String jifeng=SocketUtil.ConnectSevert("HD_JF"+yhm+"HD_JF"+yqm);
    	// Unlike the other methods, this one tests for "fail". Any other reply, including an empty
    	// one, is posted under what 88 as the msg text, so the points value arrives in the "msg"
    	// key.
    	if(jifeng.equals("fail")){
    		sendHandlerMsg(87,"获得积分失败", 7, handler1);
    	}
    	else{
    		sendHandlerMsg(88,jifeng, 7, handler1);
    	}
		
    }
    //最终传递信息1
    public static void sendHandlerMsg1(int msgwhat,String errorpoint,int excepFlg,
    		Handler h) {
		// The body is identical to sendHandlerMsg.
		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = msgwhat;
		b.putInt("excepFlg", excepFlg);
		b.putString("msg", errorpoint);
		msg.setData(b);
		h.sendMessage(msg);
    }

}
