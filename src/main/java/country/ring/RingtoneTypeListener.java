/*
 * Records the clicked item index in library.index; SetRingtoneListener reads it to choose ringtone
 * (0), notification (1) or alarm (2).
 */
package country.ring;

import android.content.DialogInterface;

class RingtoneTypeListener
            implements android.content.DialogInterface.OnClickListener
        {

            RingtoneTypeListener(MyLibrary library)
            {
                this.library = library;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                library.index = which;
            }

            final MyLibrary library;
        }
