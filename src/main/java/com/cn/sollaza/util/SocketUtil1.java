package com.cn.sollaza.util;

import com.cn.sollaza.xbgw.Constant;

import java.io.DataInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Sends one Java-serialized object (the cart's sjorder) to the server's second port and returns
 * its answer.
 */
public class SocketUtil1 {
	public static String sendduixiang(Object obj) throws Exception {
		Socket socket = SocketUtil.open(Constant.serverPort1());
		try {
			// Written raw, with no length prefix and no escaping, unlike writestr. A
			// non-Serializable obj throws to the caller.
			ObjectOutputStream oout = new ObjectOutputStream(socket.getOutputStream());
			oout.writeObject(obj);
			oout.flush();
			return IOUtil.readstr(new DataInputStream(socket.getInputStream()));
		} finally {
			socket.close();
		}
	}
}
