/*
 * Describes one survey question (a title, a single- or multiple-choice flag and its option texts)
 * and makes it Parcelable so it can travel between Android components. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order: title, then
 * chooseType, then the option list; reordering either side corrupts every field after the change.
 */
package com.fendania.app.rrs.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SurveyTableModel implements Parcelable {

    /**
     * Starts as empty text, but the three-argument constructor and setTitle can still store null.
     */
    private String title = "";
    //如果是单选类型，则为1  多选类型，则为不等于1
    private int chooseType;
    private List<String> optionList;

    protected SurveyTableModel(Parcel in) {
        title = in.readString();
        chooseType = in.readInt();
        // Reads back what writeToParcel wrote with writeStringList, so the two calls must stay
        // paired.
        optionList = in.createStringArrayList();
    }

    public SurveyTableModel(String title, int chooseType, List<String> optionList) {
        this.title = title;
        this.chooseType = chooseType;
        this.optionList = optionList;
    }

    public static final Creator<SurveyTableModel> CREATOR = new Creator<SurveyTableModel>() {
        @Override
        public SurveyTableModel createFromParcel(Parcel in) {
            return new SurveyTableModel(in);
        }

        @Override
        public SurveyTableModel[] newArray(int size) {
            return new SurveyTableModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public List<String> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(chooseType);
        dest.writeStringList(optionList);
    }

    @Override
    public String toString() {
        return "SurveyTableModel{" +
                "title='" + title + '\'' +
                ", chooseType=" + chooseType +
                ", optionList=" + optionList +
                '}';
    }


}
