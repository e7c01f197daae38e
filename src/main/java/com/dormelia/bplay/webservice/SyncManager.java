package com.dormelia.bplay.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dormelia.bplay.database.DBManager;
import com.dormelia.bplay.databasemodel.ShowTimings;
import com.dormelia.bplay.entity.ErrorResponse;
import com.dormelia.bplay.entity.GCMRegistrationResponse;
import com.dormelia.bplay.entity.PlaylistDatesResponse;
import com.dormelia.bplay.entity.PlaylistResponse;
import com.dormelia.bplay.entity.RegisterResponse;
import com.dormelia.bplay.entity.SelfieActivityResponse;
import com.dormelia.bplay.entity.SelfieForgotPasswordRequest;
import com.dormelia.bplay.entity.SelfieLoginResponse;
import com.dormelia.bplay.entity.SelfieNewPassRequest;
import com.dormelia.bplay.entity.SelfieResetCodeRequest;
import com.dormelia.bplay.entity.VideoCategoryResponse;
import com.dormelia.bplay.entity.VideoListResponse;
import com.dormelia.bplay.imagesutils.AsyncTask;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's calls to its backend. Each call sends one HTTP request off the UI thread and reports
 * to its listener on the UI thread: onSyncStart first, then onSyncSuccess with what the call hands
 * on, or onSyncFailure when there is no answer or the answer has an error status; the reason is
 * then the answer's body (the server's {"error": "..."}) or the connection error. The listener may
 * be null. Every URL is built from Constants.URL_BASE.
 */
public final class SyncManager {

    private static final String TAG = "SyncManager";

    /**
     * Shared with the backend; signs the password requests together with their values. Kept out
     * of sight like the requests' access_key.
     */
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /**
     * How long a signed password request stays valid, in seconds.
     */
    private static final long SIGN_VALIDITY_SECONDS = 300;

    private static final int CONNECT_TIMEOUT_MILLIS = 15000;
    private static final int READ_TIMEOUT_MILLIS = 30000;

    private static final Gson gson = new Gson();

    private SyncManager() {
    }

    /**
     * Registers a user: by email and password (id null), or by the social sign-in's id, which is
     * a Twitter id for tweet_meri_beat and a Facebook id otherwise. Null values are not sent.
     * Hands on a RegisterResponse.
     */
    public static void registerUser(Context context, SyncListener listener, String id, String name, String city,
                                    String email, String dob, String gender, String password,
                                    Constants.SCREEN_TYPE type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Null values are added here, but encodeParams and writeMultipart skip them. For an email
        // sign-up, id is therefore never sent.
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("dob", dob));
        params.add(new BasicNameValuePair("gender", gender));
        params.add(new BasicNameValuePair("password", password));
        // toString() of the enum is the constant's name, for example "tweet_meri_beat", and the
        // backend receives it unchanged.
        params.add(new BasicNameValuePair("type", type.toString()));
        new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/register", params) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                // Runs on the UI thread inside onPostExecute. A Gson exception thrown here becomes
                // onSyncFailure carrying the raw body.
                result = gson.fromJson(response, RegisterResponse.class);
            }
        }.execute();
    }

    /**
     * Hands on a SelfieLoginResponse; a wrong email or password fails with the error JSON.
     */
    public static void loginUserForSelfie(Context context, SyncListener listener, String email, String password,
                                          Constants.SCREEN_TYPE type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("type", type.toString()));
        new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/login", params) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                result = gson.fromJson(response, SelfieLoginResponse.class);
            }
        }.execute();
    }

    /**
     * Asks the backend to issue a reset code for the email. Hands on a SelfieActivityResponse, or
     * an ErrorResponse when the reply carries an error.
     */
    public static void forgotPasswordSelfie(Context context, SyncListener listener, String email,
                                            Constants.SCREEN_TYPE type) {
        // The request is built with a null sign and then signed over its own pairs. The sent
        // values and the signed values are therefore the same, in the same order. The null sign
        // pair is skipped by sign() and is not sent.
        SelfieForgotPasswordRequest request = new SelfieForgotPasswordRequest(email, getExpires(), null);
        // The second getAsNameValuePair call, made after setSign, produces what is sent.
        request.setSign(sign(request.getAsNameValuePair()));
        new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/forgot_password",
                request.getAsNameValuePair()) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                result = parseActivityResponse(response);
            }
        }.execute();
    }

    /**
     * Checks a reset code. Hands on a SelfieActivityResponse, or an ErrorResponse when the reply
     * carries an error.
     */
    public static void resetCode(Context context, SyncListener listener, String email, String code,
                                 Constants.SCREEN_TYPE type) {
        // Same signing order as in forgotPasswordSelfie.
        SelfieResetCodeRequest request = new SelfieResetCodeRequest(email, code, getExpires(), null);
        request.setSign(sign(request.getAsNameValuePair()));
        new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/verify_reset_code",
                request.getAsNameValuePair()) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                result = parseActivityResponse(response);
            }
        }.execute();
    }

    /**
     * Sets a new password with the reset code. Hands on a SelfieActivityResponse.
     */
    public static void changePassword(Context context, SyncListener listener, String email, String code,
                                      String password, Constants.SCREEN_TYPE type) {
        // Same signing order as in forgotPasswordSelfie.
        SelfieNewPassRequest request = new SelfieNewPassRequest(email, code, password, getExpires(), null);
        request.setSign(sign(request.getAsNameValuePair()));
        new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/new_password",
                request.getAsNameValuePair()) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                result = gson.fromJson(response, SelfieActivityResponse.class);
            }
        }.execute();
    }

    /**
     * Stores the show's playlist dates in Constants' cache, then hands on the
     * PlaylistDatesResponse.
     */
    public static void getPlaylistDates(Context context, SyncListener listener, final Constants.SCREEN_TYPE type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type.toString()));
        new SyncTask(context, listener, "GET", Constants.URL_BASE + "api/playlist_dates", params) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                PlaylistDatesResponse datesResponse = gson.fromJson(response, PlaylistDatesResponse.class);
                // The cache is filled before the listener runs, so onSyncSuccess can already read
                // Constants.getPlaylistDates.
                Constants.setPlaylistDates(type, datesResponse.getPlaylist_dates());
                result = datesResponse;
            }
        }.execute();
    }

    /**
     * Stores the date's songs in Constants' cache and its show timing in the database, then hands
     * on the PlaylistResponse. The signed-in user of the show is sent, so each song's user_votes
     * tells whether that user has voted for it.
     */
    public static void getPlaylist(Context context, SyncListener listener, final String date,
                                   final Constants.SCREEN_TYPE type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type.toString()));
        params.add(new BasicNameValuePair("date", date));
        // With no signed-in user, getUserId gives null. The param is then dropped, and the backend
        // receives no user_id.
        params.add(new BasicNameValuePair("user_id", getUserId(context, type)));
        new SyncTask(context, listener, "GET", Constants.URL_BASE + "api/playlist", params) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                PlaylistResponse playlistResponse = gson.fromJson(response, PlaylistResponse.class);
                // The songs are cached before the database write and before the listener is
                // called.
                Constants.setPlaylistForDate(date, type, playlistResponse.getSongs());
                try {
                    DBManager.getInstance(context).insertShowTimings(
                            new ShowTimings(playlistResponse.getShow_timing(), date, type.toString()));
                } catch (SQLException e) {
                    // A failed show timing insert is only logged. The songs are still cached and
                    // handed on.
                    Log.e(TAG, "Unable to store the show timing of " + date, e);
                }
                result = playlistResponse;
            }
        }.execute();
    }

    /**
     * A vote of the user for the song. Hands on the reply's text ({"success", "vote_count"}); a
     * second vote of the same user for the same song fails.
     */
    public static void postVote(Context context, SyncListener listener, String songId, String userId,
                                Constants.SCREEN_TYPE type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type.toString()));
        params.add(new BasicNameValuePair("song_id", songId));
        params.add(new BasicNameValuePair("user_id", userId));
        // This call has no override, so the listener receives the body text unparsed.
        new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/vote", params).execute();
    }

    /**
     * The comments ("comment") or dedications ("dedicate") of a song on a playlist date, newest
     * first. Hands on the reply's text, a CommentActivityResponse JSON.
     */
    public static void getActivities(Context context, SyncListener listener, String date, String songId,
                                     String activityType, Constants.SCREEN_TYPE type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type.toString()));
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("song_id", songId));
        params.add(new BasicNameValuePair("activity_type", activityType));
        new SyncTask(context, listener, "GET", Constants.URL_BASE + "api/activities", params).execute();
    }

    /**
     * A comment on a song of Tia's show by its signed-in user. Hands on the reply's text.
     */
    public static void addComment(Context context, SyncListener listener, String songId, String text, String date) {
        postActivity(context, listener, songId, text, date, "comment");
    }

    /**
     * A dedication on a song of Tia's show by its signed-in user. Hands on the reply's text.
     */
    public static void addDedication(Context context, SyncListener listener, String songId, String text, String date) {
        postActivity(context, listener, songId, text, date, "dedicate");
    }

    /**
     * A selfie show comment with the user's stored selfie (useDefault) or with the picture at
     * imagePath, which the backend keeps as the user's new selfie. Hands on the reply's text.
     */
    public static void postSelfieComment(boolean useDefault, String userId, String message, String imagePath,
                                         String songId, String date, Context context, SyncListener listener) {
        postSelfieActivity(useDefault, userId, message, imagePath, songId, date, "comment", context, listener);
    }

    /**
     * As postSelfieComment, for a dedication.
     */
    public static void postSelfieDedication(boolean useDefault, String userId, String message, String imagePath,
                                            String songId, String date, Context context, SyncListener listener) {
        postSelfieActivity(useDefault, userId, message, imagePath, songId, date, "dedicate", context, listener);
    }

    /**
     * The picture at imagePath as the user's selfie, which the backend answers at login and posts
     * with by default. Hands on the reply's text.
     */
    public static void uploadSelfie(Context context, SyncListener listener, String userId, String imagePath) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        SyncTask task = new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/selfie", params);
        // The file is opened only when the request is sent in doInBackground. A missing file
        // throws an IOException there and ends in onSyncFailure.
        task.imageFile = new File(imagePath);
        task.execute();
    }

    /**
     * Registers the device's push token (stored under PREF_KEY_GCM_TOKEN) for the user and show.
     * Hands on a GCMRegistrationResponse; when it reports success, the show's
     * PREFS_*_GCM_REGISTERED flag is set so the registration is not sent again.
     */
    public static void registerGCM(Context context, SyncListener listener, String userId,
                                   final Constants.SCREEN_TYPE type) {
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(context);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type.toString()));
        params.add(new BasicNameValuePair("user_id", userId));
        // A null token, meaning push registration has not stored one, leaves device_token out of
        // the request.
        params.add(new BasicNameValuePair("device_token", prefs.getString(Constants.PREF_KEY_GCM_TOKEN, null)));
        new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/register_device", params) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                GCMRegistrationResponse registrationResponse = gson.fromJson(response, GCMRegistrationResponse.class);
                // Only an answer that reports success sets a flag. ishq_messenger and the other
                // types have no flag key, so nothing is stored for them.
                if (registrationResponse.isSuccess()) {
                    String flagKey = null;
                    switch (type) {
                        case tias_show:
                            flagKey = Constants.PREFS_TIAS_GCM_REGISTERED;
                            break;
                        case tweet_meri_beat:
                            flagKey = Constants.PREFS_TWEET_GCM_REGISTERED;
                            break;
                        case selfie_show:
                            flagKey = Constants.PREFS_SELFIE_GCM_REGISTERED;
                            break;
                        default:
                            break;
                    }
                    if (flagKey != null) {
                        SharedPreferencesManager.writeBoolean(context, flagKey, true);
                    }
                }
                result = registrationResponse;
            }
        }.execute();
    }

    /**
     * The videos of a category. Hands on a VideoListResponse.
     */
    public static void getListofVideosByCategory(Context context, String categoryId, SyncListener listener,
                                                 Constants.SCREEN_TYPE type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("category_id", categoryId));
        new SyncTask(context, listener, "GET", Constants.URL_BASE + "api/videos", params) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                result = gson.fromJson(response, VideoListResponse.class);
            }
        }.execute();
    }

    /**
     * The video categories. Hands on a VideoCategoryResponse.
     */
    public static void getVideoCategories(Context context, SyncListener listener, Constants.SCREEN_TYPE type) {
        new SyncTask(context, listener, "GET", Constants.URL_BASE + "api/video_categories",
                new ArrayList<NameValuePair>()) {
            @Override
            public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
                result = gson.fromJson(response, VideoCategoryResponse.class);
            }
        }.execute();
    }

    /**
     * Tia's show identifies its user by the Facebook id; a user signed in only through Twitter
     * posts with the Twitter id.
     */
    private static void postActivity(Context context, SyncListener listener, String songId, String text, String date,
                                     String activityType) {
        // Falls back to the id stored by the tweet sign-in when no Facebook id is stored. If
        // neither id is stored, user_id is left out of the request.
        String userId = getUserId(context, Constants.SCREEN_TYPE.tias_show);
        if (userId == null) {
            userId = getUserId(context, Constants.SCREEN_TYPE.tweet_meri_beat);
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // type is always tias_show, even when the id comes from the tweet sign-in.
        params.add(new BasicNameValuePair("type", Constants.SCREEN_TYPE.tias_show.toString()));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("song_id", songId));
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("activity_type", activityType));
        params.add(new BasicNameValuePair("message", text));
        new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/activity", params).execute();
    }

    private static void postSelfieActivity(boolean useDefault, String userId, String message, String imagePath,
                                           String songId, String date, String activityType, Context context,
                                           SyncListener listener) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", Constants.SCREEN_TYPE.selfie_show.toString()));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("song_id", songId));
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("activity_type", activityType));
        params.add(new BasicNameValuePair("message", message));
        // Sent as the text "true" or "false".
        params.add(new BasicNameValuePair("use_default", String.valueOf(useDefault)));
        SyncTask task = new SyncTask(context, listener, "POST", Constants.URL_BASE + "api/selfie_activity", params);
        // With useDefault set, no picture is sent and the request is form-encoded. Otherwise
        // imagePath must name a readable file.
        if (!useDefault) {
            task.imageFile = new File(imagePath);
        }
        task.execute();
    }

    /**
     * The stored id of the show's signed-in user, or null when there is none.
     */
    private static String getUserId(Context context, Constants.SCREEN_TYPE type) {
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(context);
        switch (type) {
            case tias_show:
                return prefs.getString(Constants.PREF_KEY_FB_USERID, null);
            case tweet_meri_beat:
                return prefs.getString(Constants.PREF_KEY_TWEET_USERID, null);
            case selfie_show:
                return prefs.getString(Constants.PREF_KEY_SELFIE_USERID, null);
            default:
                return null;
        }
    }

    /**
     * A reply that names an error becomes an ErrorResponse, any other a SelfieActivityResponse.
     */
    private static Object parseActivityResponse(String response) {
        // This is a plain substring match over the whole body, not a check of a JSON field.
        if (response.contains("error")) {
            return gson.fromJson(response, ErrorResponse.class);
        }
        return gson.fromJson(response, SelfieActivityResponse.class);
    }

    /**
     * Seconds since the epoch after which a signed request is refused.
     */
    private static String getExpires() {
        // Uses the device clock. For example, at 1700000000 s the value is "1700000300".
        return String.valueOf(System.currentTimeMillis() / 1000 + SIGN_VALIDITY_SECONDS);
    }

    /**
     * SHA-1, as lowercase hex, of the request's values in their order (null values and the sign
     * itself left out), followed by SIGN_SECRET.
     */
    private static String sign(List<NameValuePair> pairs) {
        StringBuilder text = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (!"sign".equals(pair.getName()) && pair.getValue() != null) {
                text.append(pair.getValue());
            }
        }
        text.append(SIGN_SECRET);
        try {
            // Every Java platform provides SHA-1 and UTF-8, so neither catch below fires in
            // practice.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned, and %02x pads it to two characters. The result
                // is always 40 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One request. doInBackground sends it and reads the answer; on the UI thread a successful
     * answer goes through handleStringResponse, which by default hands on the body text and which
     * a call overrides to parse and store it, then to the listener's onSyncSuccess. A body that
     * cannot be parsed counts as a failure.
     */
    private static class SyncTask extends AsyncTask<Void, Void, String> implements ResponseHandler {

        final Context context;
        final SyncListener listener;
        final String method;
        final String url;
        final List<NameValuePair> params;
        /**
         * The time the task was created, in milliseconds. It identifies the call to the listener
         * and forms the multipart boundary. Tasks created in the same millisecond share it.
         */
        final long requestCode = System.currentTimeMillis();

        /**
         * When set, the request is sent as multipart/form-data with this file as its "image"
         * part.
         */
        File imageFile;

        /**
         * What onSyncSuccess gets; set by handleStringResponse.
         */
        Object result;

        /**
         * Stays false on any IOException and on any status outside 200 to 299.
         */
        boolean succeeded;
        String failureReason;

        SyncTask(Context context, SyncListener listener, String method, String url, List<NameValuePair> params) {
            this.context = context;
            this.listener = listener;
            this.method = method;
            this.url = url;
            this.params = params;
        }

        @Override
        public void handleStringResponse(String serviceIdentifier, String response, long requestCode) {
            result = response;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onSyncStart();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            try {
                String query = encodeParams(params);
                // For GET the encoded params go in the query string, with no "?" when there are
                // none. For POST the same text becomes the body.
                if ("GET".equals(method) && query.length() > 0) {
                    connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
                } else {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                }
                // A server that does not accept the connection fails after 15 s. An answer that
                // stalls fails after 30 s without data.
                connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
                connection.setReadTimeout(READ_TIMEOUT_MILLIS);
                connection.setRequestMethod(method);
                if ("POST".equals(method)) {
                    connection.setDoOutput(true);
                    if (imageFile != null) {
                        writeMultipart(connection);
                    } else {
                        // Request headers must be set before getOutputStream, which starts the
                        // request.
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                }
                // Returns 4xx and 5xx codes without throwing. The body of such an answer is on
                // getErrorStream.
                int status = connection.getResponseCode();
                Log.d(TAG, method + " " + url + " -> " + status);
                if (status >= 200 && status < 300) {
                    succeeded = true;
                    return readFully(connection.getInputStream());
                }
                // getErrorStream may be null when there is no body, and readFully turns that into
                // "".
                failureReason = readFully(connection.getErrorStream());
            } catch (IOException e) {
                Log.e(TAG, method + " " + url + " failed", e);
                // String.valueOf turns a null message into the text "null".
                failureReason = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // A failure returns null here. onPostExecute decides by succeeded, not by the returned
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!succeeded) {
                if (listener != null) {
                    listener.onSyncFailure(url, failureReason, requestCode);
                }
                return;
            }
            try {
                // An empty body makes Gson return null. Overrides that call a method on that
                // result throw and end up in the catch below. Plain overrides hand null on to
                // onSyncSuccess.
                handleStringResponse(url, response, requestCode);
            } catch (RuntimeException e) {
                Log.e(TAG, "Unreadable answer from " + url + ": " + response, e);
                if (listener != null) {
                    listener.onSyncFailure(url, response, requestCode);
                }
                return;
            }
            if (listener != null) {
                listener.onSyncSuccess(url, result, requestCode);
            }
        }

        private void writeMultipart(HttpURLConnection connection) throws IOException {
            // Made from the request time alone. The boundary text must not appear inside any part.
            String boundary = "----SyncManager" + requestCode;
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            for (NameValuePair pair : params) {
                if (pair.getValue() != null) {
                    // Each text part is the boundary line, its Content-Disposition, a blank line,
                    // the value, then CRLF. Null values are skipped, as in encodeParams.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                            + "\"\r\n\r\n" + pair.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            // Guessed from the file's extension; for example ".jpg" gives image/jpeg. Anything
            // unknown is sent as application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(imageFile.getName());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                    + imageFile.getName() + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(imageFile);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            // The CRLF ends the file bytes. The boundary followed by "--" closes the body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        }
    }

    /**
     * URL-encodes the pairs as name=value joined by "&"; pairs with a null value are left out.
     */
    private static String encodeParams(List<NameValuePair> params) throws IOException {
        StringBuilder encoded = new StringBuilder();
        for (NameValuePair pair : params) {
            if (pair.getValue() != null) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                // Form encoding: a space becomes "+" and reserved characters are percent-escaped.
                // For example, "a b&c" becomes "a+b%26c".
                encoded.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return encoded.toString();
    }

    /**
     * The stream's bytes as UTF-8 text; "" for a missing stream.
     */
    private static String readFully(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        // The whole body is decoded at once, so a multi-byte character split across two buffer
        // reads still decodes correctly.
        return bytes.toString("UTF-8");
    }
}
