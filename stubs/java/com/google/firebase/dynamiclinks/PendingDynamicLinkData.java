// Stand-in for Firebase Dynamic Links (works only through Google's link service, not here): the deep link an intent carried.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) { this.link = link; }
    public Uri getLink() { return link; }
}
