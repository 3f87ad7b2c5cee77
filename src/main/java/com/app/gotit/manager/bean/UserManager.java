/*
 * Local user records and the hand-off to TaskUtil for sign-up and sign-in. signup and signin check
 * their input and return a map whose "r" entry holds a status code (3 empty login, 4 empty
 * password, 0 login taken, -1 passed on). The actual work goes to taskUtil.userInfoThead, together
 * with the db handle. saveUser(Map) only builds the User, and the caller decides what happens to
 * it. updateUser uploads the most recently active unlocked user. updateNewUserId swaps the local
 * user row for one built from a UserVo and rewrites userId in the related tables.
 */
package com.app.gotit.manager.bean;

import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.AdvertisementRecord;
import com.app.gotit.pojo.Advice;
import com.app.gotit.pojo.BaiduRecord;
import com.app.gotit.pojo.Log;
import com.app.gotit.pojo.Note;
import com.app.gotit.pojo.NoticeRecord;
import com.app.gotit.pojo.Reminder;
import com.app.gotit.pojo.Reply;
import com.app.gotit.pojo.Settings;
import com.app.gotit.pojo.Thing;
import com.app.gotit.pojo.User;
import com.app.gotit.pojo.UserBackupCheck;
import com.app.gotit.pojo.UserBackupForupdate;
import com.app.gotit.pojo.UserBackupRecord;
import com.app.gotit.pojo.VoteRecord;
import com.app.gotit.pojo.vo.UserVo;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.Md5Util;
import com.app.gotit.utils.TaskUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.http.AjaxParams;

/**
 * 业务层 用户
 *
 */
public class UserManager extends DBDataBaseManager {

	/**
	 * Created once per manager from the activity and used only by signup and signin.
	 */
	private TaskUtil taskUtil;
	
	public UserManager(BaseActivity context) {
		super(context);
		// The TaskUtil needs the activity, which is why this constructor takes a BaseActivity
		// rather than a plain Context.
		taskUtil=new TaskUtil(context);
	}
	
	
	/**
	 * 通过UUID查找用户
	 * @param id 用户ID
	 * @return User 用户信息
	 */
	public User getUserById(String id) {
		if(TextUtils.isEmpty(id)){
			return null;
		}
		return db.findById(id, User.class);
	}

	/**
	 * 通过登录ID查找用户
	 * @param loginId 登录ID
	 * @return User 用户信息
	 */
	public User getUserByLoginId(String loginId){
		User user = null;
		if(!TextUtils.isEmpty(loginId)){
			// If several rows share a loginId, the first one the query returns is used.
			List<User> list = db.findAllByWhere(User.class, " loginId=?", new String[]{loginId});
			if(list!= null && list.size()>0){
				user = list.get(0);
			}
		}
		return user;
	}
	

    /**
     * 查找用户登录ID是否存在
     * @param loginId 登录ID
     * @return long 存在的条数
     */
    public long isExistsLoginId(String loginId) {
    	long count = 0;
    	if(TextUtils.isEmpty(loginId)){
    		return count;
    	}
        // The count is read from the column named "count(*)"; a null there leaves 0.
        DbModel dbModel = db.findDbModelBySQL("select count(*) from user where loginId=?", new String[]{loginId});
        if(dbModel.get("count(*)") != null){
        	count = dbModel.getInt("count(*)");
        }
        return count;
    }
	

	/**
	 * 保存用户简单信息
	 * @param id 用户ID
	 */
	public void saveUser(String id) {
		//首先判断当前用户信息是否存在
		User user = getUserById(id);
		// A new user gets regdate and lastTime both set to the current time; an existing one only
		// has lastTime refreshed.
		if(user == null){
			//保存用户ID在本机
			user = new User();
			user.setId(id);
			user.setRegdate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			user.setLastTime(user.getRegdate());
			db.save(user);
		}else{
			user.setLastTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			db.update(user);
		}
	}

	/**
	 * 注册
	 * @param params
	 * @return
	 */
	public Map<String, Integer> signup(Map<String, String> params){
		Map<String, Integer> result = new HashMap<String, Integer>();
		String loginId = params.get("loginId");
		String passwd = params.get("passwd");
		if(TextUtils.isEmpty(loginId)){
			result.put("r", 3);
		} else if(TextUtils.isEmpty(passwd)) {
			result.put("r", 4);
		} else {
			// Only the local table is checked, so "0" means the login is already on this device.
			if(isExistsLoginId(loginId) != 0){
				result.put("r", 0);
			} else {
				// save_result's "temp" is true when a local row with that id already existed; the
				// string round trip below gives that same boolean back.
				Map<String, Object> save_result = saveUser(params);
				User user = (User)save_result.get("user");
				// The IP argument is the fixed loopback text, and the User built by saveUser is
				// passed along with the db.
				taskUtil.userInfoThead(user.getId(),loginId, passwd,"127.0.0.1", "signup",Boolean.valueOf(String.valueOf(save_result.get("temp"))),db,user);
				result.put("r", -1);
			}
		}
		return result;
	}
	

	/**
	 * 保存用户信息
	 * @param params
	 * @return
	 */
	public Map<String, Object> saveUser(Map<String, String> params) {
		// Builds or loads the User but never calls db.save or db.update; it returns the object and
		// the existing-row flag.
		Map<String, Object> result = new HashMap<String, Object>();
        //接收参数
		String id = params.get("id");
		String loginId = params.get("loginId");
		String passwd = params.get("passwd");
		String province = params.get("province");
		String city = params.get("city");
		String nickname = params.get("nickname");
		String userType = params.get("userType");
		String userLevel = params.get("userLevel");
		String gender = params.get("gender");
		String birthday = params.get("birthday");
		String face = params.get("face");
		String email = params.get("email");
		String phoneNumber = params.get("phoneNumber");
		String phoneVerified = params.get("phoneVerified");
		String emailVerified = params.get("emailVerified");
        String lockState = params.get("lockState");
        String regdate = params.get("regdate");
        String lastTime = params.get("lastTime");
        boolean temp = true;
        //保存用户简单信息
		User user = getUserById(id);
		if(user == null){
			temp = false;
			user = new User();
			user.setId(id);
		}
        //设置内容
        user.setLoginId(loginId);
		user.setRegdate(DateUtils.format(regdate, "yyyy-MM-dd HH:mm:ss"));
		// The stored password is Md5Util.md5 of loginId followed by passwd, so a change of loginId
		// also changes the hash.
		user.setPasswd(Md5Util.md5(loginId + passwd));
		// As in ThingManager.editThing, numeric fields change only when their key holds text, and
		// non-numeric text throws from Integer.parseInt.
		if(TextUtils.isEmpty(province) == false){
			user.setProvince(Integer.parseInt(province));
		}
		if(TextUtils.isEmpty(city) == false){
			user.setCity(Integer.parseInt(city));
		}
		user.setNickname(nickname);
		if(TextUtils.isEmpty(userType) == false){
			user.setUserType(Integer.parseInt(userType));
		}
		if(TextUtils.isEmpty(userLevel) == false){
			user.setUserLevel(Integer.parseInt(userLevel));
		}
		if(TextUtils.isEmpty(gender) == false){
			user.setGender(Integer.parseInt(gender));
		}
		user.setBirthday(birthday);
		user.setFace(face);
		user.setEmail(email);
		user.setPhoneNumber(phoneNumber);
		if(TextUtils.isEmpty(phoneVerified) == false){
			user.setPhoneVerified(Integer.parseInt(phoneVerified));
		}
		if(TextUtils.isEmpty(emailVerified) == false){
			user.setEmailVerified(Integer.parseInt(emailVerified));
		}
		if(TextUtils.isEmpty(lockState) == false){
			user.setLockState(Integer.parseInt(lockState));
		}
		user.setLastTime(DateUtils.format(lastTime, "yyyy-MM-dd HH:mm:ss"));
		result.put("user", user);
		result.put("temp", temp);
		return result;
	}
	
	/**
	 * 登录
	 * @param loginId
	 * @param loginPaw
	 * @return
	 */
	public Map<String, Integer> signin(String loginId, String loginPaw){
		Map<String, Integer> result = new HashMap<String, Integer>();
		if(TextUtils.isEmpty(loginId)){
			result.put("r", 3);
		} else if(TextUtils.isEmpty(loginPaw)){
			result.put("r", 4);
		} else{
			// user is null when the login is unknown on this device; the raw password, not its
			// hash, is passed on.
			User user =getUserByLoginId(loginId);
			taskUtil.userInfoThead(null,loginId, loginPaw,"127.0.0.1", "signin",false,db,user);	
			result.put("r", -1);
		}
		return result;
	}
	
	/**
	 * 
	 * 更新用户信息
	 * @param context
	 * @param sync_time
	 */
	public void updateUser(BaseActivity context, String sync_time){
			// Only users with lockState 0 are looked at, optionally limited to those active since
			// sync_time.
			String strWhere ="lockState=0";
	        if (!TextUtils.isEmpty(sync_time)) {
	            strWhere += " and datetime(lastTime) >= datetime('" + sync_time.replace("'", "''") + "')";
	        }
	        List<User> list = db.findAllByWhere(User.class, strWhere, null, " lastTime desc");
	        if (list == null || list.size() == 0) {
	            return;
	        }
	        // Only the user with the latest lastTime is uploaded, even when several rows match.
	        User user=list.get(0);
	        AjaxParams params=new AjaxParams();
	        params.put("user.id", user.getId());
	        params.put("user.loginId", user.getLoginId());
	        params.put("user.passwd", user.getPasswd());
	        params.put("user.province", String.valueOf(user.getProvince()));
	        params.put("user.city", String.valueOf(user.getCity()));
	        params.put("user.nickname", user.getNickname());
	        params.put("user.userType", String.valueOf(user.getUserType()));
	        params.put("user.userLevel", String.valueOf(user.getUserLevel()));
	        params.put("user.gender", String.valueOf(user.getGender()));
	        params.put("user.birthday", user.getBirthday());
	        params.put("user.face", user.getFace());
	        params.put("user.email", user.getEmail());
	        params.put("user.phoneNumber", user.getPhoneNumber());
	        params.put("user.phoneVerified", String.valueOf(user.getPhoneVerified()));
	        params.put("user.emailVerified", String.valueOf(user.getEmailVerified()));
	        params.put("user.lockState", String.valueOf(user.getLockState()));
	        params.put("user.regdate", DateUtils.formatForDate(user.getRegdate(), "yyyy-MM-dd HH:mm:ss"));
	        params.put("user.lastTime", DateUtils.formatForDate(user.getLastTime(), "yyyy-MM-dd HH:mm:ss"));
	        context.remoteManager.dataBackUpload(params);
	        // The flag is reset for the uploaded user's id, with 0 for the "user" table.
	        context.backupForupdateManager.updateFlag(user.getId(), "user", 0);
		
	}

	/**
	 * 用本地用户ID替换为新的用户ID
	 */
	public void updateNewUserId(String ID, UserVo vo){
		if(!TextUtils.isEmpty(ID)){
			User user=getUserById(ID);
			if(user != null){
				// The old row is deleted before the new one is saved, so the local user table
				// never holds both ids.
				db.delete(user);
				User newUser = new User();
				// Only the fields the UserVo supplies are copied; province, city, contact details
				// and verification flags are not carried over.
				newUser.setId(vo.getId());
				newUser.setLoginId(vo.getLoginId());
				newUser.setPasswd(vo.getPasswd());
				newUser.setNickname(vo.getNickname());
				newUser.setUserType(vo.getUserType());
				newUser.setUserLevel(vo.getUserLevel());
				newUser.setGender(vo.getGender());
				newUser.setLockState(vo.getLockState());
				newUser.setChannel(vo.getChannel());
				newUser.setRegdate(DateUtils.format(vo.getRegdate(), "yyyy-MM-dd HH:mm:ss"));
				newUser.setLastTime(DateUtils.format(vo.getLastTime(), "yyyy-MM-dd HH:mm:ss"));
				db.save(newUser);
				// Each call passes "userId=?" as the set text with vo's id bound to it and null as
				// the where text; the old ID is not used as a condition.
				db.update(Log.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(Thing.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(Reminder.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(Note.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(NoticeRecord.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(VoteRecord.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(AdvertisementRecord.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(Advice.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(Reply.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(BaiduRecord.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(Settings.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(UserBackupCheck.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(UserBackupRecord.class,"userId=?",null,new Object[]{vo.getId()});
				db.update(UserBackupForupdate.class,"userId=?",null,new Object[]{vo.getId()});


			}
		}

	}
	
	
	
}
