/*
 * Shares the txt_mailsubject and txt_mailcontent strings through one of three channels picked by
 * list index. Index 0 opens the SMS composer with the text as sms_body, and 1 sends a plain-text
 * subject and body through a chooser titled txt_choice. Index 2 uses Browser.sendString.
 */
package country.ring;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Browser;

class ShareClickListener
            implements android.content.DialogInterface.OnClickListener
        {

            ShareClickListener(MainActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                switch(which)
                {
                case 0:
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    // For SMS the subject and content are joined with a space, e.g. "A" and "B"
                    // give "A B".
                    intent1.putExtra("sms_body", activity.getResources().getString(R.string.txt_mailsubject) + " " + activity.getResources().getString(R.string.txt_mailcontent));
                    intent1.setType("vnd.android-dir/mms-sms");
                    activity.startActivity(intent1);
                    break;

                case 1:
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    intent2.setType("text/plain");
                    intent2.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.txt_mailsubject));
                    intent2.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.txt_mailcontent));
                    // The chooser lets the user pick any app that handles plain-text ACTION_SEND
                    // instead of one fixed target.
                    activity.startActivity(Intent.createChooser(intent2, activity.getResources().getString(R.string.txt_choice)));
                    break;

                case 2:
                    // Here the two strings are joined with no separator, so "A" and "B" give "AB".
                    Browser.sendString(activity, activity.getResources().getString(R.string.txt_mailsubject) + activity.getResources().getString(R.string.txt_mailcontent));
                    break;

                default:
                    break;
                }
            }

            final MainActivity activity;
        }
