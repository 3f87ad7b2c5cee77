/*
 * Afinal entity with only a String key and a user id. It has no accessors, so its private fields
 * can be reached only by reflection.
 */
package com.app.gotit.pojo;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Advertisement record of the user, stored by afinal in the "advertisement_record" table; only its
 * userId is used.
 */
@Table(name = "advertisement_record")
public class AdvertisementRecord {

	@Id
	private String id;

	private String userId;
}
