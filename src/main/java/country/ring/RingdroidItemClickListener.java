/*
 * When a list row is tapped, this opens a dialog titled with that row's _title entry from
 * visibleRingtones. The dialog lists the select_dialog_items array, and the chosen item goes to
 * RingdroidItemActionListener along with the row position.
 */
package country.ring;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class RingdroidItemClickListener implements AdapterView.OnItemClickListener {

    final RingdroidActivity activity;

    RingdroidItemClickListener(RingdroidActivity activity) {
        this.activity = activity;
    }


    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // position indexes visibleRingtones directly, so that list must stay in the same order as
        // the adapter rows.
        new AlertDialog.Builder(this.activity)
                .setIcon(R.drawable.type_music).setTitle(((HashMap) this.activity.visibleRingtones.get(position)).get("_title").toString())
                .setItems(R.array.select_dialog_items, new RingdroidItemActionListener(this, position))
                .show();
    }
}
