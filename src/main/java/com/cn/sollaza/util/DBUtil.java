/*
 * Keeps the app's lists and details as flat rows of strings in one SQLite file, opening and
 * closing a new connection on every call. createOrOpenDatabase is the hub: each reader and writer
 * passes it a table name, and it creates that table's schema if absent before returning the
 * handle. Writers either drop the table and reinsert the given list, drop only when startId is 0,
 * or append rows. Readers return a List of String[] in column order, and single-row lookups return
 * null when nothing matches. Every exception is printed and swallowed, so callers only ever see
 * empty, partial or null results.
 */
package com.cn.sollaza.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {

	/**
	 * Each of these monitors guards only the writer method of the same name. Because they are
	 * distinct objects, two different writers can still run at once on the same file, and no
	 * reader or drop helper takes any of them.
	 */
	private static Object insertLm  = new Object();
	private static Object updateNews  = new Object();
	private static Object addPic  = new Object();
	private static Object insertNew  = new Object();
	private static Object updateOrders  = new Object();
	private static Object updateDizhi  = new Object();
	private static Object updatexinxi  = new Object();
	private static Object addPic1  = new Object();
	private static Object insertXINXI  = new Object();
	private static Object updatesp  = new Object();
	private static Object updatexinxi1  = new Object();
	private static Object charugouwuche  = new Object();
	private static Object charugouwuchexz  = new Object();
	
	/**
	 * Opens the fixed file with CREATE_IF_NECESSARY, then runs the create statement matching
	 * tableName. The names lm, tp, tp1, newdetail and xinxidetail must match exactly; the list
	 * tables match by prefix. A name that fits no branch opens the file but creates nothing. If
	 * opening throws, null is returned. If only the create throws, an open handle without the
	 * table is returned. Callers rely on their own catch blocks in either case.
	 */
	public static SQLiteDatabase createOrOpenDatabase (String tableName) {
		SQLiteDatabase sld=null;
		// All tables share this one file, so dropping one table leaves the others' rows in place.
		String filename = "/data/data/com.cn.sollaza.xbgw/newsdb";
		try {
			sld = SQLiteDatabase.openDatabase(filename, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			if (tableName.equals("lm")) {
				String sql = "create table if not exists " + tableName + " (lmid integer,lmmc varchar2(50),sxid integer,xwcount integer)";
				sld.execSQL(sql);
			}else if(tableName.equals("tp")){
				String sql = "create table if not exists " + tableName + " (tpid integer,tpms varchar2(100),tplj varchar2(50),xwid integer,tplx integer)";
				sld.execSQL(sql);
			}else if(tableName.equals("tp1")){
				String sql = "create table if not exists " + tableName + " (xinxitpid integer,xinxitpms varchar2(100),tplj varchar2(50),xinxiid integer,tplx integer)";
				sld.execSQL(sql);
			}else if (tableName.equals("newdetail")) {
				String sql = "create table if not exists " + tableName + " (xwid integer,bsid integer,xwnr varchar2(6000),shangpinjg varchar2(200))";
				sld.execSQL(sql);
			}else if (tableName.equals("xinxidetail")) {
				String sql = "create table if not exists " + tableName + " (xinxiid integer,bsid integer,xinxinr varchar2(6000),xinxilx varchar2(200))";
				sld.execSQL(sql);
			}else if (tableName.startsWith("xwlist")) {
				String sql = "create table if not exists " + tableName + " (xwid integer,xwbt varchar2(100),xwgs varchar2(200),sxid integer,xwly varchar2(50),fbsj varchar2(50))";
				sld.execSQL(sql);
			}else if (tableName.startsWith("splist")) {
				String sql = "create table if not exists " + tableName + " (xwid integer,xwbt varchar2(100),xwgs varchar2(200),sxid integer,xwly varchar2(50),fbsj varchar2(50))";
				sld.execSQL(sql);
			}else if (tableName.startsWith("gwclist")) {
				String sql = "create table if not exists " + tableName + " (spid integer,spbt varchar2(100),spgs varchar2(200),shangpinjg varchar2(200))";
				sld.execSQL(sql);
			}else if (tableName.startsWith("xzgwclist")) {
				// Unlike gwclist, the price here is a double column and spid is text, matching the
				// types charugouwuchexz binds.
				String sql = "create table if not exists " + tableName + " (spid varchar2(100),spbt varchar2(100),spgs varchar2(200),shangpinjg double,shangpinsl varchar2(200))";
				sld.execSQL(sql);
			}else if (tableName.startsWith("orderlist")) {
				String sql = "create table if not exists " + tableName + " (orderid varchar2(100),mingcheng varchar2(100),zongjia varchar2(200),spid varchar2(50),zhifu varchar2(50),xdsj varchar2(50))";
				sld.execSQL(sql);
			}else if (tableName.startsWith("xinxilist")) {
				String sql = "create table if not exists " + tableName + " (xinxiid integer,xinxibt varchar2(100),xinxigs varchar2(200),xinxily varchar2(50),xinxilx varchar2(50),fbsj varchar2(50))";
				sld.execSQL(sql);
			}else if (tableName.startsWith("xinxilist1")) {
				String sql = "create table if not exists " + tableName + " (xinxiid integer,xinxibt varchar2(100),xinxigs varchar2(200),xinxily varchar2(50),xinxilx varchar2(50),fbsj varchar2(50))";
				sld.execSQL(sql);
			}else if (tableName.startsWith("dizhilist")) {
				String sql = "create table if not exists " + tableName + " (dizhiid integer,name varchar2(100),shouhuoren varchar2(100),diqu varchar2(300),xiangzhi varchar2(300),address varchar2(300),phone varchar2(50),moren varchar2(50))";
				sld.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sld;
	}
	
	/**
	 * Wrapped in try so that a null handle from a failed open only prints a trace instead of
	 * throwing out of the callers' finally blocks.
	 */
	public static void closeDatabase(SQLiteDatabase sld){
		try {
			sld.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加栏目到数据库
	 */
	public static void insertLm(List<String[]> list) {
		// Replaces the whole lm table: it drops the table, recreates it through
		// createOrOpenDatabase, and runs one insert per element. Each element needs at least four
		// strings in column order (lmid, lmmc, sxid, xwcount). A shorter array throws, and the
		// loop stops with only the earlier rows stored, because no transaction wraps the inserts.
		synchronized (insertLm) {
			SQLiteDatabase sld = null;
			try {
				// delTable opens and closes its own connection, so the drop has finished before
				// the new handle recreates an empty table.
				DBUtil.delTable("lm");
				sld = DBUtil.createOrOpenDatabase("lm");
				for(String[] lmxx:list){
					String sql = "insert into lm values(? , ? , ?,?)";
					// Values are bound rather than concatenated, so quotes in the text are stored
					// as they are.
					sld.execSQL(sql, new Object[] { lmxx[0], lmxx[1], lmxx[2], lmxx[3] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 取数据库内的栏目列表
	 */
	public static List<String[]> getLm() {
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase("lm");
			// Returns lmid, lmmc and xwcount for each row, sorted by sxid, which is used for
			// ordering but not returned. A missing table is created empty first, so the result is
			// then an empty list, never null.
			String sql = "select lmid, lmmc,xwcount from lm order by sxid asc";
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 取数据库内的新闻列表
	 */
	public static List<String[]> getNews(String lmid,int startId,int lineSize) {
		// The query has no WHERE or LIMIT, so every xwlist row comes back whatever the arguments
		// are. Each row gives five strings: xwid, xwbt, xwgs, xwly, fbsj, with sxid skipped.
		String tableName="xwlist";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String sql = "select xwid, xwbt, xwgs, xwly, fbsj from "+tableName+" " ;
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 添加新闻列表到数据库
	 */
	public static void updateNews(List<String[]> list,String lmid,int startId,int lineSize) {
		// startId 0 marks a first page: the table is dropped and rebuilt from this list. Any other
		// startId appends these rows after the existing ones. Each element must hold six values in
		// xwlist column order: xwid, xwbt, xwgs, sxid, xwly, fbsj.
		synchronized (updateNews) {
			String tableName="xwlist";
			SQLiteDatabase sld = null;
			try {
				if(startId==0){
					DBUtil.delTable(tableName);
				}
				sld = DBUtil.createOrOpenDatabase(tableName);
				for(String[] oneNew:list){
					String sql = "insert into "+tableName+" values(? , ? , ?,?,? ,?)";
					sld.execSQL(sql, new Object[] { oneNew[0], oneNew[1], oneNew[2], oneNew[3], oneNew[4], oneNew[5] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 添加图片到数据库
	 */
	public static void addPic(String tpms,String xwid,String tplj,int tplx) {
		// Assigns tpid itself as one more than the current maximum. For example, with tpids 1 to 4
		// present, the new row gets 5. Holding the addPic lock across the read and the insert
		// keeps two addPic calls from taking the same number.
		synchronized (addPic) {
			String tableName="tp";
			SQLiteDatabase sld = null;
			try {
				sld = DBUtil.createOrOpenDatabase(tableName);
				String str="select max(tpid) from tp";
				Cursor cur = sld.rawQuery(str, new String[] {});
				cur.moveToNext();
				int max=cur.getInt(0);
				max=max+1;
				cur.close();
				String sql="";
				Object[] args;
				// Type 0 stores no description: tpms is ignored, the row gets NULL for tpms and a
				// literal 0 for tplx, and only three values are bound. Every other type binds all
				// five.
				if(tplx==0){
					sql = "insert into "+tableName+" values(? , null, ?,?,0)";
					args = new Object[] { max, tplj, xwid };
					System.out.println(sql);
				}else{
					sql = "insert into "+tableName+" values(? , ?, ?,?,?)";
					args = new Object[] { max, tpms, tplj, xwid, tplx };
				}
				sld.execSQL(sql, args);
			} catch (Exception e) {
				System.out.println(e.toString()+"addPic_________error");
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 取图片地址
	 */
	public static List<String[]> getPic(String xwid,int tplx) {
		// Returns a one-element list of tplj then tpms for the first row matching xwid and tplx.
		// When nothing matches, moveToFirst fails, getString throws, and the catch turns that into
		// null. tplx is an int concatenated into the SQL, while xwid is bound.
		String tableName="tp";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String task = "select tplj, tpms from " + tableName+" where xwid=? and tplx ="+tplx;
			Cursor cur = sld.rawQuery(task, new String[] { xwid });
			cur.moveToFirst();
			String[] str=new String[] { cur.getString(0),cur.getString(1) };
			list.add(str);
			cur.close();
		} catch (Exception e) {
			System.out.println(e.toString()+"getPic_________error");
			e.printStackTrace();
			// Returning from the catch still runs the finally block, so the database is closed
			// before the null reaches the caller.
			return null;
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	
	/**
	 * 添加新闻到数据库
	 */
	public static void insertNew(List<String[]> list) {
		// Appends without clearing, so storing the same xwid twice leaves two rows, and getNEW
		// then returns whichever row the cursor yields first. Each element gives xwid, bsid, xwnr,
		// shangpinjg.
		synchronized (insertNew) {
			String tableName="newdetail";
			SQLiteDatabase sld = null;
			try {
				sld = DBUtil.createOrOpenDatabase(tableName);
				for(String[] oneNew:list){
					String sql = "insert into "+tableName+" values(? , ? , ?, ?)";
					sld.execSQL(sql, new Object[] { oneNew[0], oneNew[1], oneNew[2], oneNew[3] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	

	/**
	 * Same single-row lookup as getPic: a list holding bsid, xwnr and shangpinjg for the given
	 * xwid, or null if no row matches or the query fails.
	 */
	public static List<String[]> getNEW(String xwid) {
		String tableName="newdetail";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String task = "select bsid, xwnr,shangpinjg from " + tableName+" where xwid=?";
			Cursor cur = sld.rawQuery(task, new String[] { xwid });
			cur.moveToFirst();
			String[] str=new String[] { cur.getString(0),cur.getString(1),cur.getString(2) };
			list.add(str);
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Opens through createOrOpenDatabase first, which creates a known table if it is absent, so
	 * the drop does not fail just because the table was never made. An unknown name makes the drop
	 * throw, and that is printed and swallowed. No lock is taken here; the writers calling it hold
	 * theirs.
	 */
	public static void delTable(String tableName) {
			SQLiteDatabase sld = null;
			try {
				sld = DBUtil.createOrOpenDatabase(tableName);
				String sql = "drop table "+tableName;
				sld.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
		}
	}
	
	
	
	
	/**
	 * 添加订单到数据库
	 */
	public static void updateOrders(List<String[]> list,String lmid,int startId,int lineSize) {
		// Same startId rule as updateNews: 0 drops and rebuilds orderlist, and any other value
		// appends. Each element gives orderid, mingcheng, zongjia, spid, zhifu, xdsj.
		synchronized (updateOrders) {
			String tableName="orderlist";
			SQLiteDatabase sld = null;
			try {
				if(startId==0){
					DBUtil.delTable(tableName);
				}
				sld = DBUtil.createOrOpenDatabase(tableName);
				for(String[] row:list){
					String sql = "insert into "+tableName+" values(? , ? , ?,?,? ,?)";
					sld.execSQL(sql, new Object[] { row[0], row[1], row[2], row[3], row[4], row[5] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 订单列表
	 */
	public static List<String[]> getOrders(String lmid,int startId,int lineSize) {
		String tableName="orderlist";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String sql = "select orderid, mingcheng, zongjia, spid, zhifu,xdsj from "+tableName;
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				// xdsj is cut to its first 16 characters, so a value shaped like yyyy-MM-dd
				// HH:mm:ss becomes yyyy-MM-dd HH:mm. A shorter or NULL value throws here, and the
				// catch returns only the rows read before it.
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4),cur.getString(5).substring(0, 16)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	
	/**
	 * 添加地址到数据库
	 */
	public static void updateDizhi(List<String[]> list,String lmid,int startId,int lineSize) {
		// Same startId rule as the other paged writers. Each element needs eight values: dizhiid,
		// name, shouhuoren, diqu, xiangzhi, address, phone, moren.
		synchronized (updateDizhi) {
			String tableName="dizhilist";
			SQLiteDatabase sld = null;
			try {
				if(startId==0){
					DBUtil.delTable(tableName);
				}
				sld = DBUtil.createOrOpenDatabase(tableName);
				for(String[] row:list){
					String sql = "insert into "+tableName+" values(? , ? , ?,?,?,?,?,?)";
					sld.execSQL(sql, new Object[] { row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 地址列表
	 */
	public static List<String[]> getDizhi(String lmid,int startId,int lineSize) {
		String tableName="dizhilist";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			// Unlike the other list readers, this one pages: startId is the offset and lineSize
			// the row count, written as LIMIT offset, count. For example, startId 10 with lineSize
			// 10 gives the 11th to 20th rows in scan order, since there is no ORDER BY.
			String sql = "select dizhiid, name, shouhuoren, diqu,xiangzhi,address, phone, moren from "+tableName+" limit "+startId+", "+lineSize;
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4),cur.getString(5),cur.getString(6),cur.getString(7)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}

	

	/**
	 * 添加资讯到数据库
	 */
	public static void updatexinxi(List<String[]> list,String lmid,int startId,int lineSize) {
		// startId 0 drops and rebuilds xinxilist, and other values append. Each element gives
		// xinxiid, xinxibt, xinxigs, xinxily, xinxilx, fbsj.
		synchronized (updatexinxi) {
			String tableName="xinxilist";
			SQLiteDatabase sld = null;
			try {
				if(startId==0){
					DBUtil.delTable(tableName);
				}
				sld = DBUtil.createOrOpenDatabase(tableName);
				for(String[] row:list){
					String sql = "insert into "+tableName+" values(? , ? , ?,?,? ,?)";
					sld.execSQL(sql, new Object[] { row[0], row[1], row[2], row[3], row[4], row[5] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 资讯列表
	 */
	public static List<String[]> getxinxis(String lmid,int startId,int lineSize) {
		String tableName="xinxilist";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			// The query has no WHERE or LIMIT, so all xinxilist rows are returned as six strings
			// each, whatever the arguments are.
			String sql = "select xinxiid, xinxibt, xinxigs, xinxily, xinxilx,fbsj from "+tableName+" " ;
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4),cur.getString(5)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	
	/**
	 * 添加资讯图片到数据库
	 */
	public static void addPic1(String tpms,String xwid,String tplj,int tplx) {
		// Mirrors addPic on tp1, numbering xinxitpid from its own maximum under its own lock, so
		// the two picture tables keep separate counters.
		synchronized (addPic1) {
			String tableName="tp1";
			SQLiteDatabase sld = null;
			try {
				sld = DBUtil.createOrOpenDatabase(tableName);
				String str="select max(xinxitpid) from tp1";
				Cursor cur = sld.rawQuery(str, new String[] {});
				cur.moveToNext();
				int max=cur.getInt(0);
				max=max+1;
				cur.close();
				String sql="";
				Object[] args;
				if(tplx==0){
					sql = "insert into "+tableName+" values(? , null, ?,?,0)";
					args = new Object[] { max, tplj, xwid };
					System.out.println(sql);
				}else{
					sql = "insert into "+tableName+" values(? , ?, ?,?,?)";
					args = new Object[] { max, tpms, tplj, xwid, tplx };
				}
				sld.execSQL(sql, args);
			} catch (Exception e) {
				System.out.println(e.toString()+"addPic1_________error");
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 取资讯图片地址
	 */
	public static List<String[]> getPic1(String xwid,int tplx) {
		String tableName="tp1";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			// Matches on xinxiid and returns tplj then xinxitpms. As in getPic, no match gives
			// null through the catch.
			String task = "select tplj, xinxitpms from " + tableName+" where xinxiid=? and tplx ="+tplx;
			Cursor cur = sld.rawQuery(task, new String[] { xwid });
			cur.moveToFirst();
			String[] str=new String[] { cur.getString(0),cur.getString(1) };
			list.add(str);
			cur.close();
		} catch (Exception e) {
			System.out.println(e.toString()+"getPic1_________error");
			e.printStackTrace();
			return null;
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	
	/**
	 * Single-row lookup on xinxidetail returning bsid, xinxinr and xinxilx for the given xinxiid,
	 * or null when there is no row.
	 */
	public static List<String[]> getXINXI(String xwid) {
		String tableName="xinxidetail";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String task = "select bsid, xinxinr,xinxilx from " + tableName+" where xinxiid=?";
			Cursor cur = sld.rawQuery(task, new String[] { xwid });
			cur.moveToFirst();
			String[] str=new String[] { cur.getString(0),cur.getString(1),cur.getString(2) };
			list.add(str);
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 添加资讯详情到数据库
	 */
	public static void insertXINXI(List<String[]> list) {
		// Appends without clearing; each element gives xinxiid, bsid, xinxinr, xinxilx.
		synchronized (insertXINXI) {
			String tableName="xinxidetail";
			SQLiteDatabase sld = null;
			try {
				sld = DBUtil.createOrOpenDatabase(tableName);
				for(String[] row:list){
					String sql = "insert into "+tableName+" values(? , ? , ?, ?)";
					sld.execSQL(sql, new Object[] { row[0], row[1], row[2], row[3] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 添加商品列表到数据库
	 */
	public static void updatesp(List<String[]> list,String lmid,int startId,int lineSize) {
		synchronized (updatesp) {
			String tableName="splist";
			SQLiteDatabase sld = null;
			try {
					// Unlike updateNews, this drop does not depend on startId, so every call
					// replaces the whole splist table with the given list.
					DBUtil.delTable(tableName);
				sld = DBUtil.createOrOpenDatabase(tableName);
				for(String[] row:list){
					String sql = "insert into "+tableName+" values(? , ? , ?,?,? ,?)";
					sld.execSQL(sql, new Object[] { row[0], row[1], row[2], row[3], row[4], row[5] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 商品列表
	 */
	public static List<String[]> getsp(String lmid,int startId,int lineSize) {
		String tableName="splist";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			// sxid is not read; the fifth string is fbsj cut to 16 characters below, so a short or
			// NULL fbsj stops the list at that row.
			String sql = "select xwid, xwbt, xwgs, xwly, fbsj from "+tableName;
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4).substring(0,16)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	
	
	

	/**
	 * 添加资讯到数据库
	 */
	public static void updatexinxi1(List<String[]> list,String lmid,int startId,int lineSize) {
		synchronized (updatexinxi1) {
			String tableName="xinxilist1";
			SQLiteDatabase sld = null;
			try {
				// Always drops first, so each call leaves xinxilist1 holding exactly the rows of
				// this list, or fewer if an insert fails.
				DBUtil.delTable(tableName);
				sld = DBUtil.createOrOpenDatabase(tableName);
				for(String[] row:list){
					String sql = "insert into "+tableName+" values(? , ? , ?,?,? ,?)";
					sld.execSQL(sql, new Object[] { row[0], row[1], row[2], row[3], row[4], row[5] });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 资讯列表
	 */
	public static List<String[]> getxinxis1(String lmid,int startId,int lineSize) {
		String tableName="xinxilist1";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			// Reads every xinxilist1 row as six strings, with no paging.
			String sql = "select xinxiid, xinxibt, xinxigs, xinxily, xinxilx,fbsj from "+tableName+" " ;
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4),cur.getString(5)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	
	//查询该商品是否存在	
	public static List<String[]> getGWC(int spid) {
		// spid is an int concatenated into the SQL. The result is a one-element list when the
		// product is in the cart and null otherwise, so a null result means no row has that spid.
		String tableName="gwclist";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String task = "select spid, spbt,spgs,shangpinjg from " + tableName+" where spid="+spid;
			Cursor cur = sld.rawQuery(task, new String[] {});
			cur.moveToFirst();
			String[] str=new String[] { cur.getString(0),cur.getString(1),cur.getString(2),cur.getString(3) };
			list.add(str);
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	
	
	/**
	 * 添加到购物车数据
	 */
	public static void charugouwuche(int spid,String spbt,String spgs,String spjg) {
		// Adds one row with no duplicate check of its own. A caller that wants one row per spid
		// has to test getGWC first.
		synchronized (charugouwuche) {
			String tableName="gwclist";
			SQLiteDatabase sld = null;
			try {
				sld = DBUtil.createOrOpenDatabase(tableName);
				String sql = "insert into "+tableName+" values(? , ? , ?,?)";
				sld.execSQL(sql, new Object[] { spid, spbt, spgs, spjg });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 取购物车数据库内的的列表
	 */
	public static List<String[]> getallGWC() {
		String tableName = "gwclist";
		SQLiteDatabase sld = null;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			// Returns every cart row, with spid read back as a string through getString.
			String sql = "select spid, spbt, spgs, shangpinjg from " + tableName ;
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2),cur.getString(3)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	
	
	/**
	 * 添加到选中购物车数据
	 */
	public static void charugouwuchexz(String spid,String spbt,String spgs,double spjg,String shangpinsl) {
		// Appends one selected item. spjg is bound as a double into the double shangpinjg column,
		// and shangpinsl is stored as text.
		synchronized (charugouwuchexz) {
			String tableName="xzgwclist";
			SQLiteDatabase sld = null;
			try {
				sld = DBUtil.createOrOpenDatabase(tableName);
				String sql = "insert into "+tableName+" values(? , ? , ?,?,?)";
				sld.execSQL(sql, new Object[] { spid, spbt, spgs, spjg, shangpinsl });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					DBUtil.closeDatabase(sld);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 取选中购物车数据库内的的列表
	 */
	public static List<String[]> getxzGWC() {
		String tableName = "xzgwclist";
		SQLiteDatabase sld = null;	
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			// getString on the double price column returns its text form, so callers get the price
			// as a string.
			String sql = "select spid, spbt, spgs, shangpinjg ,shangpinsl from " + tableName ;
			Cursor cur = sld.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				String[] str = new String[] { cur.getString(0) ,cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4)};
				list.add(str);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
	
	//清空选中购物车
	public static void delxzGWC() {
		// Clears the selection by dropping xzgwclist. The next createOrOpenDatabase call for that
		// name recreates it empty, so later reads return an empty list.
		SQLiteDatabase sld = null;
		String tableName = "xzgwclist";
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String sql = "drop table "+tableName;
			sld.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	//清空购物车
	public static void delallGWC() {
		// Empties the cart the same way, by dropping gwclist, which is recreated empty on next
		// use.
		SQLiteDatabase sld = null;
		String tableName = "gwclist";
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String sql = "drop table "+tableName;
			sld.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	

	//查询选中购物车中的该商品
	public static List<String[]> cxxzGWC(int spid) {
		// spid is concatenated unquoted, while xzgwclist stores spid as text. SQLite applies the
		// column's text affinity to the bare literal before comparing, so 5 matches a stored '5'
		// but not '05'. The row returned carries the price but not shangpinsl.
		String tableName = "xzgwclist";
		SQLiteDatabase sld = null;;
		List<String[]> list = new ArrayList<String[]>();
		try {
			sld = DBUtil.createOrOpenDatabase(tableName);
			String task = "select spid, spbt,spgs,shangpinjg from " + tableName+" where spid="+spid;
			Cursor cur = sld.rawQuery(task, new String[] {});
			cur.moveToFirst();
			String[] str=new String[] { cur.getString(0),cur.getString(1),cur.getString(2),cur.getString(3) };
			list.add(str);
			cur.close();
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}finally{
			try {
				DBUtil.closeDatabase(sld);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}
}
