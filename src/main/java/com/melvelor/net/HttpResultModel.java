/*
 * Holds the ResponseStatus, ErrorMessage and Data fields of a JSON API reply, filled either by the
 * parsing constructor or the static factory, which parse the same way.
 */
package com.melvelor.net;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResultModel {
    private int ResponseStatus;
    private String ErrorMessage;
    private Object Data;

    public HttpResultModel(){

    }

    public HttpResultModel(String jsonData){
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            setData(jsonObject.get("Data"));
            setErrorMessage(jsonObject.getString("ErrorMessage"));
            setResponseStatus(jsonObject.getInt("ResponseStatus"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static HttpResultModel strToHttpResultModel(String jsonData){
        HttpResultModel httpResultModel = new HttpResultModel();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            httpResultModel.setData(jsonObject.get("Data"));
            httpResultModel.setErrorMessage(jsonObject.getString("ErrorMessage"));
            // Fields are set in order Data, ErrorMessage, ResponseStatus; a missing key throws, is
            // logged, and leaves the later fields at defaults, e.g. no ErrorMessage keeps
            // ResponseStatus 0.
            httpResultModel.setResponseStatus(jsonObject.getInt("ResponseStatus"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never returns null, even for unparsable input.
        return httpResultModel;
    }

    public void setResponseStatus(int status){
        this.ResponseStatus = status;
    }

    public int getResponseStatus(){
        return this.ResponseStatus;
    }

    public void setErrorMessage(String errorMsg){
        this.ErrorMessage = errorMsg;
    }
    public String getErrorMessage(){
        return this.ErrorMessage;
    }

    public String getData(){
        // Both a Java null and the org.json JSONObject.NULL marker, which equals null, read as an
        // empty string.
        return (Data == null || Data.equals(null)) ? "" : Data.toString();
    }

    public void setData(Object data){
        this.Data =data;
    }

}
