/*
 * Click handler that stops playback on RingPreviewerActivity and then starts the system contact
 * picker for a result, so no audio keeps playing while the picker is open.
 */
package country.ring;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class AssignClickListener implements View.OnClickListener {

    final RingPreviewerActivity activity;

    AssignClickListener(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The picked contact comes back to onActivityResult with request code 0.
        this.activity.stopPlayback();
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        this.activity.startActivityForResult(intent, 0);
    }
}
