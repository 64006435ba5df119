package country.ring;

import android.content.DialogInterface;
import android.media.AudioManager;

/**
 * Applies the ringer mode chosen earlier, read from tabIndex rather than from which.
 */
class RingerModeListener
            implements android.content.DialogInterface.OnClickListener
        {

            RingerModeListener(MainActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                AudioManager audiomanager = (AudioManager)activity.getSystemService("audio");
                switch(activity.tabIndex)
                {
                // Index 0 sets vibrate (mode 1) and index 1 sets silent (mode 0). Any other index
                // leaves the mode unchanged.
                case 0:
                    audiomanager.setRingerMode(1);
                    break;

                case 1:
                    audiomanager.setRingerMode(0);
                    break;

                default:
                    break;
                }
            }

            final MainActivity activity;
        }
