/*
 * Cancels library downloads from a dialog button. It clears busy first, which makes
 * DownloadMonitor's loop and publishProgress stop, then calls stopDownloadThreads on the library.
 */
package country.ring;

import android.content.DialogInterface;

class CancelLoadListener
            implements android.content.DialogInterface.OnClickListener
        {

            CancelLoadListener(MyLibrary library)
            {
                this.library = library;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                library.busy = false;
                library.stopDownloadThreads();
            }

            final MyLibrary library;
        }
