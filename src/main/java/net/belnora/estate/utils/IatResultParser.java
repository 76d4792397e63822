package net.belnora.estate.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the text out of one speech dictation (iat) result JSON. The words are in "ws", each with
 * its candidates in "cw"; the first candidate's "w" of every word is joined.
 */
public class IatResultParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject result = new JSONObject(new JSONTokener(json));
            JSONArray words = result.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                JSONObject first = candidates.getJSONObject(0);
                text.append(first.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
