package country.ring;

import android.content.DialogInterface;

/**
 * Stores the selected item index in ringerChoice. RingerModeListener reads it when the dialog is
 * confirmed.
 */
class RingtoneChoiceListener
            implements android.content.DialogInterface.OnClickListener
        {

            RingtoneChoiceListener(MainActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                activity.ringerChoice = which;
            }

            final MainActivity activity;
        }
