/*
 * Reads one length-prefixed message from a DataInputStream: a 4-byte big-endian length from
 * readInt, then up to that many bytes in chunks of at most 1024. readstr decodes the bytes as
 * UTF-8 and passes them through MyConverter.unescape, while readBytes returns them raw.
 */
package com.cn.sollaza.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class IOUtil {

//从数据流中读取字符串
public static String readstr(DataInputStream din) throws Exception{
	ByteArrayOutputStream out = null;
	try{		
		//流工具初始化
		out = new ByteArrayOutputStream(1024);
		int temRev = 0;
		int len=din.readInt();//读出数据总长度
		if(len<0){
			throw new IOException("invalid length: "+len);
		}
		// Each buffer is sized to the remaining count so that reading never goes past this
		// message; for a length of 2500 the reads ask for 1024, 1024, then 452. A length of 0
		// makes a zero-length read, which returns 0 and ends the loop.
		byte[] buf =new byte[Math.min(len-temRev, 1024)]; //用来保存读取到的数据
		int size = 0;
		while((size=din.read(buf)) != -1) { //开始读取
			temRev+=size;//读取的总长度
			out.write(buf, 0, size); //转换成二进制文件流
			//接收完成则停止接收
			if(temRev>=len){
				break;
			}
			buf = new byte[Math.min(len-temRev, 1024)];
		}	
		
		byte[] data = out.toByteArray();//得到二进制数据
		
		// If the stream ends early, only the temRev bytes that arrived are decoded.
		String str=new String(data,0,temRev,"utf-8");	//0到temRev的位置装换成字符串
		
		str=MyConverter.unescape(str);		
		
		return str;		
	}
	finally{
		if(out != null){
			try{
				out.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
//将流转换成二进制文件
public static byte[] readBytes(DataInputStream din) throws Exception{
	ByteArrayOutputStream out = null;
	try{		
		out = new ByteArrayOutputStream(1024);
		int temRev = 0;
		int len=din.readInt();
		if(len<0){
			throw new IOException("invalid length: "+len);
		}
		byte[] buf =new byte[Math.min(len-temRev, 1024)];
		int size = 0;
		while((size=din.read(buf)) != -1) { //循环接收
			temRev+=size;
			out.write(buf, 0, size);
			if(temRev>=len){
				break;
			}
			buf = new byte[Math.min(len-temRev, 1024)];
		}	
		byte[] data = out.toByteArray();//得到二进制数据
		
		return data;
	}
	finally{
		if(out != null){
			try{
				out.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
}
