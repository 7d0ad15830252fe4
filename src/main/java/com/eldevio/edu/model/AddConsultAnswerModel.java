/*
 * Carries a studio's answer to a consultation: the consult id, the answer text, a
 * comment-permission flag and the adder's id. It is Parcelable so it can be handed between Android
 * components. writeToParcel writes the four values as string, string, int, string, and the Parcel
 * constructor, invoked through CREATOR, reads them back in that exact order.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddConsultAnswerModel implements Parcelable {
    private String ConsultId;
    // 工作室回答内容
    private String AnswerContent;
    // 是否允许评论
    private int IsAllowComment;

    private String AdderId;

    public String getConsultId() {
        return ConsultId;
    }

    public void setConsultId(String consultId) {
        ConsultId = consultId;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    public int getIsAllowComment() {
        return IsAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        IsAllowComment = isAllowComment;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(ConsultId);
        dest.writeString(AnswerContent);
        dest.writeInt(IsAllowComment);
        dest.writeString(AdderId);
    }

    public AddConsultAnswerModel(){

    }
    /**
     * The read order must match writeToParcel. Reading the int before AnswerContent, for example,
     * would misinterpret the string's bytes as the flag.
     */
    protected AddConsultAnswerModel(Parcel in){
        this.ConsultId = in.readString();
        this.AnswerContent = in.readString();
        this.IsAllowComment = in.readInt();
        this.AdderId = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild AddConsultAnswerModel instances from a
     * Parcel.
     */
    public static final Creator<AddConsultAnswerModel> CREATOR = new Creator<AddConsultAnswerModel>() {
        @Override
        public AddConsultAnswerModel createFromParcel(Parcel source) {
            return new AddConsultAnswerModel(source);
        }

        @Override
        public AddConsultAnswerModel[] newArray(int size) {
            return new AddConsultAnswerModel[size];
        }
    };
}
