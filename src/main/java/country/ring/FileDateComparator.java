package country.ring;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

/**
 * Comparator that RingtoneFinder passes to Arrays.sort to order File entries by lastModified.
 * compare casts both arguments to File, so any other type throws ClassCastException.
 */
class FileDateComparator
    implements Comparator
{

        // Newest files first
        public int compareFiles(File file1, File file2)
        {
            // lastModified is 0 for a file that no longer exists, so such entries sort last.
            Date date = new Date(file1.lastModified());
            Date date1 = new Date(file2.lastModified());
            // Equal times return 0.
            if(date.before(date1))
            return 1;
            if(date.equals(date1))
            return 0;
            return -1;
        }

        @Override
        public int compare(Object obj, Object obj1)
        {
            return compareFiles((File)obj, (File)obj1);
        }


}
