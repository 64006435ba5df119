/*
 * Builds list rows from a directory tree, newest entries first at each level, turning every file
 * into a map of display fields. getMyRingDirectory gives the external storage folder when storage
 * is mounted, otherwise a fixed /data path.
 */
package country.ring;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import util.DurationFormatter;

public class RingtoneFinder
{

    public RingtoneFinder()
    {
    }

    /**
     * Returns an empty list when the directory does not exist or can't be listed. Files in
     * subfolders follow at the subfolder's place. Each map holds _id (icon), _artist (empty),
     * _album (size text), _title and _dir.
     */
    public static ArrayList listRingtones(String strDir)
    {
        ArrayList list = new ArrayList();
        File file = new File(strDir);
        if(file.exists())
        {
            File files[] = file.listFiles();
            // null when the path can't be listed, e.g. a plain file.
            if(files == null)
                return list;
            FileDateComparator filecomparator = new FileDateComparator();
            // Sorting is done per directory, so the order is newest-first within each folder, not
            // across the whole tree.
            Arrays.sort(files, filecomparator);
            File myfile;
            for(int i = 0; i < files.length; i++)
            {
                myfile = files[i];
                // Anything that is not a regular file is treated as a folder and searched
                // recursively.
                if(!myfile.isFile())
                    try
                    {
                        list.addAll(listRingtones(myfile.getCanonicalPath()));
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                 else
                    try
                    {
                        HashMap hashmap = new HashMap();
                        hashmap.put("_id", Integer.valueOf(R.drawable.type_ringtone_mp3));
                        hashmap.put("_artist", "");
                        // The size text comes from the file length in bytes.
                        hashmap.put("_album", "Size: " + DurationFormatter.formatSize(myfile.length()));
                        String sFileName = myfile.getName();
                        // Only the last three characters are compared, case-sensitively:
                        // "song.mp3" gets the mp3 icon, while "SONG.MP3" or "tone.amr" get the
                        // other one. A name shorter than three characters throws, and the catch
                        // skips that file.
                        if(sFileName.substring(sFileName.length() - 3, sFileName.length()).equals("mp3"))
                        {
                            hashmap.put("_id", Integer.valueOf(R.drawable.type_ringtone_mp3));

                        }else
                        {
                            hashmap.put("_id", Integer.valueOf(R.drawable.type_ringtone_amr));
                        }
                        // The title drops the last extension and turns underscores into spaces,
                        // e.g. "my_tone.mp3" becomes "my tone". A name without a dot throws and is
                        // skipped.
                        hashmap.put("_title", sFileName.substring(0, sFileName.lastIndexOf('.')).replaceAll("_", " "));
                        hashmap.put("_dir", myfile.getCanonicalPath());
                        list.add(hashmap);

                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
  }
        }
        return list;
  }

public static String getMyRingDirectory() {
	// Both paths end with a slash, so a file name can be appended directly.
	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? (Environment
			.getExternalStorageDirectory().getPath() +"/usring/myRing/")
			: "/data/usring/myRing/";
}
}
