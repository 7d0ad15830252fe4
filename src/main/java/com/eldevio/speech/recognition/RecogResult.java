/*
 * Parses one recognition event's JSON into its text candidates and its result type, which the
 * three is* methods compare against fixed strings.
 */
package com.eldevio.speech.recognition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * asr.partial 事件的参数：{"results_recognition":["..."],"result_type":"partial_result|final_result|nlu_result"}
 */
public class RecogResult {

    private String[] resultsRecognition;
    private String resultType;

    /**
     * @return 解析结果，json 不合法时为 null
     */
    public static RecogResult parseJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            RecogResult result = new RecogResult();
            // optString gives "" when the key is missing, so all three type checks then return
            // false.
            result.resultType = json.optString("result_type");
            JSONArray array = json.optJSONArray("results_recognition");
            // Without the array the candidates stay null rather than an empty array, so callers of
            // getResultsRecognition must check for null.
            if (array != null) {
                result.resultsRecognition = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    result.resultsRecognition[i] = array.getString(i);
                }
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public boolean isFinalResult() {
        return "final_result".equals(resultType);
    }

    public boolean isPartialResult() {
        return "partial_result".equals(resultType);
    }

    public boolean isNluResult() {
        return "nlu_result".equals(resultType);
    }
}
