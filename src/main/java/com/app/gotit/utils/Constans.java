package com.app.gotit.utils;

public class Constans {
	
	/**
	 * 需要自动备份的表<br/>
	 * 1、thing 事项<br/>
	 * 2、reminder 提醒<br/>
	 * 3、note 记事<br/>
	 * 4、settings 程序设置项<br/>
	 * 5、user 个人信息 <br/>
	 * 6、log 日志<br/>
	 * 7、notice 通行证<br/>
	 * 8、notice_record 通行证记录<br/>
	 * 9、vote 打分表<br/>
	 * 10、vote_record 打分表记录<br/>
	 * 11、vote_items 打分表项目<br/>
	 * 12、advertisement_record 广告记录<br/>
	 * 13、baidu_record 百度统计记录<br/>
	 */
	public final static String BACKUP_DOWN_TYPE = "thing|reminder|note|settings|user|log|notice|"
			+ "notice_record|vote|vote_record|vote_items|advertisement_record|baidu_record";
	
	/**
	 * Every endpoint below is built from this base, so changing it moves them all together. It is
	 * read once from the system property "gotit.domain" and defaults to https://203.0.113.10, so
	 * sign-in, sign-up and backups travel encrypted.
	 * BACKUP_DOWN_TYPE above lists table names separated by "|".
	 */
	public final static String DOMAIN = System.getProperty("gotit.domain", "https://203.0.113.10");
	
	public final static String SIGNIN = DOMAIN + "/a/u/login";
	public final static String SIGNUP = DOMAIN + "/a/u/signup";
	
	public final static String UPDATE_PATH = DOMAIN+"/xml/version.xml";
	
	public final static String DATA_BACK_UPLOAD = DOMAIN+"/backup/data/backup";
	
	public final static String DATA_TO_DOWN = DOMAIN+"/backup/data/down/to";
	
	public final static String DATA_IS_DOWN = DOMAIN+"/backup/data/down/is";
	
	public final static String DATA_DOWN = DOMAIN+"/backup/data/down";
	
}
