// Stand-in for Firebase Dynamic Links (works only through Google's link service, not here): the link builder and its parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private DynamicLink() { }

    public static final class Builder {
        private Uri link;
        private String prefix;
        private AndroidParameters android;
        private IosParameters ios;

        Builder() { }
        public Builder setLink(Uri link) { this.link = link; return this; }
        public Builder setDomainUriPrefix(String prefix) { this.prefix = prefix; return this; }
        public Builder setAndroidParameters(AndroidParameters p) { this.android = p; return this; }
        public Builder setIosParameters(IosParameters p) { this.ios = p; return this; }

        /** No shortening service here: the "short" link is the long form under the prefix, which carries the link. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null) return Tasks.forException(new IllegalArgumentException("Link must be set"));
            if (prefix == null || !prefix.matches("https?://[^/?#]+(/[^?#]*)?"))
                return Tasks.forException(new IllegalArgumentException("Invalid domain URI prefix: " + prefix));
            Uri.Builder b = Uri.parse(prefix.endsWith("/") ? prefix : prefix + "/").buildUpon()
                    .appendQueryParameter("link", link.toString());
            if (android != null) {
                b.appendQueryParameter("apn", android.packageName);
                if (android.minimumVersion > 0) b.appendQueryParameter("amv", String.valueOf(android.minimumVersion));
            }
            if (ios != null) b.appendQueryParameter("ibi", ios.bundleId);
            Uri shortLink = b.build();
            Uri preview = shortLink.buildUpon().appendQueryParameter("d", "1").build();
            // The task is already complete when it is returned, so no request is made and
            // listeners fire without any network round trip, whereas the library's task completes
            // only after the link service answers.
            return Tasks.forResult(new ShortDynamicLink() {
                @Override public Uri getShortLink() { return shortLink; }
                @Override public Uri getPreviewLink() { return preview; }
            });
        }
    }

    public static final class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(String packageName, int minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static final class Builder {
            private final String packageName;
            private int minimumVersion;

            public Builder(String packageName) { this.packageName = packageName; }
            public Builder setMinimumVersion(int version) { this.minimumVersion = version; return this; }
            public AndroidParameters build() { return new AndroidParameters(packageName, minimumVersion); }
        }
    }

    public static final class IosParameters {
        final String bundleId;

        IosParameters(String bundleId) { this.bundleId = bundleId; }

        public static final class Builder {
            private final String bundleId;

            public Builder(String bundleId) { this.bundleId = bundleId; }
            public IosParameters build() { return new IosParameters(bundleId); }
        }
    }
}
