package com.dormelia.bplay.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend and for Twitter's API, which cannot be reached from here. Tests
 * and the start run it in-process on http://localhost:8480/, the address Constants.URL_BASE names.
 * It keeps its state in memory, seeded from seed.json beside this class in the resources: shows
 * with dated playlists (one show timing each) of the seeded songs, video categories and their
 * videos, Twitter users, the terms documents and the pictures.
 *
 * <p>App backend, all answers JSON, failures {"error": "..."} with an error status:
 * <ul>
 * <li>POST api/register (id, name, city, email, dob, gender, password, type): an account by email
 * and password, or by a Facebook id (by a Twitter id for type tweet_meri_beat); {user_id, user_name}</li>
 * <li>POST api/login (email, password): {user_id, user_name, selfie}</li>
 * <li>POST api/forgot_password, api/verify_reset_code, api/new_password (access_key, email,
 * reset_code, password, expires, sign): signed requests; a reset code is printed, not mailed</li>
 * <li>GET api/playlist_dates (type), GET api/playlist (type, date, user_id)</li>
 * <li>POST api/vote (type, song_id, user_id): one vote per user and song</li>
 * <li>GET api/activities (type, date, song_id, activity_type), POST api/activity (type, user_id,
 * song_id, date, activity_type, message), POST api/selfie_activity (multipart: the same, and
 * use_default or an "image" file)</li>
 * <li>POST api/selfie (multipart: user_id and an "image" file, the account's selfie)</li>
 * <li>POST api/register_device (type, user_id, device_token)</li>
 * <li>GET api/video_categories, GET api/videos (category_id)</li>
 * <li>GET docs/NAME (the terms documents), GET images/NAME (seeded and uploaded pictures)</li>
 * </ul>
 * Twitter's API, as twitter4j calls it, is under twitter/ (see TwitterApi).
 */
public class BackendServer {

    public static final int PORT = 8480;
    public static final String BASE_URL = "http://localhost:" + PORT + "/";

    /**
     * The secret the app's password requests are signed with; the same placeholder as the app's.
     */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    static final String PLACEHOLDER_IMAGE = "placeholder.png";

    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    private static BackendServer running;

    private final HttpServer httpServer;
    private final ExecutorService executor;
    final TwitterApi twitter;

    private final Map<String, SeedSong> songs = new LinkedHashMap<String, SeedSong>();
    /** Show type, then playlist date, then the playlist. */
    private final Map<String, Map<String, Playlist>> playlists = new HashMap<String, Map<String, Playlist>>();
    private final List<SeedCategory> categories = new ArrayList<SeedCategory>();
    private final Map<String, SeedDoc> docs = new HashMap<String, SeedDoc>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** Votes per show type and song id. */
    private final Map<String, Integer> voteCounts = new HashMap<String, Integer>();
    /** "type/song id/user id" of every vote given. */
    private final Set<String> votes = new HashSet<String>();
    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<Map<String, String>> deviceRegistrations = new ArrayList<Map<String, String>>();
    private int nextUserId = 1001;
    private int nextActivityId = 1;
    private int nextImageId = 1;

    /**
     * Starts the server on PORT with freshly seeded state, or returns the one already running.
     */
    public static BackendServer start() {
        synchronized (BackendServer.class) {
            if (running == null) {
                try {
                    running = new BackendServer();
                } catch (IOException e) {
                    throw new IllegalStateException("Unable to start the backend stand-in", e);
                }
            }
            return running;
        }
    }

    /**
     * Stops the server; its state is gone, and the next start() seeds a new one.
     */
    public void stop() {
        synchronized (BackendServer.class) {
            httpServer.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    private BackendServer() throws IOException {
        Seed seed = gson.fromJson(new InputStreamReader(getClass().getResourceAsStream("seed.json"), "UTF-8"), Seed.class);
        for (String name : seed.images) {
            images.put(name, readFully(getClass().getResourceAsStream("images/" + name)));
        }
        for (SeedSong song : seed.songs) {
            songs.put(song.id, song);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        for (SeedShow show : seed.shows) {
            Map<String, Playlist> byDate = new LinkedHashMap<String, Playlist>();
            for (SeedPlaylist seedPlaylist : show.playlists) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, seedPlaylist.day);
                Playlist playlist = new Playlist();
                playlist.date = dateFormat.format(day.getTime());
                playlist.showTiming = playlist.date + " " + seedPlaylist.time;
                playlist.songIds = seedPlaylist.songs;
                byDate.put(playlist.date, playlist);
                for (String songId : seedPlaylist.songs) {
                    voteCounts.put(show.type + "/" + songId, songs.get(songId).vote_count);
                }
            }
            playlists.put(show.type, byDate);
        }
        categories.addAll(seed.video_categories);
        docs.putAll(seed.docs);
        twitter = new TwitterApi(this, seed.twitter_users, seed.twitter_sign_in_user);

        httpServer = HttpServer.create(new InetSocketAddress(PORT), 0);
        executor = Executors.newCachedThreadPool();
        httpServer.setExecutor(executor);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Request request = new Request(exchange);
                    synchronized (BackendServer.this) {
                        dispatch(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendError(exchange, 500, String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        httpServer.start();
        System.out.println("Backend stand-in listening on " + BASE_URL);
    }

    // ---------------------------------------------------------------- for tests

    /**
     * The reset code last issued for the email, or null.
     */
    public synchronized String lastResetCode(String email) {
        Account account = findByEmail(email);
        return account == null ? null : account.resetCode;
    }

    /**
     * Each device registration as a map with user_id, device_token and type.
     */
    public synchronized List<Map<String, String>> deviceRegistrations() {
        List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
        for (Map<String, String> registration : deviceRegistrations) {
            copy.add(new LinkedHashMap<String, String>(registration));
        }
        return copy;
    }

    /**
     * The playlist dates ("yyyy-MM-dd") of a show type, in order.
     */
    public synchronized List<String> playlistDates(String type) {
        return new ArrayList<String>(playlists.get(type).keySet());
    }

    /**
     * The texts of all tweets posted, in order.
     */
    public synchronized List<String> tweets() {
        return twitter.tweetTexts();
    }

    public synchronized boolean isFollowing(long sourceUserId, long targetUserId) {
        return twitter.isFollowing(sourceUserId, targetUserId);
    }

    /**
     * The Twitter user id the authorization page signs in.
     */
    public synchronized long twitterSignInUserId() {
        return twitter.signInUserId;
    }

    // ---------------------------------------------------------------- routing

    private void dispatch(Request r) throws IOException {
        if (r.path.startsWith("/twitter/")) {
            twitter.handle(r);
        } else if (r.path.startsWith("/docs/") && "GET".equals(r.method)) {
            SeedDoc doc = docs.get(r.path.substring("/docs/".length()));
            if (doc == null) {
                sendError(r.exchange, 404, "No such document");
            } else {
                send(r.exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>" + doc.title
                        + "</title></head><body><h1>" + doc.title + "</h1><p>" + doc.text + "</p></body></html>")
                        .getBytes("UTF-8"));
            }
        } else if (r.path.startsWith("/images/") && "GET".equals(r.method)) {
            String name = r.path.substring("/images/".length());
            byte[] image = images.get(name);
            if (image == null) {
                sendError(r.exchange, 404, "No such image");
            } else {
                String type = URLConnection.guessContentTypeFromName(name);
                send(r.exchange, 200, type == null ? "application/octet-stream" : type, image);
            }
        } else {
            api(r);
        }
    }

    private void api(Request r) throws IOException {
        String route = r.method + " " + r.path;
        if ("POST /api/register".equals(route)) {
            register(r);
        } else if ("POST /api/login".equals(route)) {
            login(r);
        } else if ("POST /api/forgot_password".equals(route)) {
            forgotPassword(r);
        } else if ("POST /api/verify_reset_code".equals(route)) {
            verifyResetCode(r);
        } else if ("POST /api/new_password".equals(route)) {
            newPassword(r);
        } else if ("GET /api/playlist_dates".equals(route)) {
            playlistDates(r);
        } else if ("GET /api/playlist".equals(route)) {
            playlist(r);
        } else if ("POST /api/vote".equals(route)) {
            vote(r);
        } else if ("GET /api/activities".equals(route)) {
            listActivities(r);
        } else if ("POST /api/activity".equals(route) || "POST /api/selfie_activity".equals(route)) {
            addActivity(r);
        } else if ("POST /api/selfie".equals(route)) {
            selfie(r);
        } else if ("POST /api/register_device".equals(route)) {
            registerDevice(r);
        } else if ("GET /api/video_categories".equals(route)) {
            videoCategories(r);
        } else if ("GET /api/videos".equals(route)) {
            videos(r);
        } else {
            sendError(r.exchange, 404, "No such service: " + route);
        }
    }

    // ---------------------------------------------------------------- accounts

    private void register(Request r) throws IOException {
        String id = r.param("id");
        String type = r.param("type");
        Account account;
        if (id != null) {
            boolean byTwitter = "tweet_meri_beat".equals(type);
            account = byTwitter ? findBy(id, false) : findBy(id, true);
            if (account == null) {
                account = newAccount();
                if (byTwitter) {
                    account.twitterId = id;
                } else {
                    account.facebookId = id;
                }
            }
        } else {
            if (isEmpty(r.param("email")) || isEmpty(r.param("password"))) {
                sendError(r.exchange, 400, "Email and password are required");
                return;
            }
            if (findByEmail(r.param("email")) != null) {
                sendError(r.exchange, 409, "This email is already registered");
                return;
            }
            account = newAccount();
            account.email = r.param("email");
            account.password = r.param("password");
        }
        if (!isEmpty(r.param("name"))) {
            account.name = r.param("name");
        }
        if (account.email == null && !isEmpty(r.param("email")) && findByEmail(r.param("email")) == null) {
            account.email = r.param("email");
        }
        account.city = r.param("city");
        account.dob = r.param("dob");
        account.gender = r.param("gender");
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", account.userId);
        answer.addProperty("user_name", account.name);
        sendJson(r.exchange, 200, answer);
    }

    private void login(Request r) throws IOException {
        Account account = findByEmail(r.param("email"));
        if (account == null || account.password == null || !account.password.equals(r.param("password"))) {
            sendError(r.exchange, 401, "Invalid email or password");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", account.userId);
        answer.addProperty("user_name", account.name);
        answer.addProperty("selfie", account.selfie == null ? null : imageUrl(account.selfie));
        sendJson(r.exchange, 200, answer);
    }

    private void forgotPassword(Request r) throws IOException {
        if (!checkSigned(r)) {
            return;
        }
        Account account = findByEmail(r.param("email"));
        if (account == null) {
            sendError(r.exchange, 404, "No account is registered with this email");
            return;
        }
        account.resetCode = String.format("%06d", random.nextInt(1000000));
        System.out.println("Password reset code for " + account.email + ": " + account.resetCode);
        sendSuccess(r.exchange);
    }

    private void verifyResetCode(Request r) throws IOException {
        if (!checkSigned(r)) {
            return;
        }
        Account account = findByEmail(r.param("email"));
        if (account == null || account.resetCode == null || !account.resetCode.equals(r.param("reset_code"))) {
            sendError(r.exchange, 400, "The reset code is not valid");
            return;
        }
        sendSuccess(r.exchange);
    }

    private void newPassword(Request r) throws IOException {
        if (!checkSigned(r)) {
            return;
        }
        Account account = findByEmail(r.param("email"));
        if (account == null || account.resetCode == null || !account.resetCode.equals(r.param("reset_code"))) {
            sendError(r.exchange, 400, "The reset code is not valid");
            return;
        }
        if (isEmpty(r.param("password"))) {
            sendError(r.exchange, 400, "A password is required");
            return;
        }
        account.password = r.param("password");
        account.resetCode = null;
        sendSuccess(r.exchange);
    }

    /**
     * A signed request carries expires (seconds since the epoch) and sign: the SHA-1 hex of its
     * other values in the order sent, followed by SIGN_SECRET. Answers 403 and returns false when
     * it has expired or the sign does not match.
     */
    private boolean checkSigned(Request r) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            if (!"sign".equals(param.getKey())) {
                text.append(param.getValue());
            }
        }
        text.append(SIGN_SECRET);
        long expires;
        try {
            expires = Long.parseLong(r.param("expires"));
        } catch (NumberFormatException e) {
            expires = 0;
        }
        if (expires < System.currentTimeMillis() / 1000) {
            sendError(r.exchange, 403, "The request has expired");
            return false;
        }
        if (!sha1Hex(text.toString()).equals(r.param("sign"))) {
            sendError(r.exchange, 403, "The request signature is not valid");
            return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- playlists and votes

    private void playlistDates(Request r) throws IOException {
        Map<String, Playlist> byDate = playlists.get(r.param("type"));
        if (byDate == null) {
            sendError(r.exchange, 404, "No such show");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("playlist_dates", gson.toJsonTree(new ArrayList<String>(byDate.keySet())));
        sendJson(r.exchange, 200, answer);
    }

    private void playlist(Request r) throws IOException {
        String type = r.param("type");
        Map<String, Playlist> byDate = playlists.get(type);
        Playlist playlist = byDate == null ? null : byDate.get(r.param("date"));
        if (playlist == null) {
            sendError(r.exchange, 404, "No playlist for this show and date");
            return;
        }
        String voter = voterId(r.param("user_id"));
        JsonArray songList = new JsonArray();
        for (String songId : playlist.songIds) {
            SeedSong song = songs.get(songId);
            JsonObject item = new JsonObject();
            item.addProperty("id", song.id);
            item.addProperty("title", song.title);
            item.addProperty("album", song.album);
            item.addProperty("record_label", song.record_label);
            item.addProperty("hashtag", song.hashtag);
            item.addProperty("image", song.image);
            item.addProperty("image_url", imageUrl(song.image));
            item.addProperty("vote_count", String.valueOf(voteCounts.get(type + "/" + song.id)));
            item.addProperty("user_votes", votes.contains(type + "/" + song.id + "/" + voter) ? "1" : "0");
            songList.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("playlist_date", playlist.date);
        answer.addProperty("show_timing", playlist.showTiming);
        answer.add("songs", songList);
        sendJson(r.exchange, 200, answer);
    }

    private void vote(Request r) throws IOException {
        String key = r.param("type") + "/" + r.param("song_id");
        if (!voteCounts.containsKey(key)) {
            sendError(r.exchange, 404, "This song is not in the show's playlists");
            return;
        }
        if (isEmpty(r.param("user_id"))) {
            sendError(r.exchange, 400, "A user is required");
            return;
        }
        if (!votes.add(key + "/" + voterId(r.param("user_id")))) {
            sendError(r.exchange, 409, "You have already voted for this song");
            return;
        }
        int count = voteCounts.get(key) + 1;
        voteCounts.put(key, count);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        answer.addProperty("vote_count", String.valueOf(count));
        sendJson(r.exchange, 200, answer);
    }

    /**
     * Votes are kept by the account's id, so a user voting with a Facebook or Twitter id and
     * asking with the account id (or the other way round) is the same voter.
     */
    private String voterId(String userId) {
        Account account = findUser(userId);
        return account == null ? userId : account.userId;
    }

    // ---------------------------------------------------------------- comments and dedications

    private void listActivities(Request r) throws IOException {
        String type = r.param("type");
        String date = r.param("date");
        String songId = r.param("song_id");
        String activityType = r.param("activity_type");
        JsonArray result = new JsonArray();
        int maxId = 0;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.type.equals(type) && activity.date.equals(date) && activity.songId.equals(songId)
                    && activity.activityType.equals(activityType)) {
                JsonObject item = new JsonObject();
                item.addProperty("comment_text", activity.text);
                item.addProperty("date_added", activity.dateAdded);
                item.addProperty("user_name", activity.userName);
                item.addProperty("profile_image_url", imageUrl(activity.picture));
                result.add(item);
                maxId = Math.max(maxId, activity.id);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("playlist_date", date);
        answer.addProperty("max_id", String.valueOf(maxId));
        answer.add("result", result);
        sendJson(r.exchange, 200, answer);
    }

    /**
     * A comment or dedication by a known user. On the selfie route the poster's picture is the
     * uploaded "image", which becomes the user's selfie, or with use_default the stored selfie.
     */
    private void addActivity(Request r) throws IOException {
        Account account = findUser(r.param("user_id"));
        if (account == null) {
            sendError(r.exchange, 403, "Unknown user");
            return;
        }
        String activityType = r.param("activity_type");
        if (!"comment".equals(activityType) && !"dedicate".equals(activityType)) {
            sendError(r.exchange, 400, "activity_type must be comment or dedicate");
            return;
        }
        if (!songs.containsKey(r.param("song_id")) || isEmpty(r.param("date"))) {
            sendError(r.exchange, 404, "No such song");
            return;
        }
        if (isEmpty(r.param("message"))) {
            sendError(r.exchange, 400, "A message is required");
            return;
        }
        if (r.path.endsWith("selfie_activity") && !"true".equals(r.param("use_default")) && !storeSelfie(r, account)) {
            return;
        }
        Activity activity = new Activity();
        activity.id = nextActivityId++;
        activity.type = r.param("type");
        activity.date = r.param("date");
        activity.songId = r.param("song_id");
        activity.activityType = activityType;
        activity.text = r.param("message");
        activity.dateAdded = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        activity.userName = account.name;
        activity.picture = account.selfie == null ? PLACEHOLDER_IMAGE : account.selfie;
        activities.add(activity);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("id", String.valueOf(activity.id));
        answer.addProperty("image_url", imageUrl(activity.picture));
        sendJson(r.exchange, 200, answer);
    }

    /**
     * The account's selfie: the uploaded "image" of a known user.
     */
    private void selfie(Request r) throws IOException {
        Account account = findUser(r.param("user_id"));
        if (account == null) {
            sendError(r.exchange, 403, "Unknown user");
        } else if (storeSelfie(r, account)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("image_url", imageUrl(account.selfie));
            sendJson(r.exchange, 200, answer);
        }
    }

    /**
     * Keeps the request's "image" as the account's selfie; without one it answers the error.
     */
    private boolean storeSelfie(Request r, Account account) throws IOException {
        byte[] image = r.files.get("image");
        if (image == null) {
            sendError(r.exchange, 400, "A picture is required");
            return false;
        }
        String fileName = r.fileNames.get("image");
        String extension = fileName != null && fileName.lastIndexOf('.') != -1
                ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        account.selfie = "selfie_" + nextImageId++ + extension;
        images.put(account.selfie, image);
        return true;
    }

    // ---------------------------------------------------------------- devices and videos

    /**
     * A device registers once per show type; registering again updates the user.
     */
    private void registerDevice(Request r) throws IOException {
        if (isEmpty(r.param("device_token"))) {
            sendError(r.exchange, 400, "A device token is required");
            return;
        }
        for (int i = deviceRegistrations.size() - 1; i >= 0; i--) {
            Map<String, String> registration = deviceRegistrations.get(i);
            if (registration.get("device_token").equals(r.param("device_token"))
                    && String.valueOf(registration.get("type")).equals(r.param("type"))) {
                deviceRegistrations.remove(i);
            }
        }
        Map<String, String> registration = new LinkedHashMap<String, String>();
        registration.put("user_id", r.param("user_id"));
        registration.put("device_token", r.param("device_token"));
        registration.put("type", r.param("type"));
        deviceRegistrations.add(registration);
        sendSuccess(r.exchange);
    }

    private void videoCategories(Request r) throws IOException {
        JsonArray list = new JsonArray();
        for (SeedCategory category : categories) {
            JsonObject item = new JsonObject();
            item.addProperty("id", category.id);
            item.addProperty("title", category.title);
            item.addProperty("thumbnailUrl", imageUrl(category.image));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("video_lists", list);
        sendJson(r.exchange, 200, answer);
    }

    private void videos(Request r) throws IOException {
        for (SeedCategory category : categories) {
            if (category.id.equals(r.param("category_id"))) {
                JsonArray list = new JsonArray();
                for (SeedVideo video : category.videos) {
                    JsonObject item = new JsonObject();
                    item.addProperty("youtubeId", video.youtubeId);
                    item.addProperty("title", video.title);
                    item.addProperty("published", video.published);
                    item.addProperty("viewCount", video.viewCount);
                    item.addProperty("duration_formatted", video.duration_formatted);
                    item.addProperty("isExclusive", video.isExclusive);
                    item.addProperty("thumbnailUrl", imageUrl(video.image));
                    list.add(item);
                }
                JsonObject videoList = new JsonObject();
                videoList.add("videos", list);
                JsonObject answer = new JsonObject();
                answer.add("videoList", videoList);
                sendJson(r.exchange, 200, answer);
                return;
            }
        }
        sendError(r.exchange, 404, "No such video category");
    }

    // ---------------------------------------------------------------- state helpers

    private Account newAccount() {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        accounts.put(account.userId, account);
        return account;
    }

    /**
     * The account with this server id, Facebook id or Twitter id.
     */
    private Account findUser(String id) {
        if (id == null) {
            return null;
        }
        Account account = accounts.get(id);
        if (account == null) {
            account = findBy(id, true);
        }
        if (account == null) {
            account = findBy(id, false);
        }
        return account;
    }

    private Account findBy(String socialId, boolean facebook) {
        for (Account account : accounts.values()) {
            if (socialId.equals(facebook ? account.facebookId : account.twitterId)) {
                return account;
            }
        }
        return null;
    }

    private Account findByEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email != null && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    String imageUrl(String name) {
        return BASE_URL + "images/" + name;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP helpers

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(json).getBytes("UTF-8"));
    }

    static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        sendJson(exchange, status, error);
    }

    private static void sendSuccess(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        sendJson(exchange, 200, answer);
    }

    static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toByteArray();
    }

    /**
     * One request: its method, path, parameters (query first, then a form or multipart body, in
     * the order sent) and uploaded files.
     */
    static class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            decodeForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readFully(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                decodeMultipart(body, contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()));
            } else if (body.length > 0) {
                decodeForm(new String(body, "UTF-8"));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        private void decodeForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    params.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            }
        }

        /**
         * Splits the body at each "--boundary" line; a part with a filename is a file, any other
         * a parameter.
         */
        private void decodeMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
            byte[] delimiter = ("--" + boundary).getBytes("UTF-8");
            int start = indexOf(body, delimiter, 0);
            while (start != -1) {
                int partStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, partStart);
                if (next == -1 || partStart > body.length) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), partStart);
                String headers = new String(body, partStart, headersEnd - partStart, "UTF-8");
                int contentStart = headersEnd + 4;
                byte[] content = new byte[Math.max(0, next - 2 - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else {
                    params.put(name, new String(content, "UTF-8"));
                }
                start = next;
            }
        }

        private static String headerValue(String headers, String key) {
            String marker = " " + key + "=\"";
            int at = headers.indexOf(marker);
            if (at == -1) {
                marker = ";" + key + "=\"";
                at = headers.indexOf(marker);
            }
            if (at == -1) {
                return null;
            }
            int valueStart = at + marker.length();
            return headers.substring(valueStart, headers.indexOf('"', valueStart));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------- state records

    private static class Account {
        String userId;
        String name;
        String email;
        String password;
        String facebookId;
        String twitterId;
        String city;
        String dob;
        String gender;
        /** Image name of the user's selfie, or null. */
        String selfie;
        String resetCode;
    }

    private static class Playlist {
        String date;
        String showTiming;
        List<String> songIds;
    }

    private static class Activity {
        int id;
        String type;
        String date;
        String songId;
        String activityType;
        String text;
        String dateAdded;
        String userName;
        String picture;
    }

    // ---------------------------------------------------------------- seed.json

    private static class Seed {
        List<String> images;
        List<SeedSong> songs;
        List<SeedShow> shows;
        List<SeedCategory> video_categories;
        List<TwitterApi.TwitterUser> twitter_users;
        long twitter_sign_in_user;
        Map<String, SeedDoc> docs;
    }

    private static class SeedSong {
        String id;
        String title;
        String album;
        String record_label;
        String hashtag;
        String image;
        int vote_count;
    }

    private static class SeedShow {
        String type;
        List<SeedPlaylist> playlists;
    }

    /**
     * A playlist "day" days after the day the server starts, with its show at "time".
     */
    private static class SeedPlaylist {
        int day;
        String time;
        List<String> songs;
    }

    private static class SeedCategory {
        String id;
        String title;
        String image;
        List<SeedVideo> videos;
    }

    private static class SeedVideo {
        String youtubeId;
        String title;
        String published;
        int viewCount;
        String duration_formatted;
        int isExclusive;
        String image;
    }

    private static class SeedDoc {
        String title;
        String text;
    }
}
