/*
 * Lets the user choose the picture for a selfie comment or dedication on a song. The user can take
 * a photo with the camera, pick one from the gallery, or tick the stored selfie and post it with
 * no new image. onCreateView binds the views and attaches their listeners through init, and
 * onActivityCreated reads the activity type, message, playlist date and song from the arguments. A
 * camera or gallery result ends up in a file under the .SelfieShow folder of external storage, and
 * its path goes to screen 18 through Constants.changeScreen together with the same arguments. The
 * stored-selfie route posts through SyncManager and, on success, pops back to the "screen_id_21"
 * back-stack entry. The click handlers and the sync listener share the useDefault flag, the
 * progress dialog and the current photo path.
 */
package com.dormelia.bplay.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.R;
import com.dormelia.bplay.entity.Song;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.dormelia.bplay.utils.Toolbox;
import com.dormelia.bplay.webservice.SyncListener;
import com.dormelia.bplay.webservice.SyncManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DPFragment extends Fragment {

    private static final String TAG = "DPFragment";
    /**
     * These fields are package-private so that DPFragment$$ViewInjector can assign them. They stay
     * null until onCreateView binds them.
     */
    @InjectView(R.id.btnCapturePic)
    Button btnCapturePic;
    @InjectView(R.id.btnGallery)
    Button btnGallery;
    @InjectView(R.id.useDefaultSelfie)
    Button useDefaultSelfie;
    @InjectView(R.id.mainImage)
    ImageView mainImage;
    @InjectView(R.id.ivBack)
    ImageView ivBack;
    @InjectView(R.id.lldefault)
    LinearLayout lldefault;
    @InjectView(R.id.ibCheckDefault)
    ImageButton ibCheckDefault;
    @InjectView(R.id.ckDefaultSelfie)
    Button ckDefaultSelfie;


    /**
     * The value "comment", in any case, selects the comment calls and messages. Any other value,
     * null included, is treated as a dedication.
     */
    String activity_type;
    /**
     * This is passed on unchanged as the playlist date, both to the post calls and to the next
     * screen.
     */
    String list_date;
    String message;
    /**
     * True while the stored-selfie checkbox is ticked. useDefault() copies it into the post
     * button's enabled state.
     */
    boolean useDefault;
    /**
     * A new dialog is created for each post tap. The sync listener checks it for null and for
     * being shown before it dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * When the song is null, tapping post only opens the dialog and closes it again.
     */
    Song song;

    public static DPFragment newInstance(String param1, String param2) {
        DPFragment fragment = new DPFragment();
        return fragment;
    }

    public DPFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dp, container, false);

        // Binding has to come before init, because init attaches listeners to the bound views. A
        // layout that lacks any of the bound ids throws here.
        ButterKnife.inject(this, view);

        init();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the views bound there already exist when the post button is
        // set up below. Without arguments, the four argument fields stay null.
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            activity_type = getArguments().getString("activity");
            message = getArguments().getString("message");
            list_date = getArguments().getString("playlist_date");
            // "song_serializable" has to hold a Song or be absent. Any other type throws
            // ClassCastException here.
            song = (Song) getArguments().getSerializable("song_serializable");
        }
        // The camera's file, when the screen was recreated while the camera app was open.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("temp_image_path");
        }

        // The post button starts disabled and the default unticked, as the rebuilt view shows them;
        // posting only becomes usable once the default checkbox is ticked in useDefault().
        useDefault = false;
        useDefaultSelfie.setEnabled(false);
        //update button color for disabled view
        useDefaultSelfie.setBackgroundColor(getActivity().getResources().getColor(R.color.selfie_show_icon_background_unselected));

    }

    /**
     * Toggles the stored-selfie choice. Unticking puts back the purple background, the usericons
     * placeholder and the unselected colours. Ticking first loads the stored selfie through setPic
     * and then switches to the selected colours. In both cases the post button ends up enabled
     * exactly when the new flag is true, so a flag going from false to true enables it.
     */
    public void useDefault() {
        if (useDefault) {
            useDefault = false;
            mainImage.setBackgroundColor(getActivity().getResources().getColor(R.color.purple));
            mainImage.setImageResource(R.drawable.usericons);
            ibCheckDefault.setImageResource(R.drawable.checkbox_selfie);
            lldefault.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
            ckDefaultSelfie.setTextColor(getActivity().getResources().getColor(android.R.color.black));
            //update button color for disabled view
            useDefaultSelfie.setBackgroundColor(getActivity().getResources().getColor(R.color.selfie_show_icon_background_unselected));
        } else {
            // The Picasso loads inside setPic finish later, so the picture can appear after the
            // colours change. A null selfie path leaves the image as it was while the box is still
            // ticked.
            setPic();
            useDefault = true;
            ibCheckDefault.setImageResource(R.drawable.checkbox_sel_selfie);
            lldefault.setBackgroundColor(getActivity().getResources().getColor(R.color.selfie_show_icon_background));
            ckDefaultSelfie.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            //update button color for enabled view
            useDefaultSelfie.setBackgroundColor(getActivity().getResources().getColor(R.color.selfie_show_icon_background));
        }
        //update use default selfie button
        useDefaultSelfie.setEnabled(useDefault);
    }

    /**
     * The row, its label button and the checkbox all call the same toggle, so a tap on any of them
     * flips useDefault once. onCreateView calls this after binding, so every listener is in place
     * before the view is returned.
     */
    public void init() {
        lldefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useDefault();
            }
        });
        ckDefaultSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useDefault();
            }
        });
        ibCheckDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useDefault();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);

            }
        });
        btnCapturePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back navigation to the activity, which pops this screen as any back press
                // would.
                getActivity().onBackPressed();
            }
        });
        useDefaultSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed by postActivityListner, or at once when
                // postActivityWithDefaultSelfie has no user id or song to send.
                showProgressBar();
                postActivityWithDefaultSelfie();
            }
        });
    }

    /**
     * Replaces any earlier reference in progressDialog with a new dialog. Back presses and outside
     * touches cannot cancel it, so it closes only when code calls dismiss.
     */
    private void showProgressBar() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Uploading your selfie...");
        progressDialog.setTitle(Constants.MSG_PLEASE_WAIT);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Reads the user id from the app's shared preferences, and posts only when both the id and the
     * song are present. The call passes true and null, the song's id and the playlist date. Its
     * outcome arrives through postActivityListner, which closes the dialog.
     */
    private void postActivityWithDefaultSelfie() {
        SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(getActivity());
        String userid = sharedPreferences.getString(Constants.PREF_KEY_SELFIE_USERID, null);
        if (userid != null && song != null) {
            // Calling equalsIgnoreCase on the literal works even when activity_type is null; that
            // case is sent as a dedication.
            if ("comment".equalsIgnoreCase(activity_type)) {
                SyncManager.postSelfieComment(true, userid, message, null, song.getId(), list_date, getActivity(), postActivityListner);

            } else {
                SyncManager.postSelfieDedication(true, userid, message, null, song.getId(), list_date, getActivity(), postActivityListner);
            }
        } else {
            progressDialog.dismiss();
        }
    }


    /**
     * Asks a camera app to write its photo into a new file made by createImageFile, so the result
     * needs no returned data. The front-camera extras are only hints that a camera app may ignore.
     * If the file can't be created, the error is logged and no camera is started.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Log.e(TAG, "IOException Creating image file : " + ex);// Error occurred while creating the File
        }

        // Continue only if the File was successfully created
        if (photoFile != null) {
            Uri photoURI;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                photoURI = Uri.fromFile(photoFile);
            } else {
                photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.dormelia.bplay.provider",
                        photoFile);
            }

            Log.d(TAG, "dispatchTakePictureIntent photoURI : " + photoURI);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            // The result returns under REQUEST_TAKE_PHOTO. By then mCurrentPhotoPath already names
            // the file the camera is told to fill.
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }

    }

    /**
     * Holds the path of the file last made by createImageFile, or the stored selfie's path after
     * setPic. Whichever of the two ran last wins.
     */
    String mCurrentPhotoPath;

    /**
     * Picasso holds targets weakly, so the background target is kept here until its bitmap arrives.
     */
    Target mTarget;

    /**
     * If the fragment is rebuilt while the camera app is open, onActivityCreated reads this path
     * back. A capture result then still passes on the file the camera wrote.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_image_path", mCurrentPhotoPath);
    }

    /**
     * Creates an empty file in the .SelfieShow folder at the root of external storage. Its name is
     * SELFIE_, a yyyyMMdd_HHmmss stamp of the current time, an underscore, a unique part added by
     * createTempFile, and .jpg. If the folder can't be made, createTempFile throws IOException.
     * Every call also overwrites mCurrentPhotoPath, including calls made while copying gallery
     * images.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "SELFIE_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".SelfieShow");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the capture result can pass it on
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Sets mCurrentPhotoPath to the stored selfie's path and has Picasso load it twice, skipping
     * the memory cache each time. The first load fills the ImageView itself. The second goes to
     * mTarget, which passes the bitmap through Toolbox.makeTransparent and sets the result as the
     * view's background. A null path loads nothing, and any exception ends the method with no
     * message.
     */
    private void setPic() {
        try {
            mCurrentPhotoPath = Constants.getSelfiePath(getActivity());
            Log.e(TAG, "URL path : " + mCurrentPhotoPath);
            if (mCurrentPhotoPath != null) {
                mTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        Bitmap trans = Toolbox.makeTransparent(bitmap);
                        mainImage.setBackgroundDrawable(new BitmapDrawable(trans));
                    }

                    // The failure and prepare callbacks do nothing, so a failed load leaves the
                    // background as it was.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                Picasso.with(getActivity())
                        .load(mCurrentPhotoPath)
                        .skipMemoryCache()
                        .into(mainImage);
                Picasso.with(getActivity()).load(mCurrentPhotoPath).skipMemoryCache().into(mTarget);
            }
        } catch (Exception e) {
        }
    }

    /**
     * These two codes tell the cases apart in onActivityResult, so their values have to differ.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int SELECT_PHOTO = 100;

    /**
     * After a successful capture, the photo is already in the file named by mCurrentPhotoPath, and
     * that path goes to screen 18 with the arguments. After a successful pick, the picture is
     * first copied into a new file and the copy's path is sent instead. A cancelled capture does
     * nothing, while a cancelled or failed pick shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult requestCode : " + requestCode);
        Log.d(TAG, "onActivityResult resultCode : " + resultCode);
        Log.d(TAG, "onActivityResult data : " + data);

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity", activity_type);
                        bundle.putString("message", message);
                        bundle.putString("playlist_date", list_date);
                        bundle.putString("temp_image_path", mCurrentPhotoPath);
                        bundle.putSerializable("song_serializable", song);
                        Constants.changeScreen(getActivity(), 18, true, bundle);
                    }

                    // Each case ends in its own try block, and the break in both try and catch
                    // keeps control from falling through into the SELECT_PHOTO case.
                    break;
                } catch (Exception e) {
                    break;
                }

            case SELECT_PHOTO:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // Null data throws NullPointerException here, which the catch below turns
                        // into the toast.
                        Uri selectedImage = data.getData();
                        Log.d(TAG, "File Uri: " + selectedImage);
                        Log.d(TAG, "File path: " + selectedImage.getPath());
                        // Get the path
                        String yourRealPath = null;
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // MediaStore DATA gives a file path for media-store Uris. Other providers
                        // may return no row, no such column or a null value, which ends in "No
                        // real path found".
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage, proj, null, null, null);
                        if (cursor != null) {
                            // getColumnIndex gives -1 for a column the provider lacks, so the path
                            // is read only when that column exists and there is a first row.
                            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst() && column_index != -1) {
                                yourRealPath = cursor.getString(column_index);
                            }
                            cursor.close();
                        } else
                        // this is our fallback here
                        {
                            yourRealPath = new File(selectedImage.getPath()).getAbsolutePath();
                            Log.i(TAG, "cursor was null path:" + yourRealPath);
                        }
                        String imagePath;
                        // A path is used only when it is non-null, non-empty and readable. In
                        // every other case the picture is read as a stream.
                        if (yourRealPath != null && !yourRealPath.isEmpty() && new File(yourRealPath).canRead()) {
                            Log.e(TAG, "yourRealPath:" + yourRealPath);
                            //copy original image to selfieShow image path
                            imagePath = makeCopyOfImage(yourRealPath);
                        } else {
                            // No readable file, as with document, cloud or scoped-storage
                            // providers: the picture is read through the content resolver.
                            Log.e(TAG, "No real path found");
                            imagePath = makeCopyOfImage(getActivity().getContentResolver().openInputStream(selectedImage));
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("activity", activity_type);
                        bundle.putString("message", message);
                        bundle.putString("temp_image_path", imagePath);
                        bundle.putString("playlist_date", list_date);
                        bundle.putSerializable("song_serializable", song);
                        // The bundle matches the capture case, except that it carries the copy's
                        // path.
                        Constants.changeScreen(getActivity(), 18, true, bundle);
                    } else {
                        Toast.makeText(getActivity(), "Please select a proper image", Toast.LENGTH_SHORT).show();
                    }
                    break;
                } catch (Exception e) {
                    Log.e(TAG, "Unable to use the picked image : " + e);
                    Toast.makeText(getActivity(), "Please select a proper image", Toast.LENGTH_SHORT).show();
                    break;
                }

            default:
                break;
        }


    }

    /**
     * Copies the file into a new file from createImageFile, which also moves mCurrentPhotoPath to
     * the copy. If the source can't be read, FileUtils.copyFile throws IOException, and
     * onActivityResult turns that into the toast.
     */
    public String makeCopyOfImage(String originalFilePath) throws IOException {
        File newFile = createImageFile();
        File originalFile = new File(originalFilePath);
        FileUtils.copyFile(originalFile, newFile);
        return newFile.getAbsolutePath();
    }

    /**
     * Copies the picture from the stream, which it closes, in the same way as the path form.
     */
    public String makeCopyOfImage(InputStream original) throws IOException {
        File newFile = createImageFile();
        FileUtils.copyInputStreamToFile(original, newFile);
        return newFile.getAbsolutePath();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Only the success and failure callbacks act, and both dismiss the dialog if it is still
     * showing. On success, a toast names a comment or a dedication, using the same activity_type
     * test the post used, and the user is sent back to the selfie detail screen. Failure only
     * logs, and the user stays on this screen with the post button still enabled.
     */
    private SyncListener postActivityListner = new SyncListener() {
        @Override
        public void onSyncStart() {

        }

        @Override
        public void onSyncProgress(float percentProgress, long requestTimestamp) {

        }

        @Override
        public void onSyncSuccess(String url, Object responseObject, long requestTimestamp) {
            Log.e(TAG, "onSyncSuccess()-->" + url);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if ("comment".equalsIgnoreCase(activity_type)) {
                Toast.makeText(getActivity(), "Comment posted successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Dedication posted successfully", Toast.LENGTH_SHORT).show();
            }
            gotoSelfieDetailScreen();
        }

        @Override
        public void onSyncFailure(String url, String reason, long requestTimestamp) {
            Log.e(TAG, "onSyncFailure()-->" + reason);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    // Pop back to the selfie detail screen if it is on the back stack
    private void gotoSelfieDetailScreen() {
        // Collects the names of the back-stack entries in order, oldest first.
        List<String> backStackEntryList = new ArrayList<>();
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = getActivity().getSupportFragmentManager().getBackStackEntryAt(i);
            backStackEntryList.add(entry.getName());
        }

        // With flags 0, popBackStackImmediate removes every entry above the newest "screen_id_21"
        // and leaves that entry on top. When no entry has that name, nothing is popped and this
        // screen stays.
        if (backStackEntryList.indexOf("screen_id_21") != -1)
            getActivity().getSupportFragmentManager().popBackStackImmediate("screen_id_21", 0);
    }
}
