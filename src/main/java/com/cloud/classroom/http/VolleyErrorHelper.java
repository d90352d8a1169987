package com.cloud.classroom.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(Object error) {
        // Timeout is checked first so it gets its own message before the server and network
        // checks.
        if (error instanceof TimeoutError) {
            return "连接服务器失败";
        }
        else if (isServerProblem(error)) {
            return handleServerError(error);
        }
        else if (isNetworkProblem(error)) {
            return "无网络连接";
        }
        return "网络异常,请稍后再试";
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }
    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     */
    private static String handleServerError(Object err) {
        String msg = "";
        // Only reached after isServerProblem, so err is a ServerError or AuthFailureError, both
        // VolleyError.
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            // For 404, 422 and 401 the body is read as a JSON object of strings, and its "error"
            // value is shown.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        Map<String, String> result = null;
                        Gson gson = new Gson();
                        // Decoded with the platform default charset.
                        String jsonStr = new String(response.data);
                        result = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>(){}.getType());
                        if (result != null && result.containsKey("error")) 
                        {
                            msg = result.get("error");
                            // Breaking here skips the fallback below.
                            break;
                        }
                    }
                    catch (Exception e) {
                    	e.printStackTrace();
                    }
                    // Invalid JSON or no "error" key falls back to the error's own message, which
                    // may be null.
                    msg = error.getMessage();
                    break;
                default:
                    // Other status codes get a fixed message regardless of the body.
                    msg = "连接服务器失败";
                    break;
            }
        }
        else
        {
        	msg = "网络异常,请稍后再试";
        }
        
        return msg;
    }
}
