package com.torbedor.game;

import android.text.TextUtils;

import com.torbedor.utilnew.MD5;
import com.torbedor.utilnew.Util;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动实体类
 * */
final class GameEvent {
	boolean isShownOnStart;
	boolean isShownOnQuit;
	boolean isInnerHtml;
	String jumpUrl;
	String picUrl;
	int eventId;
	String exitButtonName;
	String joinButtonName;
	long startTime;
	long endTime;
	/**
	 * Returns null for invalid JSON, a missing "body", or a nonzero "code". Otherwise it returns a
	 * list, which may be empty, with body.start events before body.end events.
	 */
	public static ArrayList<GameEvent> parseEvents(String input) {
		ArrayList arrayList = null;
		ArrayList parsed = new ArrayList();
		try {
			JSONArray jsonArray;
			JSONObject jSONObject = new JSONObject(input);
			if (jSONObject.getInt("code") == 0) {
				jSONObject = jSONObject.getJSONObject("body");
				if (jSONObject != null) {
					if ((jsonArray = jSONObject.optJSONArray("start")) != null) {
						parseEventArray(jsonArray, parsed);
					}
					if ((jsonArray = jSONObject.optJSONArray("end")) != null)
						parseEventArray(jsonArray, parsed);
				}
				arrayList = parsed;
			}
		} catch (Exception e) {
			// malformed data yields null
		}
		return arrayList;
	}

	/**
	 * A missing required key throws and ends the loop. That entry and the rest of the array are
	 * dropped, while earlier entries stay in the list.
	 */
	private static void parseEventArray(JSONArray jSONArray, ArrayList arrayList) {
		String str;
		String str2;
		String str3;
		String string;
		try {
			int i = 0;
			while (i < jSONArray.length()) {
				if (!jSONArray.isNull(i)) {
					GameEvent gameEvent = new GameEvent();
					JSONObject jSONObject = jSONArray.getJSONObject(i);
					str = jSONObject.getString("start_time");
					str2 = jSONObject.getString("end_time");
					str3 = jSONObject.getString("trigger");
					string = jSONObject.getString("opport");
					gameEvent.eventId = jSONObject.getInt("id");
					gameEvent.picUrl = jSONObject.getString("pic");
					gameEvent.jumpUrl = jSONObject.getString("jump_url");
					// Any opport other than "quit" or "start" gives an event that is never shown.
					gameEvent.isShownOnQuit = "quit".equals(string);
					gameEvent.isShownOnStart = "start".equals(string);
					gameEvent.exitButtonName = jSONObject
							.optString("btn_name_exit");
					gameEvent.joinButtonName = jSONObject
							.optString("btn_name_join");
					// Any trigger other than "inner_html" makes the join button open jumpUrl in
					// the browser.
					gameEvent.isInnerHtml = "inner_html".equals(str3);
					// Events need both times, a picture URL and a jump URL. A time that parses to
					// 0 also drops the event.
					if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)
							&& !TextUtils.isEmpty(gameEvent.picUrl)
							&& !TextUtils.isEmpty(gameEvent.jumpUrl)) {
						gameEvent.startTime = Util.parseDayLong(str);
						gameEvent.endTime = Util.parseDayLong(str2);
						if (gameEvent.startTime != 0L && gameEvent.endTime != 0L) {
							arrayList.add(gameEvent);
						}
					}
				}
				++i;
			}
			return;
		} catch (Exception ee) {
		}
	}

	/**
	 * Returns the local picture file, named by the MD5 of picUrl inside the cache dir. Returns
	 * null before init or without picUrl.
	 */
	public final String getPicPath() {
		if (!TextUtils.isEmpty(this.picUrl) && EventCache.cacheDir != null) {
			return new File(EventCache.cacheDir, MD5.getMD5(this.picUrl))
					.getAbsolutePath();
		}
		return null;
	}
}
