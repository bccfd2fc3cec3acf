package com.evretra.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evretra.app.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IntroScreenFragement#newInstance(String, String, int, int)} factory method to
 * create an instance of this fragment.
 */
public class IntroScreenFragement extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_BODY = "body";
    private static final String ARG_DRAWABLE = "drawable";
    private static final String ARG_BACKGROUND = "background";

    private String title;
    private String body;
    private int background;
    private int drawable;

    public IntroScreenFragement() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title The intro screen title.
     * @param body Body text for intro screen.
     * @param drawable image resource for intro screen.
     * @param background background color for intro screen.
     * @return A new instance of fragment IntroScreenFragement.
     */
    public static IntroScreenFragement newInstance(String title, String body, int drawable, int background) {
        IntroScreenFragement fragment = new IntroScreenFragement();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BODY, body);
        args.putInt(ARG_DRAWABLE, drawable);
        args.putInt(ARG_BACKGROUND, background);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Leaves out the background, so onCreate reads 0 and the default green is used.
     */
    public static IntroScreenFragement newInstance(String title, String body, int drawable) {
        IntroScreenFragement fragment = new IntroScreenFragement();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BODY, body);
        args.putInt(ARG_DRAWABLE, drawable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            body = getArguments().getString(ARG_BODY);
            drawable = getArguments().getInt(ARG_DRAWABLE);
            // 0 means no background was given.
            background = getArguments().getInt(ARG_BACKGROUND,0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_screen_fragement, container, false);
        ImageView imageView = view.findViewById(R.id.introImageView);
        TextView titleTextView = view.findViewById(R.id.introTitle);
        TextView bodyTextView = view.findViewById(R.id.introBody);
        titleTextView.setText(title);
        bodyTextView.setText(body);
        // 0 means no image, and the layout's own image is kept.
        if (drawable != 0) imageView.setImageDrawable(getResources().getDrawable(drawable));
        // With no background given a fixed green resource is used. Otherwise the value is taken as
        // a color resource id.
        if (background == 0){
            view.setBackground(getResources().getDrawable(R.color.md_green_400));
        } else {
            view.setBackgroundColor(getResources().getColor(background));
        }
        return view;
    }
}
