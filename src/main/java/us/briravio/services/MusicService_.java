/*
 * Extends MusicService with an init_ hook that runs before onCreate. It also builds the intent
 * that starts the service, either from a Context or from a support Fragment's activity.
 */
package us.briravio.services;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class MusicService_
    extends MusicService
{

    @Override
    public void onCreate() {
        // init_ runs before super.onCreate, so anything it sets up is ready before the EventBus
        // registration.
        init_();
        super.onCreate();
    }

    private void init_() {
    }

    public static MusicService_.IntentBuilder_ intent(Context context) {
        return new MusicService_.IntentBuilder_(context);
    }

    public static MusicService_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MusicService_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<MusicService_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MusicService_.class);
        }

        /**
         * The intent is built on the fragment's activity, so the fragment must be attached when
         * this is called.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MusicService_.class);
            fragmentSupport_ = fragment;
        }

    }

}
