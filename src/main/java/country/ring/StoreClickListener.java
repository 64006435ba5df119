/*
 * Handles a two-item dialog on MyLibrary. Item 0 first opens a market publisher search for the
 * btn_store string; item 1 does not. Both then stop the WebView, pass 1 to addQuitCount and finish
 * the activity.
 */
package country.ring;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class StoreClickListener
            implements android.content.DialogInterface.OnClickListener
        {

            StoreClickListener(MyLibrary library)
            {
                this.library = library;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                switch(which)
                {
                case 0:
                {
                    String store = library.getString(R.string.btn_store);

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + store));
                    library.startActivity(intent);
                    // Loading is stopped before finish so the page stops fetching while the
                    // activity closes.
                    library.webView.stopLoading();
                    library.addQuitCount(1);
                    library.finish();
                    break;
                }
                case 1:
                    library.webView.stopLoading();
                    library.addQuitCount(1);
                    library.finish();
                    break;

                // Other values, such as button constants, leave the screen open.
                default:
                    break;
                }
            }

            final MyLibrary library;
        }
