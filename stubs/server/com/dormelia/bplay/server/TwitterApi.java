/*
 * Keeps users, tokens, tweets and follows only in these in-memory maps and lists, and every
 * completed sign-in is issued to the one seeded sign-in user, where Twitter lets whoever signs in
 * on its page pick the account.
 */
package com.dormelia.bplay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The part of the backend stand-in that stands in for Twitter's API, answering the calls twitter4j
 * 4.0.2 makes, under BackendServer.BASE_URL + "twitter/":
 * <ul>
 * <li>POST oauth/request_token: a request token for the oauth_callback</li>
 * <li>GET oauth/authorize and oauth/authenticate (oauth_token): the sign-in page; it signs in the
 * seeded sign-in user and redirects the browser to the callback with oauth_token and
 * oauth_verifier</li>
 * <li>POST oauth/access_token (oauth_token, oauth_verifier): oauth_token, oauth_token_secret,
 * user_id, screen_name</li>
 * <li>GET 1.1/account/verify_credentials.json, POST 1.1/statuses/update.json (status),
 * GET 1.1/friendships/show.json (source_id, target_id), POST 1.1/friendships/create.json
 * (user_id)</li>
 * </ul>
 * OAuth values are read from the Authorization header, or else from the parameters; signatures
 * are not checked. The REST calls act as the user the access token was issued to. Called by
 * BackendServer while it holds its lock.
 */
class TwitterApi {

    private final BackendServer server;
    private final Map<Long, TwitterUser> users = new LinkedHashMap<Long, TwitterUser>();
    final long signInUserId;

    private final Map<String, RequestToken> requestTokens = new HashMap<String, RequestToken>();
    /** Access token to the id of the user it was issued to. */
    private final Map<String, Long> accessTokens = new HashMap<String, Long>();
    private final List<Tweet> tweets = new ArrayList<Tweet>();
    /** Pairs {source id, target id}: source follows target. */
    private final List<long[]> follows = new ArrayList<long[]>();
    private long nextTweetId = 500000000000000001L;

    TwitterApi(BackendServer server, List<TwitterUser> seedUsers, long signInUserId) {
        this.server = server;
        for (TwitterUser user : seedUsers) {
            users.put(user.id, user);
        }
        this.signInUserId = signInUserId;
    }

    List<String> tweetTexts() {
        List<String> texts = new ArrayList<String>();
        for (Tweet tweet : tweets) {
            texts.add(tweet.text);
        }
        return texts;
    }

    boolean isFollowing(long sourceId, long targetId) {
        for (long[] follow : follows) {
            if (follow[0] == sourceId && follow[1] == targetId) {
                return true;
            }
        }
        return false;
    }

    void handle(BackendServer.Request r) throws IOException {
        String route = r.method + " " + r.path.substring("/twitter/".length());
        Map<String, String> oauth = oauthParams(r);
        if ("POST oauth/request_token".equals(route)) {
            RequestToken requestToken = new RequestToken();
            requestToken.token = BackendServer.randomHex(16);
            requestToken.secret = BackendServer.randomHex(16);
            requestToken.callback = oauth.get("oauth_callback");
            requestTokens.put(requestToken.token, requestToken);
            sendForm(r, "oauth_token=" + requestToken.token + "&oauth_token_secret=" + requestToken.secret
                    + "&oauth_callback_confirmed=true");
        } else if ("GET oauth/authorize".equals(route) || "GET oauth/authenticate".equals(route)) {
            authorize(r, requestTokens.get(r.param("oauth_token")));
        } else if ("POST oauth/access_token".equals(route)) {
            RequestToken requestToken = requestTokens.get(oauth.get("oauth_token"));
            if (requestToken == null || requestToken.verifier == null
                    || !requestToken.verifier.equals(oauth.get("oauth_verifier"))) {
                BackendServer.send(r.exchange, 401, "text/plain; charset=utf-8",
                        "Invalid request token or verifier".getBytes("UTF-8"));
                return;
            }
            requestTokens.remove(requestToken.token);
            TwitterUser user = users.get(requestToken.userId);
            String accessToken = user.id + "-" + BackendServer.randomHex(16);
            accessTokens.put(accessToken, user.id);
            sendForm(r, "oauth_token=" + accessToken + "&oauth_token_secret=" + BackendServer.randomHex(16)
                    + "&user_id=" + user.id + "&screen_name=" + URLEncoder.encode(user.screen_name, "UTF-8"));
        } else {
            Long userId = accessTokens.get(oauth.get("oauth_token"));
            if (userId == null) {
                sendErrors(r, 401, 89, "Invalid or expired token.");
                return;
            }
            rest(r, route, users.get(userId));
        }
    }

    /**
     * Signs in the seeded sign-in user and sends the browser on to the callback; without a
     * callback ("oob") the page shows the verifier.
     */
    private void authorize(BackendServer.Request r, RequestToken requestToken) throws IOException {
        if (requestToken == null) {
            BackendServer.send(r.exchange, 404, "text/html; charset=utf-8",
                    "<html><body><p>This sign-in request is not valid.</p></body></html>".getBytes("UTF-8"));
            return;
        }
        requestToken.userId = signInUserId;
        requestToken.verifier = BackendServer.randomHex(16);
        if (requestToken.callback == null || "oob".equals(requestToken.callback)) {
            BackendServer.send(r.exchange, 200, "text/html; charset=utf-8", ("<html><body><p>Your PIN: "
                    + requestToken.verifier + "</p></body></html>").getBytes("UTF-8"));
            return;
        }
        String location = requestToken.callback + (requestToken.callback.contains("?") ? "&" : "?")
                + "oauth_token=" + requestToken.token + "&oauth_verifier=" + requestToken.verifier;
        r.exchange.getResponseHeaders().set("Location", location);
        BackendServer.send(r.exchange, 302, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0;url="
                + location + "\"></head><body><p>Signed in as @" + users.get(signInUserId).screen_name
                + ". <a href=\"" + location + "\">Continue</a></p></body></html>").getBytes("UTF-8"));
    }

    private void rest(BackendServer.Request r, String route, TwitterUser user) throws IOException {
        if ("GET 1.1/account/verify_credentials.json".equals(route)) {
            BackendServer.sendJson(r.exchange, 200, userJson(user));
        } else if ("POST 1.1/statuses/update.json".equals(route)) {
            String status = r.param("status");
            // Only a missing or empty status is refused here; Twitter also rejects a status that
            // repeats the user's previous one or runs past its length limit, while this stores any
            // text, duplicates included.
            if (status == null || status.isEmpty()) {
                sendErrors(r, 403, 170, "Missing required parameter: status.");
                return;
            }
            Tweet tweet = new Tweet();
            tweet.id = nextTweetId++;
            tweet.userId = user.id;
            tweet.text = status;
            tweet.createdAt = new Date();
            tweets.add(tweet);
            BackendServer.sendJson(r.exchange, 200, statusJson(tweet));
        } else if ("GET 1.1/friendships/show.json".equals(route)) {
            TwitterUser source = users.get(parseId(r.param("source_id")));
            TwitterUser target = users.get(parseId(r.param("target_id")));
            if (source == null || target == null) {
                sendErrors(r, 404, 50, "User not found.");
                return;
            }
            JsonObject relationship = new JsonObject();
            relationship.add("source", relationshipSide(source, target));
            relationship.add("target", relationshipSide(target, source));
            JsonObject answer = new JsonObject();
            answer.add("relationship", relationship);
            BackendServer.sendJson(r.exchange, 200, answer);
        } else if ("POST 1.1/friendships/create.json".equals(route)) {
            TwitterUser target = users.get(parseId(r.param("user_id")));
            if (target == null) {
                sendErrors(r, 404, 108, "Cannot find specified user.");
                return;
            }
            // Twitter refuses a request to follow oneself, but here a user_id equal to the
            // caller's own id is added as a follow pair like any other.
            if (!isFollowing(user.id, target.id)) {
                follows.add(new long[]{user.id, target.id});
            }
            JsonObject answer = userJson(target);
            answer.addProperty("following", true);
            BackendServer.sendJson(r.exchange, 200, answer);
        } else {
            sendErrors(r, 404, 34, "Sorry, that page does not exist.");
        }
    }

    private JsonObject userJson(TwitterUser user) {
        int followers = 0;
        int friends = 0;
        for (long[] follow : follows) {
            if (follow[1] == user.id) {
                followers++;
            }
            if (follow[0] == user.id) {
                friends++;
            }
        }
        int statuses = 0;
        for (Tweet tweet : tweets) {
            if (tweet.userId == user.id) {
                statuses++;
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("id_str", String.valueOf(user.id));
        json.addProperty("name", user.name);
        json.addProperty("screen_name", user.screen_name);
        json.addProperty("profile_image_url", server.imageUrl(user.image));
        json.addProperty("profile_image_url_https", server.imageUrl(user.image));
        json.addProperty("followers_count", followers);
        json.addProperty("friends_count", friends);
        json.addProperty("statuses_count", statuses);
        return json;
    }

    private JsonObject statusJson(Tweet tweet) {
        JsonObject json = new JsonObject();
        json.addProperty("id", tweet.id);
        json.addProperty("id_str", String.valueOf(tweet.id));
        json.addProperty("text", tweet.text);
        json.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
                .format(tweet.createdAt));
        json.add("user", userJson(users.get(tweet.userId)));
        return json;
    }

    private JsonObject relationshipSide(TwitterUser user, TwitterUser other) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("id_str", String.valueOf(user.id));
        json.addProperty("screen_name", user.screen_name);
        json.addProperty("following", isFollowing(user.id, other.id));
        json.addProperty("followed_by", isFollowing(other.id, user.id));
        return json;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The oauth_* values of the Authorization header ("OAuth k1="v1", k2="v2""), with the
     * request's parameters filling in those the header lacks.
     */
    private static Map<String, String> oauthParams(BackendServer.Request r) throws UnsupportedEncodingException {
        Map<String, String> oauth = new HashMap<String, String>(r.params);
        String header = r.exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("OAuth ")) {
            for (String pair : header.substring("OAuth ".length()).split(",")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    String value = pair.substring(equals + 1).trim();
                    if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                        value = value.substring(1, value.length() - 1);
                    }
                    oauth.put(pair.substring(0, equals).trim(), URLDecoder.decode(value, "UTF-8"));
                }
            }
        }
        return oauth;
    }

    private static void sendForm(BackendServer.Request r, String form) throws IOException {
        BackendServer.send(r.exchange, 200, "text/plain; charset=utf-8", form.getBytes("UTF-8"));
    }

    /**
     * Twitter's error body: {"errors": [{"code": ..., "message": ...}]}.
     */
    private static void sendErrors(BackendServer.Request r, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        BackendServer.sendJson(r.exchange, status, answer);
    }

    /**
     * A Twitter user as seed.json lists it; image is the name of a seeded picture.
     */
    static class TwitterUser {
        long id;
        String screen_name;
        String name;
        String image;
    }

    private static class RequestToken {
        String token;
        String secret;
        String callback;
        String verifier;
        long userId;
    }

    private static class Tweet {
        long id;
        long userId;
        String text;
        Date createdAt;
    }
}
