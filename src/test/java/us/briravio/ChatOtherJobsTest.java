/*
 * Exercises the group chat, the social links and admin unlock, and the donate, rate/share and
 * about screens under Robolectric, using the StubServer's tables as the backend whose rows are
 * asserted. Chat tests first call device, which clears Dexter's static instance, sets ANDROID_ID
 * and grants permissions; the server's user and member rows carry that id, and seed ids match
 * users the server already holds. Helpers find bottom-sheet views by fragment tag once they exist,
 * force RecyclerViews to lay out every row, search table rows by substring, post forms straight to
 * the server, and feed pictures through a ContentProvider defined in this file. Waits move the
 * main clock by 100 ms a step.
 */
package us.briravio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.*;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Group chat, social links and admin unlock, donate, rate/share, about. */
@RunWith(RobolectricTestRunner.class)
public class ChatOtherJobsTest {
    /**
     * Set once for the class; any, post and the regex extractions in the tests read from it.
     */
    static StubServer server;

    @BeforeClass public static void server() { server = StubServer.ensureStarted(); }

    static Context app() { return RuntimeEnvironment.getApplication(); }

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        Waits.until(c, java.time.Duration.ofMillis(100)); // the clock moves, so delayed messages (Picasso's batches) run too
    }

    static void device(String id) throws Exception {
        // each test is a fresh app start; Dexter keeps a request another test's screen left open in a static
        java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        // Each test's user is the device id set here; for example, seed-user-2 acts as an admin of
        // group 2 in the kick and ban test.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        // Granted so that picking pictures, the camera, recording and calls all run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE");
    }

    static View row(RecyclerView rv, int pos) {
        // 8000 px tall, taller than BibleJobsTest's 6000, so that every message row and member row
        // in these lists gets a bound holder.
        rv.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 8000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    static int pos(RecyclerView rv, String name) {
        // A linear search on title_tv that lays the list out again for each row. It returns -1
        // when no row has the name, which the kick and ban waits use to see that a member is gone.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (text(row(rv, i), R.id.title_tv).equals(name)) return i;
        return -1;
    }

    static View sheet(AppCompatActivity a, String tag, int id) throws InterruptedException {
        Fragment[] f = new Fragment[1];
        // Waits until the fragment with that tag has been added and has a view; the one-element
        // array carries the found fragment out of the lambda.
        waitFor(() -> (f[0] = a.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
        return f[0].getView().findViewById(id);
    }

    /** Some row of the server's table holds all these texts. */
    static boolean any(String table, String... texts) {
        // Matches on each row's JSON text. Callers include the quotes and the key, as in
        // "\"group_id\":\"2\"", so that a value can't match inside another column.
        for (JsonElement e : server.table(table)) if (Arrays.stream(texts).allMatch(e.toString()::contains)) return true;
        return false;
    }

    static int post(String path, String form) throws Exception {
        // A raw form POST sent past the app to the chat API. It returns only the HTTP status, so
        // the tests can check that the server refuses a request with 403.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://api.app-data.example" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes());
        return c.getResponseCode();
    }

    /** A gallery's provider: the picture's type, its file (DATA column) and its bytes as a stream. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared between picked and the provider; a test can overwrite these bytes to change what
         * the picked picture contains.
         */
        static final File PNG = new File(System.getProperty("java.io.tmpdir"), "chat-picked.png");
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return "image/png"; }
        /**
         * Whatever uri is queried, the cursor has one row whose _data column holds the file's
         * path.
         */
        public MatrixCursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{PNG.getPath()});
            return c;
        }
        // Robolectric's native ImageDecoder reads no file descriptor, so ImageView.setImageURI gets a stream
        public android.content.res.AssetFileDescriptor openTypedAssetFile(Uri u, String t, Bundle b) throws FileNotFoundException { throw new FileNotFoundException(); }
        /**
         * The file is opened read-only, so readers of the stream get its bytes as they are on
         * disk.
         */
        public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException { return ParcelFileDescriptor.open(PNG, ParcelFileDescriptor.MODE_READ_ONLY); }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static Intent picked() throws Exception {
        // Copies a real PNG from the app's resources over the shared file. The provider is then
        // registered under the authority gallery.test, and the returned intent carries a uri for
        // it, as a gallery pick would.
        Files.copy(Paths.get("src/main/res/drawable/alarm_button.png"), Gallery.PNG.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        return new Intent().setData(Uri.parse("content://gallery.test/images/1"));
    }

    @Test public void c1_profileGroupsMessagesInfo() throws Exception {
        device("chat-device-1");
        ChatGroupsActivity groups = Robolectric.buildActivity(ChatGroupsActivity.class).setup().get();
        // The group list must have at least two groups before the profile dialog is used.
        waitFor(() -> groups.recyclerView.getAdapter() != null && groups.recyclerView.getAdapter().getItemCount() >= 2);
        // no profile yet: the create dialog asks for a name and a picture
        ((EditText) sheet(groups, "DialogFragmentCreateProfile", R.id.nameEditText)).setText("Abanoub");
        sheet(groups, "DialogFragmentCreateProfile", R.id.profile_iv).performClick();
        // Tapping the picture asks for ACTION_PICK, and the result is delivered with the
        // provider's uri.
        IntentForResult pick = shadowOf(groups).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(groups).receiveResult(pick.intent, Activity.RESULT_OK, picked());
        sheet(groups, "DialogFragmentCreateProfile", R.id.confirm_button).performClick();
        waitFor(() -> any("chat_users", "\"username\":\"Abanoub\"") && groups.profileEdit.getVisibility() == View.VISIBLE);
        // The regex keeps the path after /uploads/ from this device's chat_users row; the server
        // must then hold a non-empty upload under that path.
        String pic = server.table("chat_users").toString().replaceAll(".*chat-device-1[^}]*/uploads/([^\"]+)\".*", "$1");
        assertTrue(server.upload(pic).length > 0);
        // later the name changes and the picture stays
        groups.profileEdit.performClick();
        ((EditText) sheet(groups, "DialogFragmentUpdateProfile", R.id.nameEditText)).setText("Abanoub S.");
        sheet(groups, "DialogFragmentUpdateProfile", R.id.confirm_button).performClick();
        // The same upload path must still be in the row after the rename, so the picture was not
        // replaced.
        waitFor(() -> any("chat_users", "Abanoub S.", pic));

        row(groups.recyclerView, 0).performClick();
        ChatScreenActivity chat = Robolectric.buildActivity(ChatScreenActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        RecyclerView.Adapter<?>[] list = new RecyclerView.Adapter<?>[1];
        // The first group has three messages before this user joins.
        waitFor(() -> (list[0] = chat.recyclerView.getAdapter()) != null && list[0].getItemCount() == 3);
        assertEquals("Youth Meeting", chat.groupTitle.getText().toString());
        chat.messageEt.setText("before joining");
        chat.sendMessageButton.performClick();
        // Sending before joining shows an AlertDialog instead of adding a message.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog); // join first
        chat.joinGroupTv.performClick();
        waitFor(() -> chat.joinGroupTv.getText().toString().startsWith("Leave"));
        // Joining group 1 subscribes the device to topic "1".
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("1"));

        chat.messageEt.setText("Hello everyone");
        chat.sendMessageButton.performClick();
        waitFor(() -> list[0].getItemCount() == 4);
        // The new message is the fourth row, at index 3.
        assertEquals("Hello everyone", text(row(chat.recyclerView, 3), R.id.message_tv));
        // a picture from the camera (the gallery works as for the profile picture)
        chat.attachmentsIv.performClick();
        sheet(chat, "BottomSheetChatGroupMenu", R.id.camera_container).performClick();
        // The camera result carries a 40 by 30 bitmap in the data extra, and it becomes message 5
        // with an image body.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        waitFor(() -> list[0].getItemCount() == 5);
        assertEquals(View.VISIBLE, row(chat.recyclerView, 4).findViewById(R.id.image_body_iv).getVisibility());
        // a voice message: the shadow recorder writes nothing, so the test puts the recorded bytes in its file
        chat.attachmentsIv.performClick();
        sheet(chat, "BottomSheetChatGroupMenu", R.id.voice_message_container).performClick();
        waitFor(() -> chat.recordVoiceContainer.getVisibility() == View.VISIBLE);
        // voiceFile is private, so it is read by reflection to find where the shadow recorder
        // should have written.
        java.lang.reflect.Field voice = ChatScreenActivity.class.getDeclaredField("voiceFile");
        voice.setAccessible(true);
        Files.write(Paths.get((String) voice.get(chat)), new byte[]{1, 2, 3, 4});
        chat.stopVoiceContainer.performClick();
        waitFor(() -> list[0].getItemCount() == 6);
        assertEquals(View.VISIBLE, row(chat.recyclerView, 5).findViewById(R.id.voice_container).getVisibility());
        // The regex pulls the .aac path of the voice message from chat_messages; fetching it must
        // return the four bytes written above.
        String voiceUrl = server.table("chat_messages").toString().replaceAll(".*\"path\":\"(http://storage[^\"]*\\.aac)\".*", "$1");
        assertArrayEquals(new byte[]{1, 2, 3, 4}, new java.net.URL(voiceUrl).openStream().readAllBytes());
        // group info (as loaded before joining): counts, members, no admin options for a member
        chat.groupInfoContainer.performClick();
        Intent infoIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, infoIntent).setup().get();
        // These counts come from group info as loaded before joining: two online and three
        // members.
        assertEquals("2 online", info.activeMembersTv.getText().toString());
        assertEquals("3 members", info.totalMembersTv.getText().toString());
        // Row 1 shows no options icon, because a plain member gets no admin actions.
        assertEquals(View.GONE, row(info.recyclerView, 1).findViewById(R.id.options_iv).getVisibility());
        info.optionsIv.performClick();
        assertEquals(View.GONE, sheet(info, "BottomSheetChatGroupMenu", R.id.delete_group_container).getVisibility());
        // notifications: the choice is kept for the group and follows the topic
        assertEquals("Unmute notifications", ((TextView) sheet(info, "BottomSheetChatGroupMenu", R.id.mute_notifications_tv)).getText().toString());
        // Turning notifications on keeps topic "1". A second screen built from the same intent
        // reads the saved choice and offers Mute, and muting unsubscribes from the topic.
        sheet(info, "BottomSheetChatGroupMenu", R.id.mute_notifications_container).performClick();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("1"));
        GroupInfoActivity again = Robolectric.buildActivity(GroupInfoActivity.class, infoIntent).setup().get();
        again.optionsIv.performClick();
        assertEquals("Mute notifications", ((TextView) sheet(again, "BottomSheetChatGroupMenu", R.id.mute_notifications_tv)).getText().toString());
        sheet(again, "BottomSheetChatGroupMenu", R.id.mute_notifications_container).performClick();
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("1"));

        // Leaving the group flips the button back to Join and removes this device's row from
        // chat_members.
        chat.joinGroupTv.performClick();
        waitFor(() -> chat.joinGroupTv.getText().toString().startsWith("Join") && !any("chat_members", "chat-device-1"));
    }

    @Test public void c1_adminPromotesKicksBansAndDeletes() throws Exception {
        device("seed-user-2");
        // Opened directly with groupId 2, where seed-user-2 is already a member and an admin.
        ChatScreenActivity chat = Robolectric.buildActivity(ChatScreenActivity.class, new Intent().putExtra("groupId", "2")).setup().get();
        waitFor(() -> chat.joinGroupTv.getText().toString().startsWith("Leave"));
        chat.groupInfoContainer.performClick();
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Marina", text(row(info.recyclerView, 0), R.id.title_tv));
        int[] actions = {R.id.make_admin_container, R.id.kick_user_container, R.id.ban_user_container};
        String[] names = {"Youssef", "Demiana", "Mina"};
        // The three members are promoted, kicked and banned in that order. The promote waits for
        // the admin label, and the other two wait until the name is gone from the list.
        for (int i = 0; i < 3; i++) {
            String name = names[i];
            row(info.recyclerView, pos(info.recyclerView, name)).findViewById(R.id.options_iv).performClick();
            sheet(info, "BottomSheetChatGroupMenu", actions[i]).performClick();
            waitFor(i == 0 ? () -> row(info.recyclerView, pos(info.recyclerView, name)).findViewById(R.id.admin_info_tv).getVisibility() == View.VISIBLE
                    : () -> pos(info.recyclerView, name) < 0);
        }
        // In group 2, the promoted member is now seed-user-3 with is_admin "1", and the kicked
        // member, seed-user-4, has no member row.
        assertTrue(any("chat_members", "\"group_id\":\"2\"", "seed-user-3", "\"is_admin\":\"1\""));
        assertFalse(any("chat_members", "\"group_id\":\"2\"", "seed-user-4"));
        // a banned user can't join again; a kicked one can't send without joining
        assertEquals(403, post("/chatApi/signInGroup", "groupId=2&userId=seed-user-1"));
        assertEquals(403, post("/chatApi/sendMessage", "groupId=2&userId=seed-user-4&message=hi"));
        info.optionsIv.performClick();
        sheet(info, "BottomSheetChatGroupMenu", R.id.delete_group_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        assertTrue(any("chat_groups", "\"id\":\"2\"", "\"deleted\":\"1\""));
    }

    @Test public void c1_fullScreenPictureZoomShareDownload() throws Exception {
        com.facebook.FacebookSdk.sdkInitialize(app()); // as HomeNew does
        Intent open = new Intent().putExtra("image", "http://media.app-data.example/chat/poster.jpeg");
        FullScreenImagesActivity_ a = Robolectric.buildActivity(FullScreenImagesActivity_.class, open).setup().get();
        waitFor(() -> a.imageview.getDrawable() != null);
        // Zoom is driven through the image's attacher and read back as a scale of 2.
        a.mAttacher.setScale(2f);
        assertEquals(2f, a.mAttacher.getScale(), 0.01f);
        // no Facebook app or login here: the SDK's own activity takes the photo share
        a.facebook.performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        a.download.performClick();
        // The download is saved under Copt4G/Hymns with the picture's own file name; waiting on a
        // non-zero length shows the bytes arrived.
        File saved = new File(Environment.getExternalStorageDirectory(), "Copt4G/Hymns/poster.jpeg");
        waitFor(() -> saved.length() > 0);
    }

    @Test public void o1_socialLinksContactAndNumbers() throws Exception {
        device("chat-device-2");
        SocialMedia s = Robolectric.buildActivity(SocialMedia.class).setup().get();
        // Each link opens ACTION_VIEW on the host at the same index; the first and last links go
        // to the same host.
        int[] links = {R.id.social_fb, R.id.social_youtube, R.id.social_twitter, R.id.social_soundcloud, R.id.social_itunespodcast, R.id.social_forums, R.id.social_radio_fb};
        String[] hosts = {"www.facebook.com", "www.youtube.com", "twitter.com", "soundcloud.com", "itunes.apple.com", "hymncast.example", "www.facebook.com"};
        for (int i = 0; i < links.length; i++) {
            s.findViewById(links[i]).performClick();
            Intent link = shadowOf(s).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(hosts[i], link.getData().getHost());
        }
        // A mail app that handles SENDTO with mailto is registered so that the email button finds
        // a handler and starts it with two recipients.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mail, mailto);
        s.findViewById(R.id.social_email).performClick();
        assertArrayEquals(new String[]{"contact@hymncast.example", "info@hymncast.example"}, shadowOf(s).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
        s.findViewById(R.id.social_call).performClick();
        assertEquals("tel:+15555550100", shadowOf(s).getNextStartedActivity().getDataString());
        // This button asks first in an AlertDialog; confirming it copies the number to the
        // clipboard once the looper runs.
        s.findViewById(R.id.social_whatsapp2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+15555550102", s.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        s.findViewById(R.id.social_callToListen).performClick();
        // The call-to-listen screen is built from the intent the button started, and it loads
        // three number rows, each with a key and a value.
        CallToListenActivity numbers = Robolectric.buildActivity(CallToListenActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        LinearLayout rows = numbers.findViewById(R.id.numbers);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Sample City B", text(rows.getChildAt(1), R.id.key));
        assertEquals("+1 555 0101", text(rows.getChildAt(1), R.id.value));
    }

    static void adminCode(SocialMedia s, String code) {
        // Seven taps on the bar open the code dialog. The code is typed and confirmed, and the
        // looper then runs whatever the confirmation posted.
        for (int i = 0; i < 7; i++) s.findViewById(R.id.bar).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(code);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void o1_adminCodeUnlocksIreports() {
        SocialMedia s = Robolectric.buildActivity(SocialMedia.class).setup().get();
        adminCode(s, "wrong code");
        // A wrong code leaves isAdmin off in the androidx.multidex preferences and subscribes to
        // no review topic.
        assertFalse(app().getSharedPreferences("androidx.multidex", 0).getBoolean("isAdmin", false));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("review"));
        // The correct code is accepted even with surrounding spaces; it sets isAdmin and
        // subscribes to topic "review".
        adminCode(s, " admin_code_placeholder ");
        assertTrue(app().getSharedPreferences("androidx.multidex", 0).getBoolean("isAdmin", false));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("review"));
        BackendNotifsActivity inbox = Robolectric.buildActivity(BackendNotifsActivity.class).setup().get();
        // As an admin, the notifications inbox shows the ireports entry.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.ireports_tv).getVisibility());
    }

    @Test public void o2_donateScreenOpensTheDonationPage() {
        // HomeJobsTest shows the donation container starting DonateActivity_
        DonateActivity_ donate = Robolectric.buildActivity(DonateActivity_.class).setup().get();
        donate.findViewById(R.id.donate_button).performClick();
        Intent page = shadowOf(donate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://hymncast.example/donate/", page.getDataString());
        // The back button finishes the donate screen.
        donate.findViewById(R.id.back).performClick();
        assertTrue(donate.isFinishing());
    }

    @Test public void o3_rateAndShareFromDrawer() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1})}; // as installed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS"); // leaves no Dexter request open
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        // Drawer position 1 opens the store page for this package; position 4 opens a share
        // chooser whose text ends with the store link.
        home.drawer.setSelectionAtPosition(1, true);
        assertEquals("market://details?id=us.briravio", shadowOf(home).getNextStartedActivity().getDataString());
        home.drawer.setSelectionAtPosition(4, true);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=us.briravio"));
    }

    @Test public void o4_aboutUsOpens() {
        // Only checks that the screen does not finish while it starts.
        assertFalse(Robolectric.buildActivity(AboutUs.class).setup().get().isFinishing());
    }

    static ChatScreenActivity joined(ActivityController<ChatScreenActivity> c) throws InterruptedException {
        // Builds the screen and waits for its list, then joins if the button offers Join. It
        // returns once the button says Leave, whether or not the device was already a member.
        ChatScreenActivity chat = c.setup().get();
        waitFor(() -> chat.recyclerView.getAdapter() != null);
        if (chat.joinGroupTv.getText().toString().startsWith("Join")) chat.joinGroupTv.performClick();
        waitFor(() -> chat.joinGroupTv.getText().toString().startsWith("Leave"));
        return chat;
    }

    static ActivityController<ChatScreenActivity> group(String id) {
        // Returned before setup, so a test can drive lifecycle steps on the controller itself.
        return Robolectric.buildActivity(ChatScreenActivity.class, new Intent().putExtra("groupId", id));
    }

    @Test public void c1_senderKeepsTheTopicAndARemovedLastMessageGoes() throws Exception {
        device("seed-user-2");
        ChatScreenActivity chat = joined(group("3")); // a group with no history: it subscribes to topic "3"
        RecyclerView.Adapter<?> list = chat.recyclerView.getAdapter();
        int shown = list.getItemCount();
        for (String m : new String[]{"first", "second"}) {
            chat.messageEt.setText(m);
            chat.sendMessageButton.performClick();
            // Each send waits for one more row: shown + 1 after "first", then shown + 2 after
            // "second".
            waitFor(() -> list.getItemCount() == shown + (m.equals("first") ? 1 : 2));
        }
        // After sending, the sender is still subscribed to topic "3".
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("3"));
        // the backend deletes the last message
        String id = "";
        // Finds the server id of the "second" message; if several rows matched, the last match
        // would win.
        for (JsonElement e : server.table("chat_messages")) if (e.toString().contains("\"message\":\"second\"")) id = e.getAsJsonObject().get("id").getAsString();
        // Setting that child of chat_groups/3 to null in the Firebase database removes the
        // message, and the list drops it, leaving "first" at index shown.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("chat_groups/3/" + id).setValue(null);
        waitFor(() -> list.getItemCount() == shown + 1);
        assertEquals("first", text(row(chat.recyclerView, shown), R.id.message_tv));
    }

    @Test public void c1_voiceAfterLeavingTheScreenAndPlayedTwice() throws Exception {
        device("seed-user-1");
        // Every media source reports a length of 1000 ms, so a clip ends after about a second of
        // clock time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ChatScreenActivity> c = group("3");
        ChatScreenActivity chat = joined(c);
        int shown = chat.recyclerView.getAdapter().getItemCount();
        java.lang.reflect.Field voice = ChatScreenActivity.class.getDeclaredField("voiceFile"), player = ChatScreenActivity.class.getDeclaredField("player");
        voice.setAccessible(true);
        player.setAccessible(true);
        // a recording the screen drops when it is left: stop afterwards shows the message box again
        for (int i = 0; i < 2; i++) {
            chat.attachmentsIv.performClick();
            sheet(chat, "BottomSheetChatGroupMenu", R.id.voice_message_container).performClick();
            waitFor(() -> chat.recordVoiceContainer.getVisibility() == View.VISIBLE);
            // First pass: the screen is paused, stopped and brought back while recording. Stop
            // then shows the message box again and sends nothing.
            if (i == 0) c.pause().stop().restart().start().resume();
            else Files.write(Paths.get((String) voice.get(chat)), new byte[]{1, 2});
            chat.stopVoiceContainer.performClick();
            assertEquals(View.VISIBLE, chat.sendMessageContainer.getVisibility());
        }
        // Only one new row means the recording dropped by the first pass was not sent.
        waitFor(() -> chat.recyclerView.getAdapter().getItemCount() == shown + 1);
        // played to its end, the clip plays again on the next tap
        View play = row(chat.recyclerView, shown).findViewById(R.id.play_audio_card);
        // The first tap starts the player. The 1000 ms clip ends as the waits move the clock, and
        // a second tap must start playing again.
        play.performClick();
        MediaPlayer first = (MediaPlayer) player.get(chat);
        assertTrue(first.isPlaying());
        waitFor(() -> !first.isPlaying());
        play.performClick();
        assertTrue(((MediaPlayer) player.get(chat)).isPlaying());
    }

    @Test public void c1_notificationChoiceIsKeptForEachGroup() throws Exception {
        device("seed-user-1"); // a member of groups 1 and 3
        Intent[] info = new Intent[2];
        for (int i = 0; i < 2; i++) {
            ChatScreenActivity chat = joined(group(i == 0 ? "1" : "3"));
            chat.groupInfoContainer.performClick();
            info[i] = shadowOf(chat).getNextStartedActivityForResult().intent;
            GroupInfoActivity g = Robolectric.buildActivity(GroupInfoActivity.class, info[i]).setup().get();
            g.optionsIv.performClick();
            sheet(g, "BottomSheetChatGroupMenu", R.id.mute_notifications_container).performClick(); // turns them on
        }
        // Back on group 1, the screen still offers Mute, so turning notifications on for group 3
        // did not change group 1's choice.
        GroupInfoActivity first = Robolectric.buildActivity(GroupInfoActivity.class, info[0]).setup().get();
        first.optionsIv.performClick();
        assertEquals("Mute notifications", ((TextView) sheet(first, "BottomSheetChatGroupMenu", R.id.mute_notifications_tv)).getText().toString());
    }

    @Test public void c1_failedDownloadIsReported() throws Exception {
        com.facebook.FacebookSdk.sdkInitialize(app());
        Intent open = new Intent().putExtra("image", "http://storage.app-data.example/o/images/gone.jpeg"); // no longer stored
        FullScreenImagesActivity_ a = Robolectric.buildActivity(FullScreenImagesActivity_.class, open).setup().get();
        a.download.performClick();
        // The missing file on the server ends in a "Download failed" toast.
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test public void c1_pictureThatDoesNotDecodeIsNotSent() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: bytes that are no picture give no bitmap
        Intent broken = picked();
        // The provider now serves text bytes in place of the PNG that picked copied.
        Files.write(Gallery.PNG.toPath(), "not a picture".getBytes());
        device("seed-user-1");
        ChatScreenActivity chat = joined(group("3"));
        int shown = chat.recyclerView.getAdapter().getItemCount();
        chat.attachmentsIv.performClick();
        sheet(chat, "BottomSheetChatGroupMenu", R.id.gallery_container).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, broken);
        // The broken picture adds no message.
        assertEquals(shown, chat.recyclerView.getAdapter().getItemCount());
        // nor as a profile picture
        device("chat-device-3");
        ChatGroupsActivity groups = Robolectric.buildActivity(ChatGroupsActivity.class).setup().get();
        ((EditText) sheet(groups, "DialogFragmentCreateProfile", R.id.nameEditText)).setText("Bishoy");
        sheet(groups, "DialogFragmentCreateProfile", R.id.profile_iv).performClick();
        shadowOf(groups).receiveResult(shadowOf(groups).getNextStartedActivityForResult().intent, Activity.RESULT_OK, broken);
        sheet(groups, "DialogFragmentCreateProfile", R.id.confirm_button).performClick();
        // The profile is refused with this toast, and no chat_users row is created for the device.
        assertEquals("Please check your photo or username.", ShadowToast.getTextOfLatestToast());
        assertFalse(any("chat_users", "chat-device-3"));
    }

    @Test public void c1_pictureChosenWhileTheScreenIsRecreated() throws Exception {
        device("chat-device-4");
        ActivityController<ChatGroupsActivity> c = Robolectric.buildActivity(ChatGroupsActivity.class).setup();
        // A picture is requested, and the activity is then saved and destroyed before the result
        // arrives.
        sheet(c.get(), "DialogFragmentCreateProfile", R.id.profile_iv).performClick();
        Bundle state = new Bundle();
        c.saveInstanceState(state).pause().stop().destroy();
        // recreated as the system does it: the result comes after onStart, before the profile check answers
        ActivityController<ChatGroupsActivity> again = Robolectric.buildActivity(ChatGroupsActivity.class).create(state).start().restoreInstanceState(state).postCreate(state);
        ChatGroupsActivity groups = again.get();
        // The pick result reaches the new instance with request code 0 before resume, while the
        // profile check has not yet answered.
        shadowOf(groups).callOnActivityResult(0, Activity.RESULT_OK, picked());
        again.resume().visible();
        // The create-profile dialog appears once the profile check answers, after the picture has
        // already been delivered.
        waitFor(() -> groups.dialogFragmentCreateProfile != null && groups.dialogFragmentCreateProfile.getView() != null);
        View dialog = groups.dialogFragmentCreateProfile.getView();
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText("Kirollos");
        dialog.findViewById(R.id.confirm_button).performClick();
        // The profile is created with an uploaded picture, so the picture delivered before the
        // dialog existed was kept.
        waitFor(() -> any("chat_users", "\"username\":\"Kirollos\"", "/uploads/"));
        // The dialog is dismissed once saving is done, so no fragments remain.
        waitFor(() -> groups.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test public void c1_voiceBelowARemovedMessagePlaysWithItsOwnButton() throws Exception {
        device("seed-user-1");
        // A 600000 ms clip keeps playing long enough to be checked after the tap.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ChatScreenActivity chat = joined(group("3"));
        RecyclerView.Adapter<?> list = chat.recyclerView.getAdapter();
        int shown = list.getItemCount();
        chat.messageEt.setText("above");
        chat.sendMessageButton.performClick();
        waitFor(() -> list.getItemCount() == shown + 1);
        java.lang.reflect.Field voice = ChatScreenActivity.class.getDeclaredField("voiceFile");
        voice.setAccessible(true);
        chat.attachmentsIv.performClick();
        sheet(chat, "BottomSheetChatGroupMenu", R.id.voice_message_container).performClick();
        waitFor(() -> chat.recordVoiceContainer.getVisibility() == View.VISIBLE);
        // Two bytes in the recorder's file make the stop send a voice message.
        Files.write(Paths.get((String) voice.get(chat)), new byte[]{1, 2});
        chat.stopVoiceContainer.performClick();
        waitFor(() -> list.getItemCount() == shown + 2);
        String id = "";
        for (JsonElement e : server.table("chat_messages")) if (e.toString().contains("\"message\":\"above\"")) id = e.getAsJsonObject().get("id").getAsString();
        // The text message above the voice is removed, which moves the voice message up to index
        // shown.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("chat_groups/3/" + id).setValue(null);
        waitFor(() -> list.getItemCount() == shown + 1);
        java.lang.reflect.Field player = ChatScreenActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        // Tapping the moved row's own play button must start the player.
        row(chat.recyclerView, shown).findViewById(R.id.play_audio_card).performClick();
        assertTrue(((MediaPlayer) player.get(chat)).isPlaying());
        // The black card colour must appear on the row now at index shown, which shows the change
        // reached the row that moved up.
        waitFor(() -> ((androidx.cardview.widget.CardView) row(chat.recyclerView, shown).findViewById(R.id.play_audio_card)).getCardBackgroundColor().getDefaultColor() == app().getColor(R.color.black));
    }
}
