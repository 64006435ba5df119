/*
 * Dialog button that leaves the library screen. It passes 1 to MyLibrary.addQuitCount and then
 * finishes that activity, ignoring the dialog and the button index.
 */
package country.ring;

import android.content.DialogInterface;

class ExitClickListener
            implements android.content.DialogInterface.OnClickListener
        {

            ExitClickListener(MyLibrary library)
            {
                this.library = library;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                library.addQuitCount(1);
                library.finish();
            }

            final MyLibrary library;
        }
