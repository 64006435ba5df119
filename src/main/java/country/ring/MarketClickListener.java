/*
 * Handles a three-item list dialog on MainActivity. Item 0 opens this app's market page and item 1
 * searches the market for the publisherId given at construction. Item 2 clears temp files. Each of
 * the three then finishes the activity.
 */
package country.ring;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketClickListener
            implements android.content.DialogInterface.OnClickListener
        {

            MarketClickListener(MainActivity activity, String publisherId)
            {
                this.activity = activity;
                this.publisherId = publisherId;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch(which)
                {
                case 0:
                {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    activity.startActivity(intent1);
                    activity.finish();
                    break;
                }

                case 1:
                {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisherId));
                    activity.startActivity(intent2);
                    activity.finish();
                    break;
                }

                case 2:
                    // Temp files are cleared only on this path; the two market choices finish
                    // without clearing them.
                    activity.clearTempFiles();
                    activity.finish();
                    break;

                // Any other index, such as a negative button constant, leaves the activity open.
                default:
                    break;
                }
            }

            final MainActivity activity;
            final String publisherId;
        }
