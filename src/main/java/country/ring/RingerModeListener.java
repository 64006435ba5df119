package country.ring;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;

/**
 * Applies the ringer mode chosen earlier, read from ringerChoice rather than from which.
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
                AudioManager audiomanager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                switch(activity.ringerChoice)
                {
                // Index 0 sets vibrate and index 1 sets silent. Any other index
                // leaves the mode unchanged.
                case 0:
                    audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    break;

                case 1:
                    audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    break;

                default:
                    break;
                }
            }

            final MainActivity activity;
        }
