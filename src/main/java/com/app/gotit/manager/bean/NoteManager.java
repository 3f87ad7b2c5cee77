/*
 * Keeps the user's notes: it finds them by id, creates or edits them from a map of strings, and
 * pages or searches them. It can also soft-delete a note or strip a scrawl tag from its content.
 * uploadNote sends each changed note to the server, with its embedded pictures as base64 text,
 * then resets the user's "note" backup flag.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.Note;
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

public class NoteManager extends DBDataBaseManager{

	public NoteManager(Context context) {
		super(context);
	}

	/**
	 * An empty id returns null without querying.
	 */
	public Note findNoteByid(String id) {
		Note note = null;
		if(!TextUtils.isEmpty(id)){
			note = db.findById(id, Note.class);
		}
		return note;
	}

	public void editNote(Map<String, String> noteMap) {
		String id = noteMap.get("id");
		String userId = noteMap.get("userId");
		String title = noteMap.get("title");
		String content = noteMap.get("content");
		String picture = noteMap.get("picture");
		
		String hasWord = noteMap.get("hasWord");
		String hasPicture = noteMap.get("hasPicture");
		String hasRecord = noteMap.get("hasRecord");
		String hasHandwriting = noteMap.get("hasHandwriting");
		String hasScrawl = noteMap.get("hasScrawl");
		
		String createdTime = noteMap.get("createdTime");
		String updatedTime = noteMap.get("updatedTime");
		String deletedFlag = noteMap.get("deletedFlag");
		
		// Here flag means the note already exists; it is true for update and false for save.
		Note note = findNoteByid(id);
		boolean flag;
		if(note == null){
			flag = false;
			note = new Note();
			// Id, userId, createdTime and deletedFlag are set only on creation, so later edits
			// never change them.
			note.setId(id);
			note.setUserId(userId);
			note.setCreatedTime(DateUtils.format(createdTime, "yyyy-MM-dd HH:mm:ss"));
			if(!TextUtils.isEmpty(deletedFlag)){
				note.setDeletedFlag(Integer.parseInt(deletedFlag));
			}
		}else{
			flag = true;
		}
		
		// Title, content and picture are overwritten on every call, with null when the map lacks
		// the key.
		note.setTitle(title);
		note.setContent(content);
		note.setPicture(picture);
		
		// Each has* flag changes only when its string is non-empty. Integer.parseInt throws on a
		// non-numeric value.
		if(!TextUtils.isEmpty(hasWord)){
			note.setHasWord(Integer.parseInt(hasWord));
		}
		if(!TextUtils.isEmpty(hasPicture)){
			note.setHasPicture(Integer.parseInt(hasPicture));
		}
		if(!TextUtils.isEmpty(hasRecord)){
			note.setHasRecord(Integer.parseInt(hasRecord));
		}
		if(!TextUtils.isEmpty(hasHandwriting)){
			note.setHasHandwriting(Integer.parseInt(hasHandwriting));
		}
		if(!TextUtils.isEmpty(hasScrawl)){
			note.setHasScrawl(Integer.parseInt(hasScrawl));
		}
		
		note.setUpdatedTime(DateUtils.format(updatedTime, "yyyy-MM-dd HH:mm:ss"));
		
		if(flag){
			db.update(note);
		}else{
			db.save(note);
		}
	}
	
	/**
	 * 
	 * @param userid
	 * @param offset
	 * @param maxresult
	 * @param type -1全部、1最近、2分类、3搜索
	 * @return
	 */
	public List<Note> findNoteList(String userid, int offset, int maxresult, int type, String searchName) {
		// Types -1 and 1 run the same query. Type 2 sorts notes with pictures, then recordings,
		// then scrawls, then words first. Type 3 matches searchName in title or content, where %
		// or _ inside it act as wildcards. Any other type returns an empty list, and an empty
		// userid returns null.
		List<Note> noteData = null;
		if(!TextUtils.isEmpty(userid)){
			noteData = new ArrayList<Note>();
			if(type == -1){
				noteData = db.findAllByWhere(Note.class, " userId=? and deletedFlag = 0", new String[]{userid}, " createdTime desc", offset, maxresult);
			}else if(type == 1){
				noteData = db.findAllByWhere(Note.class, " userId=? and deletedFlag = 0", new String[]{userid}, "  createdTime desc", offset, maxresult);
			}else if(type == 2){
				noteData = db.findAllByWhere(Note.class, " userId=? and deletedFlag = 0", new String[]{userid}, " hasPicture desc, hasRecord desc, hasScrawl desc, hasWord desc", offset, maxresult);
			}else if(type == 3){
				noteData = db.findAllByWhere(Note.class, " userId=? and deletedFlag = 0 and (title like ? or content like ?)", new String[]{userid, "%"+searchName+"%", "%"+searchName+"%"}, " createdTime desc", offset, maxresult);
			}
			return noteData;
		}else{
			return noteData;
		}
	}

	public int getNoteCountByUserId(String userid) {
		int count = 0;
		if(!TextUtils.isEmpty(userid)){
			// Counts only notes that are not deleted, matching what findNoteList pages through.
			DbModel dbModel = db.findDbModelBySQL("select count(*) from note where userId=? and deletedFlag = 0", new String[]{userid});
			if(dbModel.get("count(*)") != null){
				count = dbModel.getInt("count(*)");
			}
		}
		return count;
	}

	public void updateNoteDeletedFlagById(String userid, String id) {
		if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(id)){
			// Stamping updatedTime in local time lets the next uploadNote, which filters on
			// updatedTime, send the deletion.
			db.update(Note.class, " deletedFlag = 1,updatedTime=datetime(CURRENT_TIMESTAMP,'localtime')", " userId=? and id=?", new Object[]{userid, id});
		}
	}

	/** Removes the scrawl picture's tag from the note's content, as ThingManager does for a thing. */
	public boolean updateNoteContentById(String userid,String id,String pictureUrl){
		// True only when the note was found and written back.
		boolean flag=false;
		if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(id)){
			Note note=findNoteByid(id);
			if(note != null){
				note.setContent(note.getContent().replace("[scrawl_picture]"+pictureUrl+"[/scrawl_picture]", ""));
				// hasScrawl is cleared only when no other scrawl tag remains in the content.
				if(!note.getContent().contains("[scrawl_picture")){
					note.setHasScrawl(0);
				}
				db.update(note);
				flag=true;
			}
		}
		return flag;
	}

	/** 上传随手记 */
	public void uploadNote(BaseActivity context, String userId, String sync_time) {
		// Soft-deleted notes are selected too, so a deletion is uploaded with its deletedFlag.
		String strWhere = " userId=?";
		String[] args = new String[]{String.valueOf(userId)};
		// Filters on updatedTime rather than createdTime, so edited notes are sent again.
		if(!TextUtils.isEmpty(sync_time)){
			strWhere += " and datetime(updatedTime) >= datetime(?)";
			args = new String[]{String.valueOf(userId), sync_time};
		}
		List<Note> list = db.findAllByWhere(Note.class, strWhere, args, " updatedTime desc");
		if(list != null && list.size() != 0){
			for(Note data : list){
				AjaxParams params = new AjaxParams();
				params.put("note.id", data.getId());
				params.put("note.userId", data.getUserId());
				params.put("note.title", data.getTitle());
				params.put("note.content", data.getContent());
				params.put("note.picture", data.getPicture());
				params.put("note.hasWord", String.valueOf(data.getHasWord()));
				params.put("note.hasPicture", String.valueOf(data.getHasPicture()));
				params.put("note.hasRecord", String.valueOf(data.getHasRecord()));
				params.put("note.hasHandwriting", String.valueOf(data.getHasHandwriting()));
				params.put("note.hasScrawl", String.valueOf(data.getHasScrawl()));
				params.put("note.createdTime", DateUtils.formatForDate(data.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
				// The field is left out when the note was never updated.
				if(data.getUpdatedTime() != null){
					params.put("note.updatedTime", DateUtils.formatForDate(data.getUpdatedTime(), "yyyy-MM-dd HH:mm:ss"));
				}
				params.put("note.deletedFlag", String.valueOf(data.getDeletedFlag()));
				
				String content = data.getContent();
				String imageName = null;
				String imageBase64Str = null;
				if(!TextUtils.isEmpty(content)){
					// Group 1 of each match is taken as a local file path. Each image is
					// re-encoded as JPEG at quality 100, and the base64 strings are joined with ▲
					// in match order.
					Pattern pattern = ImageUtils.getPattern(2);
					Matcher matcher = pattern.matcher(content);
					while(matcher.find()){
						String path = matcher.group(1);
						try {
							// decodeFile returns null for an unreadable file, so compress throws.
							// The catch skips that image and logs the error.
							Bitmap bm = BitmapFactory.decodeFile(path);
							ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
							bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							byte[] bytes = bos.toByteArray();
							if(TextUtils.isEmpty(imageBase64Str)){
								imageBase64Str = Base64.encodeToString(bytes,Base64.DEFAULT);
							}else{
								imageBase64Str += ("▲" + Base64.encodeToString(bytes,Base64.DEFAULT));
							}
							// The name follows its image, so a picture that can't be read adds
							// neither. For "/x/y/pic.jpg" this gives "pic.jpg". A path without "/"
							// is used whole. Later names are joined with ▲, in match order.
							if(TextUtils.isEmpty(imageName)){
								imageName = path.substring(path.lastIndexOf("/")+1);
							}else{
								imageName += ("▲" + path.substring(path.lastIndexOf("/")+1));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// When no picture was found, both fields are sent as null.
				params.put("note.imageName", imageName);
				params.put("note.imageBase64Str", imageBase64Str);
				context.remoteManager.dataBackUpload(params);
			}
			// Reached only when at least one note was sent.
			context.backupForupdateManager.updateFlag(userId,  "note", 0);
		}
	}
}
