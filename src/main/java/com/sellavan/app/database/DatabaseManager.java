/*
 * Stores and reads app-local data in one SQLite database: splash images (simage), notification
 * messages (notimsg), search hotkeys (hotkey) and robot dialog rows (robot_dialog). All work goes
 * through the single `database` connection. Each data method reopens it through `dbHelper` if an
 * earlier call closed it, and closes it again in its finally block. The private count and
 * last-message helpers run inside the caller's transaction and leave the connection open, so they
 * must only be called from a method that has opened it. Options 4 and 5 and the robot dialog are
 * scoped to the logged-in user's id from UserPrefs, with "-1" used when nobody is logged in.
 */
package com.sellavan.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellavan.app.bean.HotkeyBean;
import com.sellavan.app.bean.NotificationMsgBean;
import com.sellavan.app.bean.SplashImage;
import com.sellavan.app.bean.community.RobotLetterBean;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager {

	/**
	 * Kept as a field so that a connection closed by an earlier call can be reopened with
	 * getWritableDatabase.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Shared connection. Methods close it when they finish, so the next call has to find it closed
	 * and reopen it.
	 */
	private SQLiteDatabase database;
	private static DatabaseManager instance;

	/**
	 * Opens the writable database at construction, so the first call finds it already open.
	 */
	public DatabaseManager(Context context) {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();

	}

	/**
	 * The first call creates the instance with the given context. Later calls return that same
	 * instance and ignore their argument.
	 */
	public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	// =========================================数据库=========================================

	// 启动页图片
	public SplashImage getSplashImage(String currentTime) {
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		Cursor cursor = database
				.rawQuery(
						"select * from simage where image_starttime < ?  and image_deadtime > ? order by _id desc limit 1",
						new String[] { currentTime, currentTime });
		SplashImage newSplashImage = null;
		try {
			newSplashImage = null;
			if (cursor.moveToFirst()) {
				// _id,image_version,image_starttime,image_deadtime,imageurl
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int version = cursor.getInt(cursor
						.getColumnIndex("image_version"));
				long startTime = cursor.getLong(cursor
						.getColumnIndex("image_starttime"));
				long endTime = cursor.getLong(cursor
						.getColumnIndex("image_deadtime"));
				String newImageUrl = cursor.getString(cursor
						.getColumnIndex("imageurl"));
				String localUrl = cursor.getString(cursor
						.getColumnIndex("expand"));
				String jumpData = cursor.getString(cursor
						.getColumnIndex("extras"));

				LogUtil.log("splash get", jumpData);
				// The expand column is read back as the local URL and extras as the jump data,
				// which is the reverse of the mapping in saveSplashImage.
				newSplashImage = new SplashImage(version, startTime, endTime,
						newImageUrl, "", jumpData, localUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return newSplashImage;
	}

	/**
	 * Inserts one splash row, storing the local URL in expand and the jump data in extras. It
	 * returns true only when insert does not report -1.
	 */
	public boolean saveSplashImage(SplashImage splashImage) {
		boolean result = false;
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			ContentValues cv = new ContentValues();
			cv.put("image_version", splashImage.getImageVersion());
			cv.put("image_starttime", splashImage.getImageStartTime());
			cv.put("image_deadtime", splashImage.getImageEndTime());
			cv.put("imageurl", splashImage.getImageUrl());
			cv.put("expand", splashImage.getLocalUrl());
			cv.put("extras", splashImage.getJumpData());
			LogUtil.log("splash add", splashImage.getJumpData());
			long returnvalue = database.insert("simage", null, cv);
			if (returnvalue != -1) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;
	}

	// 获取counts
	public int countUnreadNotiMsgs() {
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		String userId = "-1";
		if (UserPrefs.isLoggedIn()) {
			userId = UserPrefs.getString("userInfo", "user_id");
		}
		int sum = 0;
		try {
			database.beginTransaction();
			// total of the unread counts of each message option
			sum += countUnreadNotiMsgs(4, -1, userId);
			sum += countUnreadNotiMsgs(5, -1, userId);
			sum += countUnreadNotiMsgs(3, -1, userId);
			sum += countUnreadNotiMsgs(1, 2, userId);
			sum += countUnreadNotiMsgs(7, -1, userId);
			database.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			// Runs even after an exception. If setTransactionSuccessful was never reached, the
			// transaction is rolled back, which only discards reads here.
			database.endTransaction();
			database.close();
		}
		return sum;
	}

	/**
	 * Keys differ from option numbers: key 1 holds option 4, key 2 option 5, key 3 option 3, key 4
	 * options 1 and 2 together, and key 7 option 7. If a count throws partway, the map returned
	 * holds only the keys filled so far.
	 */
	public Map<Integer, Integer> getUnreadCountsByType() {
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			String userId = "-1";
			if (UserPrefs.isLoggedIn()) {
				userId = UserPrefs.getString("userInfo", "user_id");
			}
			database.beginTransaction();
			counts.put(1, countUnreadNotiMsgs(4, -1, userId));
			counts.put(2, countUnreadNotiMsgs(5, -1, userId));
			counts.put(3, countUnreadNotiMsgs(3, -1, userId));
			counts.put(4, countUnreadNotiMsgs(1, 2, userId));
			counts.put(7, countUnreadNotiMsgs(7, -1, userId));
			database.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			database.endTransaction();
			database.close();
		}
		return counts;
	}

	// 获取lastnotimsg
	public Map<Integer, NotificationMsgBean> getLastNotiMsgsByType() {
		Map<Integer, NotificationMsgBean> lastMsgs = new HashMap<Integer, NotificationMsgBean>();
		try {
			String userId = "-1";
			if (UserPrefs.isLoggedIn()) {
				userId = UserPrefs.getString("userInfo", "user_id");
			}
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			database.beginTransaction();
			lastMsgs.put(1, getLastNotiMsg(4, -1, userId));
			lastMsgs.put(2, getLastNotiMsg(5, -1, userId));
			lastMsgs.put(3, getLastNotiMsg(3, -1, userId));
			lastMsgs.put(4, getLastNotiMsg(1, 2, userId));
			lastMsgs.put(7, getLastNotiMsg(7, -1, userId));
			database.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			database.endTransaction();
			database.close();
		}
		return lastMsgs;
	}

	// 查询message
	public List<NotificationMsgBean> getNotificationMsgs(int option1,
			int option2) {
		return queryNotiMsgs(option1, option2, "-1");
	}

	public List<NotificationMsgBean> getNotificationMsgs(int option) {
		return queryNotiMsgs(option, -1, "-1");
	}

	/**
	 * Options 4 and 5 count only the given user's unread rows. Otherwise, when option2 is not -1,
	 * the query counts unread rows with msg_option 1 or 2, whatever values option1 and option2
	 * hold. The result is 0 when the query fails.
	 */
	private int countUnreadNotiMsgs(int option1, int option2, String userId) {
		int count = 0;
		Cursor cursor = null;
		try {
			if (option1 == 4 || option1 == 5) {
				cursor = database
						.rawQuery(
								"select count(_id) as sum from notimsg where msg_option = ? and msg_user_id = ? and msg_isread = 0",
								new String[] { option1 + "", userId });
			} else {

				if (option2 != -1) {

					cursor = database
							.rawQuery(
									"select count(_id) as sum from notimsg where  msg_option in (1, 2)  and  msg_isread = 0 ",
									null);
				} else {
					cursor = database
							.rawQuery(
									"select count(_id) as sum from notimsg where msg_option = ? and msg_isread = 0",
									new String[] { option1 + "" });
				}

			}

			// An aggregate count returns a single row, and its sum column carries the result.
			if (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("sum"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Reads msg_content and msg_date from the newest matching row into a fresh bean. The bean
	 * stays empty when nothing matches or the query fails. Unlike the count helper, the option2
	 * branch here binds both parameters.
	 */
	private NotificationMsgBean getLastNotiMsg(int option1, int option2,
			String userId) {

		NotificationMsgBean likeNotiMsg = new NotificationMsgBean();
		Cursor cursor = null;

		try {
			if (option1 == 4 || option1 == 5) {
				cursor = database
						.rawQuery(
								"select msg_content,msg_date from notimsg where msg_option = ? and msg_user_id = ? order by _id desc limit 1",
								new String[] { option1 + "", userId });
			} else {
				if (option2 != -1) {
					cursor = database
							.rawQuery(
									"select msg_content,msg_date from notimsg where msg_option = ? or msg_option = ? order by _id desc limit 1 ",
									new String[] { option1 + "", option2 + "" });
				} else {
					cursor = database
							.rawQuery(
									"select msg_content,msg_date from notimsg where msg_option = ? order by _id desc limit 1 ",
									new String[] { option1 + "" });
				}

			}

			if (cursor.moveToFirst()) {

				likeNotiMsg.setMsgContent(cursor.getString(cursor
						.getColumnIndex("msg_content")));

				likeNotiMsg.setMsgDate(cursor.getString(cursor
						.getColumnIndex("msg_date")));

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return likeNotiMsg;
	}

	/**
	 * Acts as an upsert keyed on name plus type. If a row with that pair exists, only key_time is
	 * updated, on the row whose _id equals the bean's key id. Otherwise a new row is inserted. The
	 * lookup and the write share one transaction.
	 */
	public boolean saveHotkey(HotkeyBean hotkey) {
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		// key_id,key_time,key_type,key_name
		boolean result = false;
		Cursor cursor = null;
		try {

			database.beginTransaction();
			cursor = database.rawQuery("select * from hotkey "
					+ " where key_name = ? and key_type = ? ", new String[] {
					hotkey.getKey_name(), hotkey.getKey_type() + "" });
			ContentValues cv = new ContentValues();
			if (cursor != null && cursor.moveToNext()) {
				cv.put("key_time", hotkey.getKey_time());
				database.update("hotkey", cv, "_id = ?",
						new String[] { hotkey.getKey_id() + "" });
			} else {
				cv.put("key_name", hotkey.getKey_name());
				cv.put("key_time", hotkey.getKey_time());
				cv.put("key_type", hotkey.getKey_type());
				database.insert("hotkey", null, cv);
			}
			database.setTransactionSuccessful();

			// Becomes true only after both the write and the commit mark succeed. Any exception
			// leaves it false and the transaction is rolled back.
			result = true;
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.endTransaction();
			database.close();
		}
		return result;
	}

	/**
	 * Lists hotkeys of one type, newest key_time first. "limit 0,?" means offset 0 and count rows,
	 * so count 5 returns at most 5 beans.
	 */
	public List<HotkeyBean> getHotkeys(int type, int count) {
		List<HotkeyBean> beanList = new ArrayList<HotkeyBean>();
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		Cursor cursor = database
				.rawQuery(
						"select * from hotkey where key_type = ?  order by key_time desc limit 0,?",
						new String[] { type + "", count + "" });
		try {
			while (cursor.moveToNext()) {
				// key_id,key_time,key_type,key_name
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor
						.getColumnIndex("key_name"));
				long time = cursor.getLong(cursor.getColumnIndex("key_time"));
				int tp = cursor.getInt(cursor.getColumnIndex("key_type"));
				HotkeyBean bean = new HotkeyBean(id, tp, time, name);

				beanList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return beanList;
	}

	/**
	 * The return inside try still runs the finally block, which closes the connection. The method
	 * returns false only when delete throws.
	 */
	public boolean deleteHotkeys(int type) {
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		boolean result = false;
		try {
			database.delete("hotkey", "key_type = ?", new String[] { type + "" });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;
	}

	/**
	 * Uses the same branch rules as the queries. Options 4 and 5 delete only the current user's
	 * rows. Option2 -1 deletes one option; any other option2 deletes both options. It reports true
	 * unless an exception occurs, whether or not any rows were deleted.
	 */
	public boolean deleteNotiMsgs(int option1, int option2) {

		// 根据option ，option2删除
		String userId = "-1";
		if (UserPrefs.isLoggedIn()) {

			userId = UserPrefs.getString("userInfo", "user_id");
		}
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		boolean result = true;
		try {
			if (option1 == 4 || option1 == 5) {
				database.delete("notimsg", "msg_option = ? and msg_user_id = ?",
						new String[] { option1 + "", userId });
			} else {
				if (option2 == -1) {
					database.delete("notimsg", "msg_option = ?",
							new String[] { option1 + "" });
				} else {
					database.delete("notimsg",
							"msg_option = ? or msg_option = ?", new String[] {
									option1 + "", option2 + "" });
				}
			}

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;

	}

	/**
	 * Single-option form: option2 -1 selects the branch that deletes only option.
	 */
	public boolean deleteNotiMsgsByOption(int option) {
		return deleteNotiMsgs(option, -1);
	}

	/**
	 * Sets msg_isread to 1 on rows with this msg_id. It returns true even when no row matched,
	 * because the update count is not checked.
	 */
	public boolean markNotiMsgRead(String msgId) {
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("msg_isread", 1);
			database.update("notimsg", cv, "msg_id = ?",
					new String[] { msgId });
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;
	}

	// updates the message with the same msg_id, or inserts it
	public void saveNotiMsg(NotificationMsgBean notiMsg) {
		int sum = 0;
		// _id,msg_option,msg_type,msg_value,msg_date
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			database.beginTransaction();
			Cursor cursor = database.rawQuery(
					"select count(_id) as sum from notimsg where msg_id = ? ",
					new String[] { notiMsg.getMsgId() });
			// The aggregate yields a single row, so the loop reads it once and stops.
			while (cursor.moveToNext()) {
				sum = cursor.getInt(cursor.getColumnIndex("sum"));
				break;
			}
			ContentValues cv = new ContentValues();
			cv.put("msg_option", notiMsg.getOption());
			cv.put("msg_type", notiMsg.getType());
			cv.put("msg_value", notiMsg.getValue());
			cv.put("msg_content", notiMsg.getMsgContent());
			cv.put("msg_date", notiMsg.getMsgDate());
			cv.put("msg_id", notiMsg.getMsgId());
			cv.put("msg_isread", notiMsg.getIsRead());
			cv.put("msg_user_id", notiMsg.getUserId());
			if (sum > 0) {
				database.update("notimsg", cv, "msg_id = ?",
						new String[] { notiMsg.getMsgId() });

			} else {
				database.insert("notimsg", null, cv);
			}
			database.setTransactionSuccessful();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			// Nested so that an error while ending the transaction or closing is only printed and
			// does not leave the method.
			try {
				database.endTransaction();
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Inserts without looking up msg_id first, unlike saveNotiMsg.
	 */
	public void insertNotiMsg(NotificationMsgBean notiMsg) {
		// _id,msg_option,msg_type,msg_value,msg_date
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			database.beginTransaction();

			ContentValues cv = new ContentValues();
			cv.put("msg_option", notiMsg.getOption());
			cv.put("msg_type", notiMsg.getType());
			cv.put("msg_value", notiMsg.getValue());
			cv.put("msg_content", notiMsg.getMsgContent());
			cv.put("msg_date", notiMsg.getMsgDate());
			cv.put("msg_id", notiMsg.getMsgId());
			cv.put("msg_isread", notiMsg.getIsRead());
			cv.put("msg_user_id", notiMsg.getUserId());
			database.insert("notimsg", null, cv);
			database.setTransactionSuccessful();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				database.endTransaction();
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Deletes by the local _id column, not by the server msg_id.
	 */
	public boolean deleteNotiMsg(int id) {
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		boolean result = true;
		try {
			database.delete("notimsg", "_id = ?", new String[] { id + "" });
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;
	}

	// option1 0 returns all messages
	public List<NotificationMsgBean> queryNotiMsgs(int option1, int option2,
			String userId) {
		List<NotificationMsgBean> notiMsgs = new ArrayList<NotificationMsgBean>();
		NotificationMsgBean notiMsg = null;

		if (userId.equals("-1")) {
			if (UserPrefs.isLoggedIn()) {
				userId = UserPrefs.getString("userInfo", "user_id");
			} else {
				userId = "-1";
			}
		}
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		Cursor cursor = null;
		// The order of checks matters: 0 is tested first, then 4 and 5, and every other option
		// falls through to the option1/option2 branches.
		if (option1 == 0) {
			cursor = database.rawQuery("select * from notimsg order by _id desc ",
					null);
		} else if (option1 == 4 || option1 == 5) {
			cursor = database
					.rawQuery(
							"select * from notimsg where msg_option = ? and msg_user_id = ? order by _id desc ",
							new String[] { option1 + "", userId });
		} else {

			if (option2 != -1) {
				cursor = database
						.rawQuery(
								"select * from notimsg where msg_option = ? or msg_option = ? order by _id desc ",
								new String[] { option1 + "", option2 + "" });
			} else {
				cursor = database
						.rawQuery(
								"select * from notimsg where msg_option = ? order by _id desc ",
								new String[] { option1 + "" });
			}
		}
		// _id,msg_option,msg_type,msg_value,msg_date
		try {
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				int msgOption = cursor.getInt(cursor
						.getColumnIndex("msg_option"));
				int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
				String msgValue = cursor.getString(cursor
						.getColumnIndex("msg_value"));
				String msgContent = cursor.getString(cursor
						.getColumnIndex("msg_content"));
				String msgDate = cursor.getString(cursor
						.getColumnIndex("msg_date"));
				String msgId = cursor.getString(cursor
						.getColumnIndex("msg_id"));
				int isRead = cursor.getInt(cursor.getColumnIndex("msg_isread"));

				// msg_user_id is not read back, so the beans carry no user id.
				notiMsg = new NotificationMsgBean(_id, msgOption, msgType,
						msgValue, msgContent, msgDate, msgId, isRead);
				notiMsgs.add(notiMsg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			LogUtil.log("EventBus", "执行了 findLastNotiMsg()");
			database.close();
		}
		return notiMsgs;
	}

	/**
	 * Inserts one dialog row inside a transaction. Errors are only printed, so a failed insert is
	 * not reported to the caller.
	 */
	public void saveRobotLetter(RobotLetterBean robotLetter) {

		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			database.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("robot_msg", robotLetter.getRobotMsg());
			cv.put("user_msg", robotLetter.getUserMsg());
			cv.put("send_type", robotLetter.getSendType());
			cv.put("user_id", robotLetter.getUserId());
			cv.put("mp3_url", robotLetter.getMp3Url());
			database.insert("robot_dialog", null, cv);
			database.setTransactionSuccessful();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				database.endTransaction();
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Removes the whole dialog for one user id. It returns false only when delete throws.
	 */
	public boolean deleteRobotLetters(String userId) {
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		boolean result = true;
		try {
			database.delete("robot_dialog", "user_id = ?",
					new String[] { userId });
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			database.close();
		}
		return result;
	}

	/**
	 * Pages a user's dialog newest first: "limit ?,?" binds firstResult as the offset and
	 * maxResult as the row count. For example, 20 and 10 return rows 21 to 30. A userInfoId of
	 * "-1" means the logged-in user, or stays "-1" when nobody is logged in.
	 */
	public List<RobotLetterBean> getRobotLetters(final int firstResult,
			final int maxResult, String userInfoId) {

		final List<RobotLetterBean> robotLetters = new ArrayList<RobotLetterBean>();

		String userId = "-1";
		if (userInfoId.equals(userId)) {
			if (UserPrefs.isLoggedIn()) {
				userId = UserPrefs.getString("userInfo", "user_id");
			}
		} else {
			userId = userInfoId;
		}
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		Cursor cursor = database
				.rawQuery(
						"select * from robot_dialog where user_id = ? order by _id desc limit ?,? ",
						new String[] { userId, firstResult + "", maxResult
								+ "" });

		RobotLetterBean robotLetter;
		try {
			while (cursor.moveToNext()) {
				int sendType = cursor.getInt(cursor
						.getColumnIndex("send_type"));
				String robotMsg = cursor.getString(cursor
						.getColumnIndex("robot_msg"));
				String userMsg = cursor.getString(cursor
						.getColumnIndex("user_msg"));
				String user_id = cursor.getString(cursor
						.getColumnIndex("user_id"));
				String mp3_url = cursor.getString(cursor
						.getColumnIndex("mp3_url"));

				robotLetter = new RobotLetterBean(user_id, robotMsg, userMsg,
						sendType, mp3_url);
				robotLetters.add(robotLetter);
			}
			// 删除1 月之前的
			String date = (System.currentTimeMillis() / 1000 - 2592000) + "";
			database.delete("robot_dialog", "msg_time < ? and user_id = ?",
					new String[] { date, userId });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			LogUtil.log("EventBus", "执行了 findLastNotiMsg()");
			database.close();
		}

		return robotLetters;

	}

	/**
	 * Returns true when no simage row has this version. If reading the cursor throws, the result
	 * stays true.
	 */
	public boolean isSplashVersionMissing(int version) {
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		boolean isMissing = true;
		Cursor cursor = database.rawQuery(
				"select * from simage where image_version = ?",
				new String[] { version + "" });
		try {
			isMissing = !(cursor.moveToFirst());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return isMissing;
	}

}
