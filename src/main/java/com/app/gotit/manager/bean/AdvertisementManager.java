/*
 * Copies an advertisement value object into the local Advertisement table. A row is inserted when
 * its id is new and updated otherwise. Time fields arrive as strings holding millisecond counts,
 * and each one is turned into a date through DateUtils before it is stored.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.pojo.Advertisement;
import com.app.gotit.pojo.vo.AdvertisementVo;
import com.app.gotit.utils.DateUtils;

public class AdvertisementManager extends DBDataBaseManager{

	public AdvertisementManager(Context context) {
		super(context);
	}

	/** 保存广告信息 */
	public void saveAdvertisement(AdvertisementVo vo) {
		// True when no row with the vo's id exists yet, which chooses save over update at the end.
		boolean flag;
		if(vo != null){
			Advertisement data = db.findById(vo.getId(), Advertisement.class);
			if(data == null){
				data = new Advertisement();
				flag = true;
				data.setId(vo.getId());
			}else{
				flag = false;
			}
			data.setTitle(vo.getTitle());
			data.setType(vo.getType());
			data.setContent(vo.getContent());
			data.setTag(vo.getTag());
			
			data.setPicture01(vo.getPicture01());
			data.setPicture02(vo.getPicture02());
			data.setPicture03(vo.getPicture03());
			data.setPicture04(vo.getPicture04());
			
			data.setLinkurl(vo.getLinkurl());
			// Long.valueOf throws NumberFormatException on a null, empty or non-numeric value, so
			// startTime, publishedTime and createdTime must hold millisecond counts.
			data.setStartTime(DateUtils.format(DateUtils.dateForTimeInMillis(Long.valueOf(vo.getStartTime()), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			// The end time is cleared first, so an update whose vo has no end time drops the
			// stored one instead of keeping it; updatedTime is handled the same way.
			data.setEndTime(null);
			if(!TextUtils.isEmpty(vo.getEndTime())){
				data.setEndTime(DateUtils.format(DateUtils.dateForTimeInMillis(Long.valueOf(vo.getEndTime()), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			}
			data.setState(vo.getState());
			data.setClick(vo.getClick());
			data.setPublishedTime(DateUtils.format(DateUtils.dateForTimeInMillis(Long.valueOf(vo.getPublishedTime()), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			data.setCreatedTime(DateUtils.format(DateUtils.dateForTimeInMillis(Long.valueOf(vo.getCreatedTime()), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			data.setUpdatedTime(null);
			if(!TextUtils.isEmpty(vo.getUpdatedTime())){
				data.setUpdatedTime(DateUtils.format(DateUtils.dateForTimeInMillis(Long.valueOf(vo.getUpdatedTime()), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			}
			data.setDeletedFlag(vo.getDeletedFlag());
			
			if(flag){
				db.save(data);
			}else{
				db.update(data);
			}
		}
	}

}
