/*
 * Shows one item passed in through intent extras (title, text, image URL, link, scene, pos and
 * lang) and lets the user open, share or save it. onCreate reads the extras and hides each view
 * whose value is an empty string. The link button opens the URL in another app. facebook() first
 * asks DynamicLinkHelper for a link built from scene, pos and lang, then shares it through the
 * system chooser, as image plus text when there is an image and as plain text otherwise.
 * download() asks for storage permissions, queues the image in DownloadManager and posts a
 * notification that opens the saved file.
 */
package us.briravio;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.List;

import us.briravio.interfaces.LinkGenerationListener;
import us.briravio.utils.AspectRatioImageView;
import us.briravio.utils.DynamicLinkHelper;

public class ContentActivity extends Activity{
	
	 AspectRatioImageView image;
	 Button btn;
	 String url_;
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	TextView text, title;
	String title_,image_,text_;
	ImageButton save;
	String pos_,scene_;
	private String lang;
	// Picasso holds a Target only weakly, so the share target is kept here until its bitmap arrives.
	Target shareTarget;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		
		FacebookSdk.sdkInitialize(getApplicationContext());
		
		image = findViewById(R.id.image);
		btn = findViewById(R.id.btn);
		title = findViewById(R.id.title);
		text = findViewById(R.id.text);
		save = findViewById(R.id.save);
		
		// getExtras() must not be null, and title, text, image and link must be present, because
		// equals("") is called on them below.
		url_=getIntent().getExtras().getString("link");
		title_=getIntent().getExtras().getString("title");
		image_=getIntent().getExtras().getString("image");
		text_=getIntent().getExtras().getString("text");
		pos_=getIntent().getExtras().getString("pos");
		scene_=getIntent().getExtras().getString("scene");
		lang=getIntent().getExtras().getString("lang");
		
		// A missing or empty language falls back to "en" before it is passed on to link
		// generation.
		if (TextUtils.isEmpty(lang)){
			lang="en";
		}
		
		Log.d("link",url_);
		
		// Only an empty string hides a view; any other value, including whitespace, is shown as it
		// is.
		if(title_.equals("")){
			title.setVisibility(View.GONE);
		}else {
			title.setText(title_);
		}
		
		if(text_.equals("")){
			text.setVisibility(View.GONE);
		}else{
			text.setText(text_);
		}
		
		// Without an image URL the save button is hidden along with the image.
		if(image_.equals("")){
			image.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
		}else{
			Picasso.with(ContentActivity.this)
					.load(image_)  
					.into(image);
		}
		
		// The link button is shown only for a non-empty link, so the click handler below runs only
		// with a URL to parse.
		if(url_.equals("")){
			btn.setVisibility(View.GONE);
		}else{
			btn.setVisibility(View.VISIBLE);
		}
		
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Any failure to start the view intent, for example when no app handles the URL,
				// is swallowed, so the tap does nothing.
				try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url_));
                    startActivity(intent);
                }catch(Exception e){

                }
			}
		});
		
		callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(ContentActivity.this);
	}

	public void back(View v){
		finish();
	}
	

	void shareBread(){
	}


	/**
	 * Shares through the system chooser with ACTION_SEND rather than through the Facebook
	 * ShareDialog created in onCreate.
	 */
	public void facebook(View v){
		if(!TextUtils.isEmpty(image_)){
			// Assigning the Target to the field while passing it keeps it strongly referenced for
			// the whole load.
			Picasso.with(ContentActivity.this)
					.load(image_)
					.into(shareTarget = new Target() {
						// The bitmap is written to storage only after the dynamic link comes back,
						// so both the image and the text are ready when the chooser opens.
						@Override
						public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
							//Now the bitmap contains the image we need to share.
							//Dynamic Link here

							DynamicLinkHelper.getInstance().generateBreadLink(scene_, pos_,lang, new LinkGenerationListener() {
								@Override
								public void onLinkGenerated(String generatedLink) {

									// insertImage stores the bitmap in the shared image collection
									// and returns a content URI string, or null if the insert
									// fails.
									final String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Image Description", null);

									// A null or empty path becomes an empty URI, so the share
									// still goes out, with only the text being usable.
									Uri uri = Uri.parse(TextUtils.isEmpty(path) ? "" : path);
									Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
									shareIntent.setType("image/jpeg");
									shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
									shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out the Bread from BriraVio : "+generatedLink);
									startActivity(Intent.createChooser(shareIntent, "Share Image"));

								}
							});


						}

						@Override
						public void onBitmapFailed(Drawable errorDrawable) {
							// If the image cannot be loaded, only a toast is shown; the text-only
							// branch below is not used as a fallback.
							Toast.makeText(ContentActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {}
					});
		}
		else{

			// With no image the share carries the generated link as plain text only.
			DynamicLinkHelper.getInstance().generateBreadLink(scene_, pos_,lang, new LinkGenerationListener() {
				@Override
				public void onLinkGenerated(String generatedLink) {

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out the Bread from BriraVio : "+generatedLink);
					sendIntent.setType("text/plain");
					ContentActivity.this.startActivity(Intent.createChooser(sendIntent, "Share Text"));

				}
			});


		}


    }


	public void download(View v){

		// The body below runs only when both storage permissions are granted; if either is denied
		// nothing happens and no message is shown.
		Dexter.withActivity(this)
				.withPermissions(
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE)
				.withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						// check if all permissions are granted
						if (report.areAllPermissionsGranted()) {
							Toast.makeText(ContentActivity.this, "Download started..", Toast.LENGTH_SHORT).show();
							DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
							File external_storage_directory = Environment.getExternalStorageDirectory();
							// Saved files go into a folder directly under the external storage
							// root; mkdir creates only this last level.
							File Download_folder = new File(external_storage_directory,"briraVio Downloads");
							if (!Download_folder.exists()) {
								Download_folder.mkdir();
							}

							Uri Download_Uri = Uri.parse( image_ );
							DownloadManager.Request request = new DownloadManager.Request( Download_Uri );


							//saving & displaying the file on its destination

							String file_name =Download_Uri.getLastPathSegment();
							File saving_file = new File( Download_folder, file_name);
							Uri uri = Uri.fromFile(saving_file); // get Uri of FIle

							request.setDestinationUri(uri);
							// enqueue only queues the request; the download runs in the background
							// after this returns.
							dManager.enqueue( request);

							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							// The view intent points at the destination file with a generic image
							// type, so tapping the notification offers apps able to show images.
							intent.setDataAndType( uri, "image/*");

							PendingIntent notifyPendingIntent = PendingIntent.getActivity(
									ContentActivity.this,
									0,
									intent,
									0
							);

							Notification notification = new NotificationCompat.Builder(ContentActivity.this, "downloads")
									.setContentTitle("Download completed")
									.setContentText("Press to open image")
									.setSmallIcon(R.drawable.ic_launcher) // required
									.setContentIntent(notifyPendingIntent)
									.build();

							// Auto-cancel removes the notification once it has been tapped.
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							NotificationManager notificationManager = (NotificationManager) ContentActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
							if(notificationManager != null) {
								// From Android 8 a notification without a channel is not shown.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(new NotificationChannel("downloads", "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
								// A fixed id of 0 means each new download replaces the previous
								// notification instead of adding one.
								notificationManager.notify(0, notification);
							}


						}
					}
					@Override 	public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						// Continues the permission request straight away, without showing any
						// explanation first.
						token.continuePermissionRequest();
					}
				})
				.check();



	}
    
}
