package com.dormelia.bplay.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Screen 23: shows the picture taken or picked on DPRegistrationFragment. Confirming sends it to
 * the backend as the user's selfie, keeps it on the phone too and opens the selfie home (14); back
 * returns to choose another picture.
 */
public class EditDPRegistrationFragment extends Fragment {

    private static final String TAG = "EditDPRegistrationFragment";

    ImageView ivBack;
    ImageView mainImage;
    Button btnUseSelfie;

    /**
     * The picture's file path. The preview, the upload and the stored selfie Uri all use this same
     * file.
     */
    String imagePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_dp_registration, container, false);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        mainImage = (ImageView) view.findViewById(R.id.mainImage);
        btnUseSelfie = (Button) view.findViewById(R.id.btnUseSelfie);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The key DPRegistrationFragment puts in the bundle for both the camera and the gallery.
        imagePath = getArguments().getString("temp_image_path");
        Log.d(TAG, "imagePath : " + imagePath);
        // Scaled down on load, so a full-size camera picture fits the view's memory.
        Picasso.with(getActivity()).load(new File(imagePath)).skipMemoryCache()
                .resize(800, 800).centerInside().into(mainImage);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btnUseSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen change waits for the backend's answer in selfieListener. Nothing is
                // stored before then.
                SyncManager.uploadSelfie(getActivity(), selfieListener, Constants.getSelfieUserId(getActivity()), imagePath);
            }
        });
    }

    /**
     * Once the backend keeps the picture as the user's selfie, it is the selfie home's picture too.
     */
    SyncListener selfieListener = new SyncListener() {
        @Override
        public void onSyncStart() {
        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {
        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
            // Stored as a file Uri, the form the selfie screens load the picture from, and
            // before the screen change, so the selfie home reads it.
            SharedPreferencesManager.writeString(getActivity(), Constants.PREF_KEY_SELFIE_PATH, Uri.fromFile(new File(imagePath)).toString());
            // No bundle is passed; screen 14 takes the picture from the preference written above.
            Constants.changeScreen(getActivity(), 14, true, null);
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            // Nothing is stored and the screen stays, so the user can confirm again or go back.
            Toast.makeText(getActivity(), "Some error occurred while saving your selfie.", Toast.LENGTH_SHORT).show();
        }
    };
}
