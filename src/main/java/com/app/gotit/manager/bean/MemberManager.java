/*
 * Reads and orders Member rows. Unlike the other managers it opens a FinalDb on every call instead
 * of extending DBDataBaseManager. Saving goes through DBDataBaseUtils.
 */
package com.app.gotit.manager.bean;

import android.content.Context;

import com.app.gotit.pojo.Member;
import com.app.gotit.utils.DBDataBaseUtils;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class MemberManager{
	
	private Context context;
	
	public MemberManager(Context context){
		this.context = context;
	}
	
	/** 保存用户信息 */
	public void saveMessage(Member member) {
		DBDataBaseUtils.createDateBase(context, member);
	}

	public Member find() {
		FinalDb db = FinalDb.create(context);
		List<Member> all = db.findAll(Member.class, null);
		if(all != null && all.size() > 0){
			// Returns the first row in the table's default order, or null when the table is empty.
			return all.get(0);
		}else{ 
			return null;
		}
	}

	public List<Member> findList() {
		FinalDb db = FinalDb.create(context);
		return db.findAll(Member.class, "displayorder asc", null);
	}

	public int getMaxNum() {
		FinalDb db = FinalDb.create(context);
		DbModel dbModel = db.findDbModelBySQL("select max(displayorder) from Member", null);
		
		int num = 0 ;
		// max() over an empty table yields null, so the result stays 0.
		if(dbModel.get("max(displayorder)") != null){
			num = dbModel.getInt("max(displayorder)");
		}
		return num;
	}

	/**
	 * Moving up from 5 to 2 shifts rows 2..4 down the list to 3..5. Moving down from 2 to 5 shifts
	 * rows 3..5 to 2..4. The moved row is set last, because setting it first would put it inside
	 * the shifted range and bump it again. Equal positions take the else branch, whose range
	 * (old+1 to old) matches nothing.
	 */
	public void updateDisplayOrder(int oldPosition, int nowPosition, int id) {
		FinalDb db = FinalDb.create(context);
		String sql = "";
		if(oldPosition > nowPosition){//向上移动
			sql += " displayorder = displayorder + 1 where displayorder BETWEEN "+nowPosition+" AND "+ (oldPosition-1);
		}else{//向下移动
			sql += " displayorder = displayorder - 1 where displayorder BETWEEN "+(oldPosition+1)+" AND "+ nowPosition;
		}
		db.updateBySQL(new Member(), sql);
		
		sql = " displayorder = "+nowPosition+" where id="+id;
		db.updateBySQL(new Member(), sql);
	}
	
}
