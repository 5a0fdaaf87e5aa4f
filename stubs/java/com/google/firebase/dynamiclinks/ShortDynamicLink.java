// Stand-in for Firebase Dynamic Links (works only through Google's link service, not here): a built link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
    Uri getPreviewLink();
}
