/*
 * Makes the file at library.currentRingFile the default sound of the kind stored in library.index:
 * 0 ringtone, 1 notification, 2 alarm. Each branch inserts a MediaStore audio row with exactly one
 * of the is_ringtone, is_notification or is_alarm flags true. It then passes the returned content
 * URI to RingtoneManager.setActualDefaultRingtoneUri. The branches differ only in flag, type
 * constant and toast text, so a change to one usually belongs in all three.
 */
package country.ring;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

class SetRingtoneListener
            implements android.content.DialogInterface.OnClickListener
        {

            SetRingtoneListener(MyLibrary library)
            {
                this.library = library;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The button's which is ignored; the kind comes from index. An index outside 0 to
                // 2 does nothing and shows no toast.
                switch(library.index)
                {
                case 0:
                    // currentRingFile must be set by now, since new File with a null path throws.
                    File file = new File(library.currentRingFile);
                    if(file.isFile() && file.exists())
                    {
                        ContentValues values = new ContentValues();
                        // _data holds the absolute path that the MediaStore row points to; title
                        // is the file name with its extension, e.g. "tone.mp3".
                        values.put("_data", file.getAbsolutePath());
                        values.put("title", file.getName());
                        values.put("_size", Long.valueOf(file.length()));
                        // The MIME type is always audio/mp3, whatever the file's extension.
                        values.put("mime_type", "audio/mp3");
                        values.put("is_ringtone", Boolean.valueOf(true));
                        values.put("is_notification", Boolean.valueOf(false));
                        values.put("is_alarm", Boolean.valueOf(false));
                        values.put("is_music", Boolean.valueOf(false));
                        // getContentUriForPath chooses the audio table that matches where the path
                        // lies.
                        Uri uri = android.provider.MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                        // insert returns the new row's content URI, and that URI, not the file
                        // path, is what becomes the default.
                        Uri uri2 = library.getContentResolver().insert(uri, values);
                        RingtoneManager.setActualDefaultRingtoneUri(library, RingtoneManager.TYPE_RINGTONE, uri2);

                        Toast.makeText(library, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached when currentRingFile is missing or names a directory.
                    Toast.makeText(library, R.string.tip_set_ring_failed, Toast.LENGTH_SHORT).show();
                    return;

                case 1:
                     File file1 = new File(library.currentRingFile);
                     if(file1.isFile() && file1.exists())
                     {
                         ContentValues values2 = new ContentValues();
                         values2.put("_data", file1.getAbsolutePath());
                         values2.put("title", file1.getName());
                         values2.put("_size", Long.valueOf(file1.length()));
                         values2.put("mime_type", "audio/mp3");
                         // Only is_notification is true here, so the row is marked as a
                         // notification sound.
                         values2.put("is_ringtone", Boolean.valueOf(false));
                         values2.put("is_notification", Boolean.valueOf(true));
                         values2.put("is_alarm", Boolean.valueOf(false));
                         values2.put("is_music", Boolean.valueOf(false));
                         Uri uri1 = android.provider.MediaStore.Audio.Media.getContentUriForPath(file1.getAbsolutePath());
                         Uri uri3 = library.getContentResolver().insert(uri1, values2);
                         RingtoneManager.setActualDefaultRingtoneUri(library, RingtoneManager.TYPE_NOTIFICATION, uri3);
                        Toast.makeText(library, R.string.tip_set_notification_success, Toast.LENGTH_SHORT).show();
                        return;
                     }

                     Toast.makeText(library, R.string.tip_set_notification_failed, Toast.LENGTH_SHORT).show();
                     return;
                case 2:
                     File file2 = new File(library.currentRingFile);
                     if(file2.isFile() && file2.exists())
                     {
                        ContentValues values1 = new ContentValues();
                        values1.put("_data", file2.getAbsolutePath());
                        values1.put("title", file2.getName());
                        values1.put("_size", Long.valueOf(file2.length()));
                        values1.put("mime_type", "audio/mp3");
                        values1.put("is_ringtone", Boolean.valueOf(false));
                        values1.put("is_notification", Boolean.valueOf(false));
                        // Only is_alarm is true in this branch, matching TYPE_ALARM below.
                        values1.put("is_alarm", Boolean.valueOf(true));
                        values1.put("is_music", Boolean.valueOf(false));
                        Uri uri4 = android.provider.MediaStore.Audio.Media.getContentUriForPath(file2.getAbsolutePath());
                        Uri uri5 = library.getContentResolver().insert(uri4, values1);
                        RingtoneManager.setActualDefaultRingtoneUri(library, RingtoneManager.TYPE_ALARM, uri5);
                        Toast.makeText(library, R.string.tip_set_alarm_success, Toast.LENGTH_SHORT).show();
                        return;
                     }

                     Toast.makeText(library, R.string.tip_set_alarm_failed, Toast.LENGTH_SHORT).show();
                     return;
                default:
                    break;
                }
            }

            final MyLibrary library;
        }
