/*
 * Shows the TV channel catalogue for one category type. onCreate asks the REST API for the list of
 * TVItem groups. setUI then turns each group's categoryName into a navigation drawer entry, and
 * setAdapter fills the RecyclerView with that group's Stream channels. The list received from the
 * server is kept on the activity and used by the drawer click handler, which maps a drawer
 * position back into it. A progress dialog that cannot be cancelled stays up from the request
 * until its success or failure callback.
 */
package us.briravio.stream;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.RestService;
import us.briravio.models.Stream;
import us.briravio.models.TVItem;

public class ContainerActivity extends AppCompatActivity{

    /**
     * Shared REST client from the application class, taken when the field initializer runs at
     * construction, before onCreate.
     */
    RestService api =  MyApp.getApi();
    TVAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The success callback replaces this list. It starts empty, so it is never null before the
     * response arrives.
     */
    List<TVItem> tvitems = new ArrayList<>();
    SweetAlertDialog pDialog;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvcontainer);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        // The dialog cannot be cancelled, so only showProgressDialog(false) from one of the two
        // callbacks removes it.
        pDialog.setCancelable(false);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A plain drawer is attached now so the screen has one while loading. setUI builds a
        // second, full drawer with header and toolbar once data arrives.
        new DrawerBuilder()
                .withActivity(this)
                .build();
        showProgressDialog(true);
        // The launching Intent must carry extras. A missing "type" key reads as 0 from
        // Bundle.getInt.
        api.getTVChannels(getIntent().getExtras().getInt("type"), new Callback<List<TVItem>>() {

            @Override
            public void success(List<TVItem> tvitems, Response response) {
                // Stores the response on the activity, and setUI receives the same list.
                ContainerActivity.this.tvitems = tvitems;
                setUI(tvitems);
                showProgressDialog(false);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure only the dialog is closed, so no categories or channels are built.
                showProgressDialog(false);
            }
        });


    }

    /**
     * Builds the header, toolbar and drawer for the received groups, adding one drawer entry per
     * item in list order. It then opens the drawer and shows the first group's channels.
     */
    public void setUI(final List<TVItem> items){
        // Create the AccountHeader
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.tvbg)
                .withDividerBelowHeader(true)
                .withCloseDrawerOnProfileListClick(true)
                .withCurrentProfileHiddenInList(true)
                .addProfiles(
                        new ProfileDrawerItem().withName("Category List").withIcon(getResources().getDrawable(R.drawable.youtube17))
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                        return false;
                    }
                })
                .build();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Categories \n" + "أقسام ");
        setSupportActionBar(toolbar);
        Drawer result =new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .withDisplayBelowStatusBar(true)
                .withSelectedItem(0)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Entries were added in items order, and the code maps drawer position 1
                        // to items.get(0). For example, a click on position 3 shows the third
                        // category's title and channels.
                        toolbar.setTitle(items.get(position-1).categoryName);
                        setAdapter(items.get(position-1).channels);
                        // Returning false leaves the drawer library's own click handling in place.
                        return false;
                    }
                })
                .build();
        for(int i = 0; i < items.size(); i++){
            result.addItem(new PrimaryDrawerItem().withName(items.get(i).categoryName));
        }

        result.openDrawer();
        // An empty response yields a drawer with no categories and no list adapter.
        if (!items.isEmpty()) {
            setAdapter(items.get(0).channels);
        }

    }
    /**
     * A new TVAdapter is made on every call, so switching categories rebuilds the whole list
     * rather than updating it in place.
     */
    public void setAdapter(List<Stream> channels){

        adapter = new TVAdapter(this,channels);
            recyclerView.setAdapter(adapter);

    }
    /**
     * Toggles the one shared dialog: true shows it, false dismisses it.
     */
    public void showProgressDialog(final boolean show) {
        if(!show)
            pDialog.dismiss();
        else
            pDialog.show();
    }

}
