/*
 * Handles a two-button dialog. Button 0 opens a store search for the publisher name held in a
 * string resource, and button 1 just closes. Both set exit status 1 before finishing.
 */
package util;

import Cn.sasj.country.ring.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketLinkClickListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	MarketLinkClickListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			recorder.setExitStatus(1);
			String store=recorder.getString(R.string.btn_store);
			Intent webIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:"+store));
			recorder.startActivity(webIntent);
			recorder.finish();
			break;
		case 1:
			recorder.setExitStatus(1);
			recorder.finish();
			break;
		// Any other index is ignored and the activity stays open.
		default:
			break;
		}
	}
}
