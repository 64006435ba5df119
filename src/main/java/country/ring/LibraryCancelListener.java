/*
 * Dialog button handler for MyLibrary whose click does nothing; the stored library reference is
 * never read by the shown onClick.
 */
package country.ring;

import android.content.DialogInterface;

class LibraryCancelListener
            implements android.content.DialogInterface.OnClickListener
        {

            LibraryCancelListener(MyLibrary library)
            {
                this.library = library;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }

            final MyLibrary library;
        }
