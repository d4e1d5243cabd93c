/*
 * escape turns letters, digits and @*_+-./ into themselves, other characters below 256 into %XX,
 * and the rest into %uXXXX with upper-case hex. For example, a space becomes "%20" and U+4E2D
 * becomes "%u4E2D". unescape reverses this and accepts either case of hex.
 */
package com.cn.sollaza.util;

/**
 * JavaScript-style escape/unescape of the socket texts: %XX for other Latin-1 characters, %uXXXX
 * above them. Both ends escape what they send, so the wire carries ASCII only.
 */
public class MyConverter {
	private static final String SAFE = "@*_+-./";

	public static String escape(String src) {
		StringBuilder sb = new StringBuilder(src.length() * 2);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || SAFE.indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append(String.format("%%%02X", (int) c));
			} else {
				sb.append(String.format("%%u%04X", (int) c));
			}
		}
		return sb.toString();
	}

	// 不合规的%序列原样保留
	public static String unescape(String src) {
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			// The %u form is tried first. If its four hex digits are missing, the %XX test also
			// fails on 'u', so "%uZZ" keeps its '%'.
			if (c == '%' && i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
				sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && isHex(src, i + 1, 2)) {
				sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int n) {
		// This stops a short tail from being parsed. "ab%4" keeps "%4" as it is, instead of
		// reading past the end.
		if (from + n > s.length()) {
			return false;
		}
		for (int k = from; k < from + n; k++) {
			if (Character.digit(s.charAt(k), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
