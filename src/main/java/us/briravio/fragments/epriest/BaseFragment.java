package us.briravio.fragments.epriest;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the ePriest, hymn, sermon and iReporter fragments. It supplies no layout: onCreateView
 * keeps returning null, so each generated subclass inflates its own.
 * <p>
 * While the fragment is started it is registered on the default EventBus, so the @Subscribe
 * methods of a subclass receive events only while it is on screen. A fragment without any
 * @Subscribe method is simply not registered.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            try {
                eventBus.register(this);
            } catch (EventBusException e) {
                // Thrown for a class with no @Subscribe method: there is nothing to deliver to it.
            }
        }
    }

    @Override
    public void onStop() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onStop();
    }

    /**
     * Today as "yyyy-MM-dd" in the default time zone, the format of Record.date, so it can be used
     * to look up today's Record.
     */
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
