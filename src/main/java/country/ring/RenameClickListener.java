/*
 * Confirms a rename dialog. It reads the typed text from the username_edit field inside the dialog
 * view and passes it, with the row position, to renameRingtone.
 */
package country.ring;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import util.Logger;

class RenameClickListener implements android.content.DialogInterface.OnClickListener
        {

            RenameClickListener(RingdroidActivity activity, View view, int position)
            {
                this.activity = activity;
                this.view = view;
                this.position = position;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                try
                {
                    // The field and the text are stored on the activity. If this lookup fails, the
                    // previous newName is logged and still used in the rename below.
                    activity.nameField = (EditText)view.findViewById(R.id.username_edit);
                    activity.newName = activity.nameField.getText().toString();
                }
                catch(Exception e)
                {
                    Logger.debug("newname", "" + activity.newName);
                }
                activity.renameRingtone(position, activity.newName);
            }

            final RingdroidActivity activity;
            final View view;
            final int position;
        }
