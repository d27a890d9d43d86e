/*
 * Shows one photo page. newInstance packs the path, title, caption and caption visibility into the
 * arguments, and onCreateView reads them back, loads the photo through PhotoImageLoader and
 * registers the photo for the activity's context menu. The loader lives only in a field, so
 * onCreateView falls back to the shared instance when it is missing. setCaptionVisible writes the
 * flag into the arguments first, so a view built later starts with the latest state. It touches
 * the caption view only while one exists.
 */
package com.mivorio.dev623845.app687297;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String SHOW_CAPTION = "showCaption";

    private PhotoImageLoader loader;
    private View captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean showCaption, PhotoImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(SHOW_CAPTION, showCaption);
        fragment.setArguments(args);
        // Kept in a field, not the arguments, because a loader cannot go into a Bundle.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment recreated by the pager comes back without its loader.
        if (loader == null) {
            loader = PhotoImageLoader.getInstance(getActivity());
        }

        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        loader.load(args.getString(PATH), photo);
        // Registered with the activity, so the activity's context menu handlers receive long
        // presses on the photo.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        ((TextView) captionView).setText(args.getString(CAPTION));
        // The flag may have been changed by setCaptionVisible while no view existed, so this reads
        // the latest value.
        captionView.setVisibility(args.getBoolean(SHOW_CAPTION) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later setCaptionVisible only updates the arguments instead of touching
        // a detached view.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set; the state is kept in the
     * arguments for a view created later.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Written even without a view, so the page recreated by the pager shows the caption as
        // last chosen.
        getArguments().putBoolean(SHOW_CAPTION, visible);
        if (captionView == null) {
            return;
        }

        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Opacity goes from 0 to 1 when showing and from 1 to 0 when hiding, over the
            // platform's short animation time.
            AlphaAnimation fade = visible ? new AlphaAnimation(0F, 1F) : new AlphaAnimation(1F, 0F);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
    }
}
