/*
 * Dialog click handler bound to one path at construction; any click, whatever the button index,
 * hands that path to the recorder's setPath.
 */
package util;

import android.content.DialogInterface;

class PathSelectListener implements DialogInterface.OnClickListener {
	final String path;
	final SoundRecorder recorder;

	PathSelectListener(SoundRecorder recorder, String path) {
		this.recorder = recorder;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		recorder.setPath(this.path);
	}
}
