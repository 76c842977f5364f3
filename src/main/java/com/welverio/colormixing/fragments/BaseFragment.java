/*
 * Screens subclass it and supply a layout id and a setupViews binder; onCreateView inflates that
 * layout and hands it to setupViews. enterNextFragment navigates by replacing the container's
 * fragment, and loadLogo draws remote images with Picasso, both using the activity kept from
 * onAttach.
 */
package com.welverio.colormixing.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Common base of the screens: it keeps the host activity, inflates the screen's layout and moves
 * from one screen to the next.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onAttach, so it can be used from onCreate on.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    protected abstract int getLayoutId();

    /**
     * Finds and binds the views of the layout that getLayoutId names.
     */
    protected abstract void setupViews(View parentView, LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View parentView = inflater.inflate(getLayoutId(), container, false);
        setupViews(parentView, inflater);
        return parentView;
    }

    /**
     * Replaces the screen in containerId with a new instance of className, which gets bundle as
     * its arguments. The step goes on the back stack unless the bundle holds addToBackStack=false.
     */
    protected void enterNextFragment(String className, int containerId, Bundle bundle) {
        // instantiate needs a public no-argument constructor on className; the bundle becomes
        // getArguments() of the new screen.
        Fragment fragment = Fragment.instantiate(mActivity, className, bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(containerId, fragment);
        // A null bundle, or one without the key, defaults to recording the step, so Back returns
        // to this screen.
        if (bundle == null || bundle.getBoolean("addToBackStack", true)) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Loads the image at url into imageView, with '+' escaped as %2B and spaces as %20; other
     * characters pass through unchanged. A url that was never stored ("") is skipped, which the
     * loader would refuse.
     */
    protected void loadLogo(String url, ImageView imageView) {
        if (!url.equals("")) {
            // For example "left logo+a.png" is loaded as "left%20logo%2Ba.png".
            Picasso.with(mActivity).load(url.replace("+", "%2B").replace(" ", "%20")).into(imageView);
        }
    }
}
