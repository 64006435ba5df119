/*
 * Polls a DownloadThread every 200 ms on its own thread until progress reaches 100 or the
 * library's busy flag is cleared, relaying each reading through DownloadTask.publishProgress. It
 * then posts one final handler message: what 1 with the file name on success, otherwise what -2.
 */
package country.ring;

import android.os.Message;

import util.DownloadThread;

class DownloadMonitor
            implements Runnable
        {
            DownloadMonitor(DownloadTask task, DownloadThread download, String fileName)
            {
                this.task = task;
                this.download = download;
                this.fileName = fileName;
            }

            @Override
            public void run()
            {
                do
                {
                    if(download.getProgress() >= 100 || !task.library.busy)
                        break;
                    try
                    {
                        Thread.sleep(200L);
                        task.publishProgress(download.getProgress());
                    }
                    catch(InterruptedException e)
                    {
                        // An interrupt posts what -1 and polling carries on; LibraryHandler's
                        // switch sends -1 to its empty default.
                        Message message = new Message();
                        message.what = -1;
                        task.library.handler.sendMessage(message);
                    }
                } while(true);
                Message msg = new Message();
                // Both conditions are checked again, so progress 100 reached after a cancel still
                // takes the -2 branch.
                if(download.getProgress() == 100 && task.library.busy)
                {
                    msg.what = 1;
                    msg.obj = fileName;
                } else
                {
                    msg.what = -2;
                    task.library.cancelDialog.dismiss();
                }
                task.library.handler.sendMessage(msg);
            }

            final DownloadTask task;
            final String fileName;
            final DownloadThread download;
        }
