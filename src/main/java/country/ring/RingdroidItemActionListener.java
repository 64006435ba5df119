/*
 * Handles the action list opened for one ringtone row. Item 0 opens the previewer, item 1 shows
 * the rename dialog and item 2 asks to confirm deletion. Each action uses the row position
 * captured when the dialog was built, and any other index does nothing.
 */
package country.ring;

import android.content.DialogInterface;

import util.Logger;

class RingdroidItemActionListener implements DialogInterface.OnClickListener {

    final RingdroidItemClickListener parent;
    final int position;

    RingdroidItemActionListener(RingdroidItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.parent.activity.startPreviewer(this.position);
                break;
            case 1:
                this.parent.activity.showRenameDialog(this.position);
                break;
            case 2:
                this.parent.activity.confirmDelete(this.position);
                Logger.debug("paramInt1", this.position + "");
        }
    }
}
