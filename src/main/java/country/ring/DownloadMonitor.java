package country.ring;

import android.os.Message;

import java.util.Date;

import util.DownloadThread;

/**
 * Polls the download every 200 ms. It stops once progress reaches 100 or busy is cleared, then
 * posts the result.
 */
class DownloadMonitor
            implements Runnable
        {
            DownloadMonitor(DownloadTask inner, DownloadThread download, String fileName)
            {
                this.inner = inner;
                this.download = download;
                this.fileName = fileName;
            }

            @Override
            public void run()
            {
                new Date().getTime();
                do
                {
                    if(download.getProgress() >= 100 || !inner.library.busy)
                        break;
                    try
                    {
                        Thread.sleep(200L);
                        inner.publishProgress(download.getProgress());
                    }
                    catch(InterruptedException _ex)
                    {
                        // An interrupt posts what -1 and polling continues.
                        Message message = new Message();
                        message.what = -1;
                        inner.library.searchHandler.sendMessage(message);
                    }
                } while(true);
                Message msg = new Message();
                // Success needs progress exactly 100 with busy still set, and carries the file
                // name. Anything else posts -2.
                if(download.getProgress() == 100 && inner.library.busy)
                {
                    msg.what = 1;
                    msg.obj = fileName;
                } else
                {
                    msg.what = -2;
                    inner.library.cancelDialog.dismiss();
                }
                inner.library.searchHandler.sendMessage(msg);
            }

            final DownloadTask inner;
            final String fileName;
            final DownloadThread download;
        }
