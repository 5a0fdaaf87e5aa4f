/*
 * Wraps a list of HighLightsModel used as notes so the whole set can be parceled at once; the list
 * starts empty and is replaced by the one rebuilt through HighLightsModel.CREATOR when unparceled.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NotesHolder implements Parcelable {

    public ArrayList<HighLightsModel> noteList = new ArrayList<>();

    protected NotesHolder(Parcel in) {
        noteList = in.createTypedArrayList(HighLightsModel.CREATOR);
    }

    public static final Creator<NotesHolder> CREATOR = new Creator<NotesHolder>() {
        @Override
        public NotesHolder createFromParcel(Parcel in) {
            return new NotesHolder(in);
        }

        @Override
        public NotesHolder[] newArray(int size) {
            return new NotesHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(noteList);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Gives an empty holder whose noteList callers fill directly.
     */
    public NotesHolder() {
    }

}
