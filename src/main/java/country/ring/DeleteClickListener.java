/*
 * Deletes the ringtone file behind one row of RingdroidActivity's list after a dialog
 * confirmation. The path comes from the row map's _dir entry. The same row object is dropped from
 * the four lists the activity keeps, and the adapter refreshed, only when the path is an existing
 * regular file and the delete succeeds. Otherwise a failure toast is shown.
 */
package country.ring;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import util.Logger;

class DeleteClickListener
            implements android.content.DialogInterface.OnClickListener
        {

            DeleteClickListener(RingdroidActivity activity, int position)
            {
                this.activity = activity;
                this.position = position;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                 try
                 {
                    Logger.debug("paramInt2", "" + which);
                    // A row without _dir gives null here, so the length check below throws and the
                    // outer catch prints it without any toast.
                    String strDir = (String)((HashMap)activity.allRingtones.get(position)).get("_dir");

                    Logger.debug("strDir", strDir);
                    // An empty path ends the click silently, with no toast.
                    if(strDir.length() <= 0) {
                        return;

                     }

                    File file = new File(strDir);
                    try
                    {
                        if(file.isFile() && file.exists() && file.delete())
                        {
                            // The row object is removed from every list, wherever it stands there.
                            Object row = activity.allRingtones.get(position);
                            activity.allRingtones.remove(row);
                            activity.visibleBackup.remove(row);
                            activity.allBackup.remove(row);
                            activity.visibleRingtones.remove(row);
                            // The refresh comes after all four removals so the adapter redraws
                            // without the deleted row.
                            activity.adapter.notifyDataSetChanged();
                            Toast.makeText(activity, R.string.tip_delete_success, Toast.LENGTH_SHORT).show();

                            return;
                        }
                        // Reached when the path is not an existing regular file or can't be deleted.
                        Toast.makeText(activity, R.string.tip_delete_txt, Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                        Toast.makeText(activity, R.string.tip_delete_txt, Toast.LENGTH_SHORT).show();
                    }


                 }
                 catch(Exception e)
                 {
                     e.printStackTrace();

                 }
            }

            final RingdroidActivity activity;
            final int position;
        }
