/*
 * Starts a multi-threaded download from three AsyncTask arguments into a temp folder and registers
 * the DownloadThread with the library. Polling is then handed to a DownloadMonitor thread.
 * Progress reaches the UI as what-6 messages to the library handler.
 */
package country.ring;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;

import util.DownloadThread;

class DownloadTask extends AsyncTask
    {

        /**
         * Runs on the background and monitor threads. When busy is false it dismisses cancelDialog
         * and posts nothing; otherwise progress 42 becomes what 6 with obj "42%", which
         * LibraryHandler shows as "Loading 42%".
         */
        protected void publishProgress(int progress)
        {
            if(!library.busy)
            {
                library.cancelDialog.dismiss();
                return;
            }
            Message message = new Message();
            message.what = 6;
            message.obj = progress + "%";
            library.handler.sendMessageDelayed(message, 0L);


        }

        @Override
        protected Object doInBackground(Object params[])
        {
            // busy is set first so that the publishProgress(0) call and the monitor both see a
            // running download.
            library.busy = true;
            String path;
            // When external storage is mounted the temp folder sits under its root; otherwise a
            // fixed /data path is used.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                path = Environment.getExternalStorageDirectory().getPath() + "/usring/temp/";
            }else
            {
                path = "/data/usring/temp/";
            }
            // params[2] is the thread count as a decimal string, and parseInt throws on anything
            // else. params[1] doubles as the file name.
            int threadNum = Integer.parseInt((String)params[2]);
            System.out.println(params[0]);
            System.out.println(params[1]);
            System.out.println(path);
            String fileName = (String)params[1];
            DownloadThread download = new DownloadThread(threadNum, (String)params[0], (String)params[1], path);
            library.downloadThreads.add(download);
            download.start();
            publishProgress(0);
            new Thread(new DownloadMonitor(this, download, fileName)).start();
            // Returns as soon as the threads start. The outcome arrives only through the monitor's
            // handler messages.
            return true;
        }

        final MyLibrary library;

        DownloadTask(MyLibrary library)
        {
            super();
            this.library = library;
        }
}
