/*
 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
 * creates it. The dialog and WebView calls below therefore run there, not on download threads.
 */
package country.ring;

import android.os.Handler;
import android.os.Message;

/**
 * Applies download updates posted by DownloadTask and DownloadMonitor, and search pages posted by
 * MyLibrary, switching on msg.what.
 */
class LibraryHandler extends Handler
{

    LibraryHandler(MyLibrary library)
    {
        super();
        this.library = library;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        // -2 comes from DownloadMonitor after a cancel or an unfinished download.
        case -2:
            library.cancelDialog.dismiss();
            break;

        // 1 marks a finished download. When auditing is set, the local preview opens once and the
        // flag is reset; otherwise the net preview opens. Nothing happens when cancelDialog is
        // null.
        case 1:
            if(library.cancelDialog != null)
            {
                library.cancelDialog.dismiss();
                if(library.auditing)
                {
                    library.openLocalPreview();
                    library.auditing = false;
                } else
                {
                    library.openNetPreview();
                }
            }
            break;

        // Text such as "42%" is shown only while busy, so progress messages that arrive after a
        // cancel are ignored.
        case 6:
            if(library.cancelDialog != null && library.busy)
            {
                library.cancelDialog.setMessage("Loading " + (String)msg.obj);
                library.cancelDialog.show();
            }
            break;

        case 7:
            if(library.cancelDialog != null)
                library.cancelDialog.dismiss();
            break;

        // 11 carries the search results page's URL.
        case 11:
            library.loadingDialog.show();
            library.webView.loadUrl((String)msg.obj);
            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }

    final MyLibrary library;
}
