/*
 * Wraps a list of HighLightsModel so that a whole set of highlights can be parceled in one object.
 * The public list starts empty and, when unparceled, is replaced by one rebuilt through
 * HighLightsModel.CREATOR.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HighlightsHolder implements Parcelable {

    public ArrayList<HighLightsModel> highLightsList = new ArrayList<>();

    protected HighlightsHolder(Parcel in) {
        highLightsList = in.createTypedArrayList(HighLightsModel.CREATOR);
    }

    public static final Creator<HighlightsHolder> CREATOR = new Creator<HighlightsHolder>() {
        @Override
        public HighlightsHolder createFromParcel(Parcel in) {
            return new HighlightsHolder(in);
        }

        @Override
        public HighlightsHolder[] newArray(int size) {
            return new HighlightsHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(highLightsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Creates a holder with an empty list that is ready for callers to fill directly.
     */
    public HighlightsHolder() {
    }

}
