/*
 * Shows a hymn's pictures in a ViewPager and handles the host's share and download buttons.
 * newInstance stores the HymnDirectory and the image list as JSON arguments; afterViews, called by
 * HymnPicsFragment_ once viewPager is bound, shows facebook and download, hides youtube, reads
 * both back and gives the pager an adapter that makes one ImageView per picture. FacebookEvent and
 * DownloadEvent arrive through the EventBus only while the fragment is started, since BaseFragment
 * registers it then, and both act on the picture on screen through currentImage.
 */
package us.briravio.fragments.hymns;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import us.briravio.R;
import us.briravio.events.DownloadEvent;
import us.briravio.events.FacebookEvent;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.fragments.epriest.BaseFragment;
import us.briravio.models.HymnDirectory;
import us.briravio.models.HymnImage;

/**
 * A hymn's pictures full screen, one page each. The host's share (facebook) and download buttons
 * act on the picture on screen.
 */
public class HymnPicsFragment extends BaseFragment {

    /**
     * Set by the subclass from R.id.viewPager before afterViews and cleared when the view is
     * destroyed.
     */
    protected ViewPager viewPager;

    /**
     * Both are filled in afterViews; the event handlers read them, so they rely on afterViews
     * having run.
     */
    HymnDirectory directory;
    List<HymnImage> images;

    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.youtube));
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.facebook));
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.download));

        Gson gson = new Gson();
        directory = gson.fromJson(getArguments().getString("hymnDirectory"), HymnDirectory.class);
        // The TypeToken keeps the element type HymnImage; a raw List type would leave Gson without
        // it.
        images = gson.fromJson(getArguments().getString("images"), new TypeToken<List<HymnImage>>() {
        }.getType());

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per image, in list order.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets a new ImageView added to the pager; destroyItem removes it again
                // when the page is dropped.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Picasso loads the picture asynchronously and sets it on the ImageView when it
                // arrives.
                Picasso.with(container.getContext()).load(images.get(position).imageUrl).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    String currentImage() {
        // The pager's current page is the index into images: the third page gives images.get(2).
        return images.get(viewPager.getCurrentItem()).imageUrl;
    }

    @Subscribe
    public void facebookClicked(FacebookEvent event) {
        // Shares text, not the picture itself: the hymn title, a space, then the picture's URL.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, directory.title + " " + currentImage());
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    @Subscribe
    public void downloadClicked(DownloadEvent event) {
        // The picture's URL is both the download source and, through its last path segment, the
        // file name: a URL ending in /pics/p1.jpg is saved as p1.jpg.
        Uri uri = Uri.parse(currentImage());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Returns the generated subclass, which binds viewPager and calls afterViews().
     */
    public static HymnPicsFragment newInstance(HymnDirectory hymnDirectory, List<HymnImage> images) {
        HymnPicsFragment fragment = new HymnPicsFragment_();
        Bundle bundle = new Bundle();
        // Both objects travel as JSON strings under the keys afterViews reads back.
        bundle.putString("hymnDirectory", new Gson().toJson(hymnDirectory));
        bundle.putString("images", new Gson().toJson(images));
        fragment.setArguments(bundle);
        return fragment;
    }
}
