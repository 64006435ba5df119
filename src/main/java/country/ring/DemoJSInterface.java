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
        boolean flag = false;
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED))
        {
            flag = true;
        }
        String path = null;
        if(flag)
        {
            path = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getPath()).append("/usring/templis/").toString();
        } else
        {
            path = "/data/usring/templis/";
        }
        path = (new StringBuilder()).append(path).append(url.substring(1 + url.lastIndexOf('/'))).toString();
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
        boolean flag = false;
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED))
        {
            flag = true;
        }
        String path = null;
        if(flag)
        {
            path = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getPath()).append("/usring/myRing/").toString();
        } else
        {
            path = "/data/usring/myRing/";
        }
        path = (new StringBuilder()).append(path).append(url.substring(1 + url.lastIndexOf('/'))).toString();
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
