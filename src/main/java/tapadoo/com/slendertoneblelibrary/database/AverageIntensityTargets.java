/*
 * Holds the six-week average intensity targets as one whitespace-separated string and splits it
 * into a list on request.
 */
package tapadoo.com.slendertoneblelibrary.database;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Arrays;
import java.util.List;

public class AverageIntensityTargets extends RealmObject
{
    public static final String SPACE = "\\s+";
    @SerializedName("6 Week")
    private String sixWeek;

    public String getSixWeek()
    {
        return sixWeek;
    }

    public void setSixWeek(String sixWeek)
    {
        this.sixWeek = sixWeek;
    }

    public List<String> getAverageTargetList()
    {
        // For "10 20  30" this gives [10, 20, 30]. Leading whitespace adds an empty first item,
        // and the returned list is fixed-size.
        return Arrays.asList(getSixWeek().split(SPACE));
    }
}
