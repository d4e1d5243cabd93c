package com.cn.sollaza.util;

import com.bn.sjb.PicObject;
import com.cn.sollaza.xbgw.Constant;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The socket client: one request per connection to Constant's server. A request goes out as an
 * int length and the UTF-8 bytes of the escaped text; the reply comes back the way IOUtil reads it.
 * A table reply holds rows separated by <#> and columns separated by <->.
 */
public class SocketUtil {
	public static final String ROW = "<#>";
	public static final String COL = "<->";

	static Socket open(int port) throws Exception {
		Socket socket = new Socket();
		// 5 s to connect and 15 s per read. A timeout throws, and sendAndGetMsg turns it into
		// "fail" while sendAndGetPic returns null.
		socket.connect(new InetSocketAddress(Constant.serverIp(), port), 5000);
		socket.setSoTimeout(15000);
		return socket;
	}

	static void writestr(DataOutputStream dout, String msg) throws Exception {
		// Escaped first, so the text is ASCII and the byte count equals the escaped character
		// count.
		byte[] data = MyConverter.escape(msg).getBytes("utf-8");
		// A 4-byte big-endian byte count, not a character count of the original text.
		dout.writeInt(data.length);
		dout.write(data);
		dout.flush();
	}

	//命令：返回"ok"或其他回答，出错时抛出异常
	public static String ConnectSevert(String msg) throws Exception {
		Socket socket = open(Constant.serverPort());
		try {
			writestr(new DataOutputStream(socket.getOutputStream()), msg);
			return IOUtil.readstr(new DataInputStream(socket.getInputStream()));
		} finally {
			socket.close();
		}
	}

	//查询：出错时返回"fail"
	public static String sendAndGetMsg(String msg) {
		try {
			return ConnectSevert(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// A server reply that is literally "fail" reads the same as this error.
			return "fail";
		}
	}

	public static List<String[]> strToList(String str) {
		List<String[]> list = new ArrayList<String[]>();
		// Null or empty gives an empty list, not one row holding one empty cell.
		if (str == null || str.length() == 0) {
			return list;
		}
		// Limit -1 keeps trailing empty cells, e.g. "1<->a<#>2<->" → [["1","a"],["2",""]].
		for (String row : str.split(ROW, -1)) {
			list.add(row.split(COL, -1));
		}
		return list;
	}

	//图片：先读说明"picMs<->picLx"（没有时为"fail"），再读图片字节；出错时返回null
	public static PicObject sendAndGetPic(String msg) {
		try {
			Socket socket = open(Constant.serverPort());
			try {
				writestr(new DataOutputStream(socket.getOutputStream()), msg);
				DataInputStream din = new DataInputStream(socket.getInputStream());
				String head = IOUtil.readstr(din);
				if (head.equals("fail")) {
					return null;
				}
				String[] parts = head.split(COL, -1);
				PicObject po = new PicObject();
				po.picMs = parts[0];
				// The head must have a second part that parses as an int. Otherwise this throws
				// and the method returns null.
				po.picLx = Integer.parseInt(parts[1]);
				po.pic = IOUtil.readBytes(din);
				return po;
			} finally {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
