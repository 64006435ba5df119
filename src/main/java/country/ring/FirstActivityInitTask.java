/*
 * Runs the activity's ad config load, ignores any exception it throws, and then always sends
 * message 1 to the activity's handler.
 */
package country.ring;

class FirstActivityInitTask implements Runnable {

    final FirstActivity activity;


    FirstActivityInitTask(FirstActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            this.activity.loadAdConfig();
        } catch (Exception e) {
        }

        this.activity.handler.sendEmptyMessage(1);
    }
}
