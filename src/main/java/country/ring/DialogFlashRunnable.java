/*
 * Shows the activity's loadingDialog and dismisses it again within the same run, so this runnable
 * never leaves the dialog showing.
 */
package country.ring;

class DialogFlashRunnable
            implements Runnable
        {

            DialogFlashRunnable(RingdroidActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public void run()
            {
                activity.loadingDialog.show();
                activity.loadingDialog.dismiss();
            }

            final RingdroidActivity activity;
        }
