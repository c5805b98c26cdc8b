/*
 * Holds one event and builds the list of events from the config JSON. parseEvents accepts only
 * code 0 and appends the body's start array, then its end array, so that order decides which event
 * findEvent returns first.
 */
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
	public static ArrayList<GameEvent> parseEvents(String input) {
		ArrayList<GameEvent> events = null;
		ArrayList<GameEvent> parsed = new ArrayList<GameEvent>();
		try {
			JSONArray jsonArray;
			JSONObject json = new JSONObject(input);
			// A nonzero code leaves events null, as does any exception; code 0 with neither array
			// yields an empty list.
			if (json.getInt("code") == 0) {
				json = json.getJSONObject("body");
				if (json != null) {
					if ((jsonArray = json.optJSONArray("start")) != null) {
						parseEventArray(jsonArray, parsed);
					}
					if ((jsonArray = json.optJSONArray("end")) != null)
						parseEventArray(jsonArray, parsed);
				}
				events = parsed;
			}
		} catch (Exception e) {
			// malformed data yields null
		}
		return events;
	}

	private static void parseEventArray(JSONArray jsonArray, ArrayList<GameEvent> events) {
		String startTime;
		String endTime;
		String trigger;
		String opport;
		try {
			int i = 0;
			// A missing required key throws out of the loop. Earlier events in this array stay
			// added, the rest of this array is skipped, and the caller still parses the other
			// array.
			while (i < jsonArray.length()) {
				if (!jsonArray.isNull(i)) {
					GameEvent gameEvent = new GameEvent();
					JSONObject json = jsonArray.getJSONObject(i);
					startTime = json.getString("start_time");
					endTime = json.getString("end_time");
					trigger = json.getString("trigger");
					opport = json.getString("opport");
					gameEvent.eventId = json.getInt("id");
					gameEvent.picUrl = json.getString("pic");
					gameEvent.jumpUrl = json.getString("jump_url");
					// An opport other than "quit" or "start" leaves both flags false, so findEvent
					// never returns the event.
					gameEvent.isShownOnQuit = "quit".equals(opport);
					gameEvent.isShownOnStart = "start".equals(opport);
					// optString yields an empty string when the key is absent.
					gameEvent.exitButtonName = json
							.optString("btn_name_exit");
					gameEvent.joinButtonName = json
							.optString("btn_name_join");
					gameEvent.isInnerHtml = "inner_html".equals(trigger);
					if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)
							&& !TextUtils.isEmpty(gameEvent.picUrl)
							&& !TextUtils.isEmpty(gameEvent.jumpUrl)) {
						gameEvent.startTime = Util.parseDayLong(startTime);
						gameEvent.endTime = Util.parseDayLong(endTime);
						// A result of 0 from Util.parseDayLong for either time drops the event.
						if (gameEvent.startTime != 0L && gameEvent.endTime != 0L) {
							events.add(gameEvent);
						}
					}
				}
				++i;
			}
			return;
		} catch (Exception ee) {
		}
	}

	public final String getPicPath() {
		if (!TextUtils.isEmpty(this.picUrl) && EventCache.cacheDir != null) {
			// Named by the MD5 of picUrl, so the same URL maps to the same cache file for
			// downloadPics and showEvent.
			return new File(EventCache.cacheDir, MD5.getMD5(this.picUrl))
					.getAbsolutePath();
		}
		return null;
	}
}
