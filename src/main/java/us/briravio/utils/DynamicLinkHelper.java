/*
 * Turns app content into shareable short links. Each generate method packs a content type and its
 * fields into a long https link, asks Firebase Dynamic Links to shorten it under a fixed domain
 * prefix with Android and iOS app parameters, and hands the short link string to the listener when
 * the request finishes. The three methods differ only in how the fields go into the long link.
 */
package us.briravio.utils;

import android.net.Uri;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import us.briravio.interfaces.LinkGenerationListener;

public class DynamicLinkHelper {

    /**
     * Public and read by getInstance; it is only non-null if other code assigns it.
     */
    public static DynamicLinkHelper instance;
    /**
     * Returns the stored instance if one has been assigned; otherwise it returns a new helper
     * without storing it, so each such call gets a separate object.
     */
    public static DynamicLinkHelper getInstance(){
        if (instance == null) {
            return new DynamicLinkHelper();
        }
        return instance;
    }
    public void generateHymnLink(String type,String id , final LinkGenerationListener listener) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("www.app-site.example")
                .appendPath("dynamic-link")
                .appendPath(type)
                .appendPath(id);
        Uri dynamicLinkUri = builder.build();

        // Shortening is asynchronous, so this method returns before the listener is called.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(dynamicLinkUri)
                .setDomainUriPrefix("https://app-links.example")
                // Set parameters
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("us.briravio")
                                .setMinimumVersion(1)
                                .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").build())
                .buildShortDynamicLink()
                .addOnCompleteListener(task -> {
                    // The listener hears only about success; on failure it is never called, so
                    // callers must not wait on it for an error.
                    if (task.isSuccessful()) {
                        // Short link created
                        Uri shortLink = task.getResult().getShortLink();
                        task.getResult().getPreviewLink();
                        listener.onLinkGenerated(shortLink.toString());
                    } else {
                        // Error
                        task.getException().getMessage();
                    }
                });

    }
    public void generateBreadLink(String type,String title,String imgUrl , final LinkGenerationListener listener) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("www.app-site.example")
                .appendPath("dynamic-link")
                .appendPath(type)
                .appendPath(title)
                .appendPath(imgUrl);
        Uri dynamicLinkUri = builder.build();

        // Uses the same domain prefix and app parameters as the other two methods, so a change to
        // one chain must be repeated in all three.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(dynamicLinkUri)
                .setDomainUriPrefix("https://app-links.example")
                // Set parameters
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("us.briravio")
                                .setMinimumVersion(1)
                                .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").build())
                .buildShortDynamicLink()
                .addOnCompleteListener(task -> {
                    // Task listeners added without an executor run on the main thread, so the
                    // listener may update views directly.
                    if (task.isSuccessful()) {
                        // Short link created
                        Uri shortLink = task.getResult().getShortLink();
                        task.getResult().getPreviewLink();
                        listener.onLinkGenerated(shortLink.toString());
                    } else {
                        // Error
                        task.getException().getMessage();
                    }
                });

    }
    /**
     * Unlike the other two, this method puts the image and audio URLs in the query string as
     * "image" and "url" rather than in the path.
     */
    public void generateSermonLink(String type, String title, String audioUrl, String imgUrl,
          final LinkGenerationListener listener) {
        // Slashes are removed from the title before it becomes a path segment: "Faith / Works"
        // becomes "Faith  Works", which is then encoded as "Faith%20%20Works". A null title throws
        // NullPointerException here.
        String pathTitle = title.replace("/","");
        Uri.Builder builder = new Uri.Builder();
        // appendQueryParameter encodes both values, so URLs that contain their own query strings
        // survive as single parameters.
        builder.scheme("https")
                .authority("www.app-site.example")
                .appendPath("dynamic-link")
                .appendPath(type)
                .appendPath(pathTitle)
                .appendQueryParameter("image",imgUrl)
                .appendQueryParameter("url",audioUrl);
        Uri dynamicLinkUri = builder.build();
        dynamicLinkUri.toString();

        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(dynamicLinkUri)
                .setDomainUriPrefix("https://app-links.example")
                // Set parameters
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("us.briravio")
                                .setMinimumVersion(1)
                                .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").build())
                .buildShortDynamicLink()
                .addOnCompleteListener(task -> {
                    // Handles the result the same way as the other two methods.
                    if (task.isSuccessful()) {
                        // Short link created
                        Uri shortLink = task.getResult().getShortLink();
                        task.getResult().getPreviewLink();
                        listener.onLinkGenerated(shortLink.toString());
                    } else {
                        // Error
                        task.getException().getMessage();
                    }
                });

    }
}
