/*
 * Stand-in for the Facebook SDK, which cannot be had here (sign-in service): only the members that
 * the app calls. The account signed in is the one whose id the system property "facebook.id"
 * names ("facebook.name" and "facebook.email" give its name and e-mail).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers on the main thread, as the SDK does: GET /me with the signed-in account's id, name,
 * e-mail and link; DELETE /me/permissions signs the account out.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = new GraphResponse(answer());
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject answer() {
        String path = graphPath.replaceAll("^/+|/+$", "");
        try {
            if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
                return null;
            }
            if (httpMethod == HttpMethod.DELETE && path.equals("me/permissions")) {
                LoginManager.getInstance().logOut();
                return new JSONObject().put("success", true);
            }
            if (httpMethod == HttpMethod.GET && path.equals("me")) {
                String id = accessToken.getUserId();
                return new JSONObject().put("id", id)
                        .put("name", System.getProperty("facebook.name", ""))
                        .put("email", System.getProperty("facebook.email", ""))
                        .put("link", "https://www.facebook.com/" + id);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return null;
    }
}
