package com.cn.sollaza.util;

import com.cn.sollaza.xbgw.Constant;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture fetched from the server as a file, so the next load reads it from disk. Product
 * pictures go into Constant.path.
 */
public class PicUtils {

	public static void saveImage(byte[] pic, String fileName) {
		save(Constant.path, pic, fileName);
	}

	//目录不存在时先建目录；写入失败只打印
	static void save(String dir, byte[] pic, String fileName) {
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				// The result is not checked. If the directory cannot be made, the FileOutputStream
				// below throws and the catch absorbs it.
				folder.mkdirs();
			}
			// A file with the same name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(folder, fileName));
			try {
				out.write(pic);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
