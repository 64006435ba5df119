/*
 * Downloads an XML document over HTTP and builds a SiteConfig from it. fetchSites opens a GET
 * connection with two-second connect and read timeouts and passes the stream to parseSites. Once
 * the stream is open, both the stream and the connection are closed even when parsing throws.
 * parseSites walks the pull-parser events, creates the config at the sites start tag and fills
 * fields from the known child tags.
 */
package util;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 讀取站點相關設置，讀取XML解析得到
 */
public class SiteConfigLoader {

	public static SiteConfig fetchSites() throws IOException,
			XmlPullParserException {
		URL url = new URL("http://www.apps.example//center/zooringnew/ringsite613.xml");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(2000);// 設置超時時間
		connection.setReadTimeout(2000);
		connection.setRequestMethod("GET");// 提交模式
		// Network failures and timeouts surface here as IOException to the caller.
		InputStream stream = connection.getInputStream();
		try {
			return parseSites(stream);
		} finally {
			stream.close();
			connection.disconnect();
		}
	}

	private static SiteConfig parseSites(InputStream stream)
			throws IOException, XmlPullParserException {
		SiteConfig siteConfig = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(stream, "UTF-8");
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tagName = pullParser.getName();
				if ("sites".equals(tagName)) {
					siteConfig = new SiteConfig();
				}
				// Child tags seen before a sites element are skipped, and a later sites element
				// replaces the config built so far.
				if(siteConfig!=null){
					if ("site".equals(tagName)) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the following next call moves past it.
						siteConfig.setSite(pullParser.nextText());
					}
					if ("url".equals(tagName)) {
						siteConfig.setUrl(pullParser.nextText());
					}
					if ("moreapk".equals(tagName)) {
						siteConfig.setMoreApk(pullParser.nextText());
					}
					if ("admobdroid".equals(tagName)) {
						siteConfig.setAdmobDroid(pullParser.nextText());
					}
					if("admobPre".equals(tagName)){
						siteConfig.setAdmobPre(pullParser.nextText());
					}
					if("admobPrelis".equals(tagName)){
						siteConfig.setAdmobPreLis(pullParser.nextText());
					}
					if("admobPrenet".equals(tagName)){
						siteConfig.setAdmobPreNet(pullParser.nextText());
					}
					if("admobfulls".equals(tagName)){
						siteConfig.setAdmobFulls(pullParser.nextText());
					}
					if("admobrecord".equals(tagName)){
						siteConfig.setAdmobRecord(pullParser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("sites".equals(pullParser.getName())) {
				}
				break;
			default:
				break;
			}
			eventType = pullParser.next();
		}
		// Returns null when the document contains no sites element.
		return siteConfig;
	}
}
