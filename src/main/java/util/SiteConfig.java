/*
 * Plain holder for site settings read from a remote XML document. Each field has a getter and
 * setter with no validation. Any field whose tag was absent stays null.
 */
package util;

/**
 * 站點設置類
 * 
 */
public class SiteConfig {
	/**
	 * Filled from the url element.
	 */
	private String url;
	/**
	 * Filled from the site element.
	 */
	private String site;
	/**
	 * Filled from the moreapk element.
	 */
	private String moreApk;
	/**
	 * Filled from the admobdroid element.
	 */
	private String admobDroid;

	/**
	 * These three are filled from the admobPre, admobPrelis and admobPrenet elements; tag matching
	 * is case-sensitive, so the XML must use exactly those spellings.
	 */
	private String admobPre;
	private String admobPreNet;
	private String admobPreLis;

	/**
	 * Filled from the admobfulls element.
	 */
	private String admobFulls;

	/**
	 * Filled from the admobrecord element.
	 */
	private String admobRecord;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getMoreApk() {
		return moreApk;
	}

	public void setMoreApk(String moreApk) {
		this.moreApk = moreApk;
	}

	public String getAdmobPreNet() {
		return admobPreNet;
	}

	public void setAdmobPreNet(String admobPreNet) {
		this.admobPreNet = admobPreNet;
	}

	public String getAdmobPreLis() {
		return admobPreLis;
	}

	public void setAdmobPreLis(String admobPreLis) {
		this.admobPreLis = admobPreLis;
	}

	public String getAdmobPre() {
		return admobPre;
	}

	public void setAdmobPre(String admobPre) {
		this.admobPre = admobPre;
	}

	public String getAdmobDroid() {
		return admobDroid;
	}

	public void setAdmobDroid(String admobDroid) {
		this.admobDroid = admobDroid;
	}

	public String getAdmobFulls() {
		return admobFulls;
	}

	public void setAdmobFulls(String admobFulls) {
		this.admobFulls = admobFulls;
	}

	public String getAdmobRecord() {
		return admobRecord;
	}

	public void setAdmobRecord(String admobRecord) {
		this.admobRecord = admobRecord;
	}
}
