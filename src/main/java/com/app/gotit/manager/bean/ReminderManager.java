/*
 * Stores reminder settings keyed by thing and user, and uploads a user's changed reminders.
 * editReminder takes a map of string values, updates the reminder found by getReminderByThingId or
 * inserts a new one, and uploadReminder sends rows whose updatedTime is at or after a sync time
 * before calling updateFlag for "reminder".
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.Reminder;
import com.app.gotit.utils.DateUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

public class ReminderManager extends DBDataBaseManager{
	
	public ReminderManager( Context context ){
		super( context );
	}

	/**
	 * Uses bound parameters rather than concatenation; when several rows match, the first returned
	 * is used, and null means none.
	 */
	public Reminder getReminderByThingId( String thingId, String userId )
	{
		List<Reminder> list = db.findAllByWhere(Reminder.class, " thingId=? and userId=?", new String[]{thingId, userId});
		if( list != null && list.size() > 0 ) return list.get(0);

		return null;
	}

	/**
	 * A null map does nothing; keys missing from the map give null values, which are stored as
	 * they are for the set* fields and cycleType and exceptWeek.
	 */
	public void editReminder( Map<String, String> map ) {
		if( map == null ) return;
		String userId 		= map.get("userId");
		String thingId 		= map.get("thingId");
		String setYear 		= map.get("setYear");
		String setMonth 	= map.get("setMonth");
		String setDate 		= map.get("setDate");
		String setWeek 		= map.get("setWeek");
		String setHour 		= map.get("setHour");
		String setMinute 	= map.get("setMinute");
		String cycleType 	= map.get("cycleType");
		String exceptWeek 	= map.get("exceptWeek");
		String kind 	    = map.get("kind");
		String state 	    = map.get("state");
		String createdTime 	= map.get("createdTime");
		String updatedTime  = map.get("updatedTime");
		
		Reminder remind = null;
		remind = getReminderByThingId(thingId, userId);
		boolean flg = true;
		if( remind == null ) {
			flg = false;
			remind = new Reminder();
			// Id, owner, thing and createdTime are set only on insert, so an update keeps the
			// stored createdTime even when the map carries another.
			remind.setId( UUID.randomUUID().toString() );
			remind.setUserId( userId );
			remind.setThingId( thingId );
			remind.setCreatedTime( DateUtils.format( createdTime, "yyyy-MM-dd HH:mm:ss" ) );
		}
		remind.setSetYear( setYear );
		remind.setSetMonth( setMonth );
		remind.setSetDate( setDate );
		remind.setSetWeek( setWeek );
		remind.setSetHour( setHour );
		remind.setSetMinute( setMinute );
		remind.setCycleType( cycleType );
		remind.setExceptWeek( exceptWeek );
		// kind and state must be integer strings: a missing or non-numeric value throws
		// NumberFormatException and nothing is saved. Example: kind "2" stores 2, while kind ""
		// throws.
		remind.setKind( Integer.parseInt( kind ) );
		remind.setState( Integer.parseInt( state ) );
		// An empty updatedTime keeps the stored value on update and leaves it null on insert.
		if( !TextUtils.isEmpty(updatedTime) )
			remind.setUpdatedTime( DateUtils.format( updatedTime, "yyyy-MM-dd HH:mm:ss" ) );
		if( flg == true )
			db.update( remind );
		else
			db.save( remind );
	}
	
	/**
	 * Rows are limited to userId, and a null userId becomes the text "null" through
	 * String.valueOf. Each matching reminder is sent as one dataBackUpload call, rows with a null
	 * updatedTime are skipped whenever sync_time is given, and updateFlag runs only when at least
	 * one row was sent.
	 */
	public void uploadReminder( BaseActivity activity, String userId, String sync_time ) {
		String strWhere = " userId='" + String.valueOf( userId ).replace("'", "''") + "'";

		if( !TextUtils.isEmpty( sync_time ) ){
			strWhere += " and datetime(updatedTime) >= datetime('" + sync_time.replace("'", "''") + "')";
		}
		List<Reminder> allList = db.findAllByWhere(Reminder.class, strWhere, null, " updatedTime desc");
		if(allList == null || allList.size() == 0) return;
		
		if(allList != null && allList.size()>0){
			for(Reminder reminder : allList){
				AjaxParams params = new AjaxParams();
				params.put("reminder.id", 				reminder.getId());
				params.put("reminder.userId", 			reminder.getUserId());
				params.put("reminder.thingId", 			reminder.getThingId());
				params.put("reminder.setYear", 			reminder.getSetYear());
				params.put("reminder.setMonth", 		reminder.getSetMonth());
				params.put("reminder.setDate", 			reminder.getSetDate());
				params.put("reminder.setWeek", 			reminder.getSetWeek());
				params.put("reminder.setHour", 			reminder.getSetHour());
				params.put("reminder.setMinute", 		reminder.getSetMinute());
				params.put("reminder.cycleType", 		reminder.getCycleType());
				params.put("reminder.exceptWeek", 		reminder.getExceptWeek());
				params.put("reminder.kind", 			String.valueOf(reminder.getKind()));
				params.put("reminder.state", 			String.valueOf(reminder.getState()));
				params.put("reminder.createdTime", 		DateUtils.formatForDate(reminder.getCreatedTime(), "yyyy-MM-dd HH:mm:ss" ));
				params.put("reminder.updatedTime", 		DateUtils.formatForDate(reminder.getUpdatedTime(), "yyyy-MM-dd HH:mm:ss" ));
				activity.remoteManager.dataBackUpload(params);
			}
			activity.backupForupdateManager.updateFlag(userId, "reminder", 0);
		}
	}
	
}
