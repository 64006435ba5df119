/*
 * Keeps MyLibrary's WebView on one site. URLs starting with siteUrl load in the same view with
 * loadingDialog shown, and any other URL opens through an ACTION_VIEW intent. Each page start
 * records its URL in pageUrl.
 */
package country.ring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import util.Logger;

class LibraryWebViewClient extends WebViewClient
    {

        LibraryWebViewClient(MyLibrary library)
        {
            super();
            this.library = library;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            if(library.loadingDialog.isShowing())
            {
                library.loadingDialog.dismiss();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap)
        {
            // Hiding the dialog at page start means it stays up only between a request and the
            // first start event.
            if(library.loadingDialog.isShowing())
            {
                library.loadingDialog.dismiss();
            }
            Logger.verbose("url", url);
            library.pageUrl = url;
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Links outside the site are handed to an external viewer
            if(!url.startsWith(library.siteUrl))
            {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                library.startActivity(intent);

            }else
            {
                view.loadUrl(url);
                library.loadingDialog.show();
            }
            // Returning true tells WebView the app has handled the URL, so the default loading
            // does not also run.
            return true;
        }

        final MyLibrary library;
    }
