/*
 * Dialog button handler whose click does nothing. It keeps a RingdroidActivity reference, but the
 * shown onClick never reads it or the dialog.
 */
package country.ring;

import android.content.DialogInterface;

class CancelClickListener
            implements android.content.DialogInterface.OnClickListener
        {

            CancelClickListener(RingdroidActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }

            final RingdroidActivity activity;
}
