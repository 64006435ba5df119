/*
 * A message handler bound to one FirstActivity. It acts only on messages whose what is 1, asking
 * that activity to open its main screen, and ignores every other code.
 */
package country.ring;

import android.os.Handler;
import android.os.Message;

class FirstActivityHandler extends Handler {

    final FirstActivity activity;

    FirstActivityHandler(final FirstActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {

        if (msg.what == 1) {

            activity.openMainScreen();
        }

    }
}
