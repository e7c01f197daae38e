/*
 * Lets the user set a profile picture, either by picking one from the gallery or by taking one
 * with the camera. The picture ends up in a new file under a hidden directory on external storage.
 * That file's path is then handed to screen 23 under "temp_image_path". For the camera,
 * dispatchTakePictureIntent creates the target file first and records its path in
 * mCurrentPhotoPath. onActivityResult later reads that field, and instance state carries it across
 * recreation. For the gallery, the picked image is copied through makeCopyOfImage. init wires the
 * buttons and shows any stored selfie through Picasso.
 */
package com.dormelia.bplay.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.MainActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * dp fragment to register with a selfie;
 */
public class DPRegistrationFragment extends Fragment {


    /**
     * Request codes that onActivityResult switches on; SELECT_PHOTO (100) and REQUEST_TAKE_PHOTO
     * (1) must stay distinct.
     */
    static final int SELECT_PHOTO = 100;
    private static final String TAG = "DPRegistrationFragment";
    @InjectView(R.id.btnCapturePic)
    Button btnCapturePic;
    @InjectView(R.id.btnGallery)
    Button btnGallery;
    @InjectView(R.id.mainImage)
    ImageView mainImage;
    @InjectView(R.id.ivBack)
    ImageView ivBack;
    String message;
    String activity_type;
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Written by createImageFile on every call and by setPic. The camera branch of
     * onActivityResult reads it, and onSaveInstanceState saves it.
     */
    String mCurrentPhotoPath;
    /**
     * Set only from the arguments in init and never reset; it changes what the back button does.
     */
    boolean isSelfieForRegistration = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dp_registration, container, false);
        // Injection must come before init, because init dereferences the injected views straight
        // away.
        ButterKnife.inject(this, view);
        init();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The camera's file, when the screen was recreated while the camera app was open; init's
        // setPic has just set the saved selfie's path.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("temp_image_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_image_path", mCurrentPhotoPath);
    }

    public void init() {


        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean returns false when the key is absent, so missing arguments or a missing
            // key both mean normal mode.
            boolean isSelfie = bundle.getBoolean(Constants.IS_SELFIE_FOR_REGISTRATION);
            if (isSelfie)
                isSelfieForRegistration = true;

        }


        // Opens any app that can pick an image of any type; its result returns with SELECT_PHOTO.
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

        // In registration mode, back clears the stored selfie user id and pops to the main screen,
        // which requires the host activity to be a MainActivity. In any other mode it is an
        // ordinary back press.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelfieForRegistration) {
                    SharedPreferencesManager.writeString(getActivity(), Constants.PREF_KEY_SELFIE_USERID, null);
                    ((MainActivity) (getActivity())).popToMainScreen();
                } else
                    getActivity().onBackPressed();

            }
        });

        // setPic reads the stored path again and loads it, so a selfie saved earlier is shown when
        // the screen opens.
        if (Constants.getSelfiePath(getActivity()) != null)
            setPic();
    }

    private void dispatchTakePictureIntent() {

        //go to camera
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // These extras are only hints for a front-facing camera; the camera app decides whether it
        // honours any of them.
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING",
                Camera.CameraInfo.CAMERA_FACING_FRONT);
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // If the file cannot be created, the error is only logged and photoFile stays null, so
            // the camera is never started.
            Log.e(TAG, "IOException Creating image file : " + ex);
        }
        Log.d(TAG, "dispatchTakePictureIntent photoFile : " + photoFile);
        // Continue only if the File was successfully created
        if (photoFile != null) {
            Uri photoURI;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                photoURI = Uri.fromFile(photoFile);
            else
                photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.dormelia.bplay.provider",
                        photoFile);
            Log.d(TAG, "dispatchTakePictureIntent photoURI : " + photoURI);
            // With EXTRA_OUTPUT set, the camera writes the image into this file and the result
            // intent may be null. That is why the camera branch reads mCurrentPhotoPath rather
            // than the result data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "SELFIE_" + timeStamp + "_";
        // The result of mkdirs is ignored; if the directory cannot be made, createTempFile throws
        // IOException.
        File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".SelfieShow");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */

        );

        // Every caller overwrites the field, the gallery copies included.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void setPic() {
        // Replaces mCurrentPhotoPath with the stored selfie path, which may be null.
        mCurrentPhotoPath = Constants.getSelfiePath(getActivity());
        if (mCurrentPhotoPath != null) {
            Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));
            // Picasso loads the image asynchronously into mainImage.
            Picasso.with(getActivity()).load(uri).into(mainImage);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult requestCode : " + requestCode);
        Log.d(TAG, "onActivityResult resultCode : " + resultCode);
        Log.d(TAG, "onActivityResult getActivity().RESULT_OK : " + getActivity().RESULT_OK);
        Log.d(TAG, "onActivityResult data : " + data);
        Log.d(TAG, "onActivityResult mCurrentPhotoPath : " + mCurrentPhotoPath);
        Bundle bundle;
        // Every failure in this method, including a null data intent, is logged and the user is
        // asked for a proper image.
        try {
            switch (requestCode) {
                case SELECT_PHOTO:
                    if (resultCode == getActivity().RESULT_OK) {
                        Uri selectedImageUri = data.getData();
                        Log.d(TAG, "File Uri: " + selectedImageUri);
                        Log.d(TAG, "File path: " + selectedImageUri.getPath());
                        String selectedImagePath = null;
                        // Resolves the picked content URI to a filesystem path through the DATA
                        // column. If the query returns no cursor, the URI's own path is used
                        // instead; without a readable file the picture is read through the
                        // content resolver.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, proj, null, null, null);

                        if (cursor != null) {
                            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // An empty cursor or a missing DATA column (index -1) leaves the path
                            // null, so the stream copy below is used.
                            if (cursor.moveToFirst() && column_index != -1) {
                                selectedImagePath = cursor.getString(column_index);
                            }
                            cursor.close();
                        } else {
                            selectedImagePath = new File(selectedImageUri.getPath()).getAbsolutePath();
                            Log.i(TAG, "cursor was null path:" + selectedImagePath);
                        }

                        String yourRealPath = selectedImagePath;

                        String path;
                        // A direct file copy is made only when the path is non-empty and readable.
                        // Otherwise the image is read through the content resolver, and a
                        // FileNotFoundException from openInputStream falls into the catch below.
                        if (yourRealPath == null || yourRealPath.isEmpty() || !new File(yourRealPath).canRead()) {
                            Log.e(TAG, "No real path found");
                            path = makeCopyOfImage(getActivity().getContentResolver().openInputStream(selectedImageUri));
                        } else {
                            Log.e(TAG, "yourRealPath:" + yourRealPath);
                            path = makeCopyOfImage(yourRealPath);
                        }

                        bundle = new Bundle();
                        bundle.putString("temp_image_path", path);
                        // Both branches hand the new file's path to the same screen 23 under the
                        // same key.
                        Constants.changeScreen(getActivity(), 23, true, bundle);

                    } else {
                        Toast.makeText(getActivity(), "Please select a proper image", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // This relies on mCurrentPhotoPath still holding the file created before the
                // camera launched; it is kept in instance state.
                case REQUEST_TAKE_PHOTO:
                    // A capture that ends with any result other than RESULT_OK shows nothing and
                    // stays on this screen.
                    if (resultCode == getActivity().RESULT_OK) {
                        bundle = new Bundle();
                        bundle.putString("temp_image_path", mCurrentPhotoPath);
                        Constants.changeScreen(getActivity(), 23, true, bundle);


                    }
                    break;
            }
        } catch (Exception exp) {
            Log.e(TAG + " onActivityResult exception ::: ", "" + exp);
            Toast.makeText(getActivity(), "Please select a proper image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a fresh file through createImageFile, which also points mCurrentPhotoPath at it, and
     * copies the original into it. The original file is left as it is.
     */
    public String makeCopyOfImage(String yourRealPath) throws IOException {
        File newFile = createImageFile();
        File oldFile = new File(yourRealPath);
        FileUtils.copyFile(oldFile, newFile);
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
}
