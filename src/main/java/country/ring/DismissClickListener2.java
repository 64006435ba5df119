package country.ring;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body, so clicking changes no state.
 */
class DismissClickListener2
            implements android.content.DialogInterface.OnClickListener
        {

            DismissClickListener2(MainActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }

            final MainActivity activity;
        }
