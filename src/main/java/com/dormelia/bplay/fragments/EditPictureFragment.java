package com.dormelia.bplay.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelia.bplay.MainActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Screen 18: shows the picture taken or picked on DPFragment with the message, and posts both to
 * the song as a comment or a dedication, as the "activity" argument says. After the post it goes
 * back to the song's detail screen (21), which fetches the activities again.
 */
public class EditPictureFragment extends Fragment {

    private static final String TAG = "EditPictureFragment";

    ImageView ivBack;
    ImageView mainImage;
    TextView messageText;
    Button btnPost;

    String activity_type;
    String message;
    String list_date;
    String imagePath;
    Song song;
    /**
     * Created in onSyncStart. The success and failure callbacks dismiss it, so they rely on
     * onSyncStart having run first.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_picture, container, false);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        mainImage = (ImageView) view.findViewById(R.id.mainImage);
        messageText = (TextView) view.findViewById(R.id.messageText);
        btnPost = (Button) view.findViewById(R.id.btnPost);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The same keys DPFragment puts in the bundle.
        Bundle bundle = getArguments();
        activity_type = bundle.getString("activity");
        message = bundle.getString("message");
        list_date = bundle.getString("playlist_date");
        imagePath = bundle.getString("temp_image_path");
        // Supplies the song's id for the post.
        song = (Song) bundle.getSerializable("song_serializable");

        messageText.setText(message);
        // Scaled down on load, so a full-size camera picture fits the view's memory.
        Picasso.with(getActivity()).load(new File(imagePath)).skipMemoryCache()
                .resize(800, 800).centerInside().into(mainImage);

        // Back returns to DPFragment without posting.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActivity();
            }
        });
    }

    /**
     * Uploads the picture with the message; any activity type other than "comment" is sent as a
     * dedication, as DPFragment does.
     */
    private void postActivity() {
        String userId = Constants.getSelfieUserId(getActivity());
        if ("comment".equalsIgnoreCase(activity_type)) {
            // song.getId() ties the post to the song, and list_date ties it to the playlist date
            // it was opened from.
            SyncManager.postSelfieComment(false, userId, message, imagePath, song.getId(), list_date, getActivity(), postActivityListner);
        } else {
            SyncManager.postSelfieDedication(false, userId, message, imagePath, song.getId(), list_date, getActivity(), postActivityListner);
        }
    }

    private SyncListener postActivityListner = new SyncListener() {
        @Override
        public void onSyncStart() {
            // A new dialog for each upload. An earlier attempt's dialog was dismissed when that
            // attempt ended.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Uploading your selfie...");
            progressDialog.setTitle(Constants.MSG_PLEASE_WAIT);
            // Neither back nor a touch outside closes it, so the user cannot leave the screen
            // while the upload runs.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
            Log.e(TAG, "onSyncSuccess()-->" + url);
            progressDialog.dismiss();
            // The same test as postActivity, so the toast names what was actually posted.
            if ("comment".equalsIgnoreCase(activity_type)) {
                Toast.makeText(getActivity(), "Comment posted successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Dedication posted successfully", Toast.LENGTH_SHORT).show();
            }
            // Pops this screen and DPFragment, keeping the song's detail screen.
            ((MainActivity) getActivity()).popToScreenId(21);
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            Log.e(TAG, "onSyncFailure()-->" + reason);
            // The screen stays with its picture and message, so Post can be tapped again.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), Constants.ERROR_OCCURRED, Toast.LENGTH_SHORT).show();
        }
    };
}
