package com.solrito.Zxing.entity;

/**
 * One row of the books table of coolpai_db. DBHelper maps the public fields, by lower-cased name,
 * to the columns, so every public field here is a column.
 */
public class Books {
	public Integer id;
	public String s, image_url, info_id, t, bn, search_time, isbn, issn, an, aw,
			p, dp, jp, ap, ad1, ad2, ad3;

	public Books() {
	}

	/**
	 * The order of BaseDao.searchInfo: info_id is the record's "id" in the reply.
	 */
	public Books(String bn, String isbn, String issn, String an, String aw,
			String p, String dp, String jp, String ap, String ad1, String ad2,
			String ad3, String info_id, String s, String t) {
		this.bn = bn;
		this.isbn = isbn;
		this.issn = issn;
		this.an = an;
		this.aw = aw;
		this.p = p;
		this.dp = dp;
		this.jp = jp;
		this.ap = ap;
		this.ad1 = ad1;
		this.ad2 = ad2;
		this.ad3 = ad3;
		this.info_id = info_id;
		this.s = s;
		this.t = t;
	}

	public String getBn() {
		return bn;
	}

	public void setBn(String bn) {
		this.bn = bn;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getSearch_time() {
		return search_time;
	}

	public void setSearch_time(String search_time) {
		this.search_time = search_time;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
}
