/*
 * Holds public fields for one record: an id, two URLs, a type and content.
 */
package com.solrito.Zxing.entity;

public class cachedata {
	public Integer c_id;
	public String fileurl;
	public String filetype;
	public String filecontent;
	public String downurl;
}
