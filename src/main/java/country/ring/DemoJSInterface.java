/*
 * Lets page scripts in MyLibrary's WebView start a ringtone download: audit saves into the templis
 * folder and sets auditing, while download saves into myRing. Both calls ignore pages outside
 * siteUrl and choose external storage or a /data fallback. They record the target path in
 * MyLibrary.currentRingFile, then pass url, path and "3" to a DownloadTask.
 */
package country.ring;

import android.os.Environment;
import android.webkit.JavascriptInterface;

public class DemoJSInterface
{

    final MyLibrary library;

    @JavascriptInterface
    public void audit(String url)
    {
        if(!library.pageUrl.startsWith(library.siteUrl))
            return;
        library.auditing = true;
        DownloadTask downloadtask = new DownloadTask(library);
        Object params[] = new Object[3];
        params[0] = url;
        String path;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            path = Environment.getExternalStorageDirectory().getPath() + "/usring/templis/";
        } else
        {
            path = "/data/usring/templis/";
        }
        // The file name is the text after the last slash, so a URL ending in /tones/bell.mp3 gives
        // templis/bell.mp3. A URL with no slash is used whole, because lastIndexOf returns -1.
        path = path + url.substring(1 + url.lastIndexOf('/'));
        library.currentRingFile = path;
        params[1] = path;
        params[2] = String.valueOf(3);
        downloadtask.execute(params);
    }

    @JavascriptInterface
    public void download(String url)
    {
        if(!library.pageUrl.startsWith(library.siteUrl))
            return;
        DownloadTask downloadtask = new DownloadTask(library);
        Object params[] = new Object[3];
        params[0] = url;
        String path;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            path = Environment.getExternalStorageDirectory().getPath() + "/usring/myRing/";
        } else
        {
            path = "/data/usring/myRing/";
        }
        path = path + url.substring(1 + url.lastIndexOf('/'));
        library.currentRingFile = path;
        params[1] = path;
        params[2] = String.valueOf(3);
        downloadtask.execute(params);
    }

    public DemoJSInterface(MyLibrary library)
    {
        this.library = library;
    }
}
