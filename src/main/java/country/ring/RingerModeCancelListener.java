/*
 * Dialog button handler whose click does nothing; it holds a MainActivity reference that the shown
 * onClick never reads.
 */
package country.ring;

import android.content.DialogInterface;

class RingerModeCancelListener
            implements android.content.DialogInterface.OnClickListener
        {

            RingerModeCancelListener(MainActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }

            final MainActivity activity;
        }
