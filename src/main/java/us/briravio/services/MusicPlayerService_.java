package us.briravio.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton holder of {@link MusicPlayerService}: the first call creates the instance on the
 * application context, every later call returns that same instance.
 */
public final class MusicPlayerService_
    extends MusicPlayerService
{

    private Context context_;
    private static MusicPlayerService_ instance_;

    private MusicPlayerService_(Context context) {
        context_ = context;
    }

    public static MusicPlayerService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MusicPlayerService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
