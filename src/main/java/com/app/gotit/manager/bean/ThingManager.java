/*
 * Local storage and sync for the signed-in user's "Thing" items, built on the inherited db handle.
 * Each editThing call is one complete item, as a map of strings, and it updates the row with that
 * id or inserts a new one. findThingList pages through the visible, undeleted rows with four sort
 * or search modes. The narrow update methods change one flag and stamp updatedTime through
 * SQLite's local clock. uploadThing sends rows changed since a sync time to context.remoteManager,
 * attaching the image files the content references, and then calls
 * backupForupdateManager.updateFlag.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.Thing;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.http.AjaxParams;

/**
 * 业务层 管事
 */

public class ThingManager extends DBDataBaseManager {
	
	/**
	 * The db handle used by every method comes from the DBDataBaseManager super constructor.
	 */
	public ThingManager(Context context) {
		super(context);
	}
	
	
	/**
	 * 通过ID查找事件
	 * @param id 事件ID
	 * @return Thing
	 */
	public Thing findThingByid(String id){
		// An empty or null id gives null without a query, so editThing takes the insert path for a
		// map with no id.
		if(TextUtils.isEmpty(id)){
			return null;
		}
		return db.findById(id, Thing.class);
	}
	
	
	/**
	 * 编辑事件
	 * @param params 事件列表
	 * @return Thing 事件
	 */
	public Thing editThing(Map<String,String> params){
		String id=params.get("id");
		String userId=params.get("userId");
		String title=params.get("title");
		String content=params.get("content");
		String finishFlag=params.get("finishFlag");
		String topFlag=params.get("topFlag");
		String picture=params.get("picture");
		String displayOrder=params.get("displayOrder");
		String hasWord=params.get("hasWord");
		String hasPicture=params.get("hasPicture");
		String hasRecord=params.get("hasRecord");
		String hasHandwriting=params.get("hasHandwriting");
		String hasScrawl=params.get("hasScrawl");
		String hasReminder=params.get("hasReminder");
		String createdTime=params.get("createdTime");
		String updatedTime=params.get("updatedTime");
		String finishedTime=params.get("finishedTime");
		String hideFlag=params.get("hideFlag");
		String deletedFlag=params.get("deletedFlag");
		// The id, userId, createdTime, hideFlag and deletedFlag keys are read only when no row
		// exists, so an existing item keeps its owner and creation time.
		Thing thing=findThingByid(id);
		boolean isExixtsThing=true;
		if(thing ==null){
			isExixtsThing=false;
			thing=new Thing();
			thing.setId(id);
			thing.setUserId(userId);
			thing.setCreatedTime(DateUtils.format(createdTime,"yyyy-MM-dd HH:mm:ss"));
			if(!TextUtils.isEmpty(hideFlag)){
				thing.setHideFlag(Integer.parseInt(hideFlag));
			}
			if(!TextUtils.isEmpty(deletedFlag)){
				thing.setDeletedFlag(Integer.parseInt(deletedFlag));
			}
		}
		// Title, content and picture are always overwritten, so a key missing from the map clears
		// the stored value.
		thing.setTitle(title);
		thing.setContent(content);
		// The numeric flags change only when their key holds text; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException before anything is written.
		if(!TextUtils.isEmpty(finishFlag)){
			thing.setFinishFlag(Integer.parseInt(finishFlag));
		}
		if(!TextUtils.isEmpty(topFlag)){
			thing.setTopFlag(Integer.parseInt(topFlag));
		}
		thing.setPicture(picture);
		if(!TextUtils.isEmpty(displayOrder)){
			thing.setDisplayOrder(Integer.parseInt(displayOrder));
		}
		if(!TextUtils.isEmpty(hasWord)){
			thing.setHasWord(Integer.parseInt(hasWord));
		}
		if(!TextUtils.isEmpty(hasPicture)){
			thing.setHasPicture(Integer.parseInt(hasPicture));
		}
		if(!TextUtils.isEmpty(hasRecord)){
			thing.setHasRecord(Integer.parseInt(hasRecord));
		}
		if(!TextUtils.isEmpty(hasHandwriting)){
			thing.setHasHandwriting(Integer.parseInt(hasHandwriting));
		}
		if(!TextUtils.isEmpty(hasScrawl)){
			thing.setHasScrawl(Integer.parseInt(hasScrawl));
		}
		if(!TextUtils.isEmpty(hasReminder)){
			thing.setHasReminder(Integer.parseInt(hasReminder));
		}
		// updatedTime is always replaced by the map's value, even when the key is absent.
		thing.setUpdatedTime(DateUtils.format(updatedTime,"yyyy-MM-dd HH:mm:ss"));
		if(!TextUtils.isEmpty(finishedTime)){
			thing.setFinishedTime(DateUtils.format(finishedTime,"yyyy-MM-dd HH:mm:ss"));
		}
		if(isExixtsThing){
			db.update(thing);
		}else{
			db.save(thing);
		}
		return thing;
	}
	
	
	/**
	 * 查找用户所有未删除事件(排序)
	 * @param userid 用户ID
	 * @param finishedTag  完成标签(0-正在执行 1-已完成)
	 * @param offset 跳过数据条数
	 * @param maxresult 每页的数量
	 * @param type 类型(-1:默认排序,1:按创建时间,2:按内容类型,3:按关键字搜索)
	 * @param searchName 搜索的关键字
	 * @return List<Thing>
	 */
	public List<Thing> findThingList(String userid,int finishedTag,int offset,int maxresult,int type,String searchName) {
		// A null return for an empty userid differs from the empty list returned for a type
		// outside -1 to 3.
		if(TextUtils.isEmpty(userid)){
			return null;
		}
		List<Thing> list=new ArrayList<Thing>();
		// Every branch pages with offset and maxresult and shows only rows with deletedFlag 0 and
		// hideFlag 1.
		if(type == -1){
			String sqlTime = " topFlag desc, createdTime desc, displayOrder asc";
			// Finished items (finishedTag 1) sort by finishedTime rather than createdTime; pinned
			// items come first either way.
			if(finishedTag == 1){
				sqlTime = " topFlag desc, finishedTime desc, displayOrder asc";
			}
			list = db.findAllByWhere(Thing.class, " userId=? and finishFlag="+finishedTag+" and deletedFlag = 0 and hideFlag = 1",new String[]{userid}, sqlTime, offset, maxresult);	
		}else if(type == 1){
			String sqlTime = "  createdTime desc";
			list = db.findAllByWhere(Thing.class, " userId=? and finishFlag="+finishedTag+" and deletedFlag = 0 and hideFlag = 1",new String[]{userid}, sqlTime, offset, maxresult);
		}else if(type == 2){
			// Items with pictures come first, then recordings, then scrawls, then text, because
			// each has* column is sorted descending in that order.
			String sqlContentType = " hasPicture desc, hasRecord desc, hasScrawl desc, hasWord desc";
			list = db.findAllByWhere(Thing.class, " userId=? and finishFlag="+finishedTag+" and deletedFlag = 0 and hideFlag = 1",new String[]{userid}, sqlContentType, offset, maxresult);
		}else if(type == 3){
			String sqlTime = " createdTime desc";
			// searchName is wrapped in % wildcards and bound as a parameter; a null searchName
			// becomes the pattern "%null%".
			list = db.findAllByWhere(Thing.class, " userId=? and finishFlag="+finishedTag+" and deletedFlag = 0 and hideFlag = 1 and content like ?",new String[]{userid,"%"+searchName+"%"}, sqlTime, offset, maxresult);
		}
		return list;
	}
	
	
	/**
	 * 获取用户的事件总数
	 * @param userid 用户ID
	 * @return INT
	 */
	public int getThingCountByUserId(String userid){
		int count=0;
		if(!TextUtils.isEmpty(userid)){
			// The count has no flag filter, so deleted and hidden rows are counted too.
			DbModel dbModel=db.findDbModelBySQL("select count(*) from thing where userId=?", new String[]{userid});
			if(dbModel.get("count(*)")!=null){
				count=dbModel.getInt("count(*)");
			}
		}
		return count;
	}
	
	
	/**
	 * 删除事件
	 * @param id 事件ID
	 */
	public void updateThingDeletedFlagById(String userid,String id){
		if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(id)){
			// A soft delete: the row stays with deletedFlag 1, which findThingList then leaves
			// out.
			db.update(Thing.class, " deletedFlag = 1,updatedTime=datetime(CURRENT_TIMESTAMP,'localtime')", " userId=? and id=?", new Object[]{userid,id});
		}
	}
	
	
	/**
	 * 完成事件
	 * @param id 事件ID
	 * @param finishTag 完成标签(0 未完成(默认) 1 已完成)
	 */
	public void updateThingFinishedFlagById(String userid,String id,int finishTag){
		if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(id)){
			// finishedTime is stamped on every call, including when finishTag is 0 and an item is
			// being reopened.
			db.update(Thing.class, " finishFlag = ?,updatedTime=datetime(CURRENT_TIMESTAMP,'localtime'),finishedTime=datetime(CURRENT_TIMESTAMP,'localtime')", " userId=? and id=?", new Object[]{finishTag,userid,id});
		}
	}
	
	/**
	 * 置顶事件
	 * @param id 事件ID
	 * @param topTag 置顶标签(0 未置顶(默认) 1 已置顶)
	 */
	public void updateThingTopFlag(String userid,String id,int topTag){
		if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(id)){
			db.update(Thing.class, " topFlag = ?,updatedTime=datetime(CURRENT_TIMESTAMP,'localtime')", " userId=? and id=?", new Object[]{topTag,userid,id});
		}
	}
	
	
	/**
	 * 
	 * 更新事件的提醒
	 * @param id 事件ID
	 * @param reminderNub
	 * 
	 */
	public void updateThingReminderById(String userid,String id,int reminderNub){
		if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(id)){
			db.update(Thing.class, " hasReminder = ?,updatedTime=datetime(CURRENT_TIMESTAMP,'localtime')", " userId=? and id=?", new Object[]{reminderNub,userid,id});
		}
	}
	
	
	/**
	 * 
	 * 从事件内容中删除涂鸦图片
	 * @param userid
	 * @param id
	 * @param pictureUrl
	 */
	public boolean updateThingContentById(String userid,String id,String pictureUrl){
		boolean flag=false;
		if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(id)){
			Thing thing=findThingByid(id);
			if(thing != null){
				// Only the exact "[scrawl_picture]url[/scrawl_picture]" span is removed. For
				// example, with two scrawl tags, removing one leaves hasScrawl unchanged, and
				// removing the last one sets it to 0.
				thing.setContent(thing.getContent().replace("[scrawl_picture]"+pictureUrl+"[/scrawl_picture]", ""));
				if(!thing.getContent().contains("[scrawl_picture")){
					thing.setHasScrawl(0);
				}
				// flag becomes true only when the row was found and rewritten; a missing row gives
				// false.
				db.update(thing);
				flag=true;
			}
		}
		return flag;
	}
	
	
	/**
	 * 更新事件的顺序
	 * @param from 从哪个顺序更新
	 * @param to 更新到哪个顺序
	 * @param id 要更新的事件ID
	 */
	public void updateDisplayOrder(int from,int to,String id){
		String updateSQL="";
		// For from=5 and to=2, rows at 2..4 move down to 3..5 and the item takes 2. For from=2 and
		// to=5, rows 3..5 move up to 2..4 and the item takes 5. from equal to to shifts nothing.
		if(from>to){
			// Bounds are concatenated into the SQL here, while the other branch binds them as
			// parameters; neither branch filters by user.
			updateSQL+=" displayorder = displayorder + 1 where displayorder BETWEEN "+to+" AND "+(from-1);	
			db.updateBySQL(new Thing(), updateSQL);
			db.update(Thing.class, " displayorder = ?", " id=?", new Object[]{to, id});
		}else{
			db.update(Thing.class, " displayorder = displayorder - 1", " displayorder BETWEEN ? AND ?", new Object[]{from+1, to});
			db.update(Thing.class, " displayorder = ?", " id=?", new Object[]{to, id});
		}
	}
	
	
	/**
	 * 
	 * 按时间条件清空已完成的事件信息
	 * @param userid
	 * @param dateTime 附加的时间条件语句
	 */
	public void emptyThing(String userid, String dateTime) {
		if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(dateTime)){
			// dateTime is appended as raw SQL after "finishFlag = 1 ", so it must begin with a
			// connector such as "and". Quotes in userid are doubled to stay inside the literal.
			String updateSQL=" hideFlag = 0, deletedFlag = 1 where userId= '"+userid.replace("'", "''")+"' and finishFlag = 1 "+dateTime;
			db.updateBySQL(new Thing(), updateSQL);
		}
	}
	/**
	 * 
	 * 清空已完成的事件信息
	 * @param userid
	 */
	public void emptyAllThing(String userid) {
		if(!TextUtils.isEmpty(userid)){
			// Same as emptyThing with no time limit: every finished item is hidden (hideFlag 0)
			// and marked deleted.
			String updateSQL=" hideFlag = 0, deletedFlag = 1 where userId= '"+userid.replace("'", "''")+"' and finishFlag = 1 ";
			db.updateBySQL(new Thing(), updateSQL);
		}
	}
	
	/**
	 * 
	 * 上传事件信息
	 * @param userId
	 * @param sync_time
	 */
	public void uploadThing(BaseActivity context, String userId, String sync_time){
			// String.valueOf turns a null userId into the text "null" instead of throwing.
			String strWhere =" userId='" + String.valueOf(userId).replace("'", "''") + "'";
	        if (!TextUtils.isEmpty(sync_time)) {
	            // An empty sync_time uploads every row of the user; otherwise only rows updated at
	            // or after it, compared through SQLite datetime().
	            strWhere += " and datetime(updatedTime) >= datetime('" + sync_time.replace("'", "''") + "')";
	        }
	        List<Thing> list = db.findAllByWhere(Thing.class, strWhere, null, " updatedTime desc");
	        if (list == null || list.size() == 0) {
	            // Returning early here also skips the updateFlag call at the end.
	            return;
	        }
	        for (Thing thing : list) {
	        	// One request is sent for each item, newest update first.
	        	AjaxParams params=new AjaxParams();
	        	params.put("thing.id", thing.getId());
	        	params.put("thing.userId", thing.getUserId());
	        	params.put("thing.content", thing.getContent());
	        	params.put("thing.finishFlag", String.valueOf(thing.getFinishFlag()));
	        	params.put("thing.topFlag", String.valueOf(thing.getTopFlag()));
	        	params.put("thing.picture", thing.getPicture());
	        	params.put("thing.displayOrder", String.valueOf(thing.getDisplayOrder()));
	        	params.put("thing.hasWord", String.valueOf(thing.getHasWord()));
	        	params.put("thing.hasPicture", String.valueOf(thing.getHasPicture()));
	        	params.put("thing.hasRecord", String.valueOf(thing.getHasRecord()));
	        	params.put("thing.hasHandwriting", String.valueOf(thing.getHasHandwriting()));
	        	params.put("thing.hasScrawl", String.valueOf(thing.getHasScrawl()));
	        	params.put("thing.hasReminder", String.valueOf(thing.getHasReminder()));
	        	params.put("thing.createdTime", DateUtils.formatForDate(thing.getCreatedTime(),"yyyy-MM-dd HH:mm:ss"));
	        	if(thing.getUpdatedTime() != null){
	        		params.put("thing.updatedTime", DateUtils.formatForDate(thing.getUpdatedTime(),"yyyy-MM-dd HH:mm:ss"));
	        	}
	        	if(thing.getFinishedTime() != null){
	        		params.put("thing.finishedTime", DateUtils.formatForDate(thing.getFinishedTime(),"yyyy-MM-dd HH:mm:ss"));
	        	}
	        	// The two flags use the bare keys hideFlag and deletedFlag, without the "thing."
	        	// prefix.
	        	params.put("hideFlag", String.valueOf(thing.getHideFlag()));
	        	params.put("deletedFlag", String.valueOf(thing.getDeletedFlag()));
	        	
	        	
	        	String imageName=null;
				String imageBase64Str=null;
				if(!TextUtils.isEmpty(thing.getContent())){
					// group(1) of each match is treated as a local file path, decoded and
					// re-encoded as JPEG at quality 100.
					Pattern pattern = ImageUtils.getPattern(2);
					Matcher matcher = pattern.matcher(thing.getContent());
					while(matcher.find()){
						String path=matcher.group(1);
						
						try{
							Bitmap bitmap = BitmapFactory.decodeFile(path);
							ByteArrayOutputStream bos=new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							byte[] bytes = bos.toByteArray();
							// Images and names are joined with "▲" in the same order, so the n-th
							// name belongs to the n-th Base64 block.
							if(TextUtils.isEmpty(imageBase64Str)){
								imageBase64Str=Base64.encodeToString(bytes, Base64.DEFAULT);
							}else{
								imageBase64Str+="▲"+Base64.encodeToString(bytes, Base64.DEFAULT);
							}
							// the name follows its image, so a picture that can't be read adds neither
							if(TextUtils.isEmpty(imageName)){
								imageName=path.substring(path.lastIndexOf("/")+1);
							}else{
								imageName+="▲"+path.substring(path.lastIndexOf("/")+1);
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// With no readable image, both values stay null.
				params.put("thing.imageName", imageName);
				params.put("thing.imageBase64Str", imageBase64Str);
				context.remoteManager.dataBackUpload(params);
	        }
		
		// Runs once after all items are sent, with 0 for the "thing" table of userId.
		context.backupForupdateManager.updateFlag(userId, "thing", 0);
	}
	
}
