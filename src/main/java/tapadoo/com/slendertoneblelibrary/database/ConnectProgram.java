/*
 * Holds a program definition that is stored in Realm and mapped from JSON by Gson, with explicit
 * JSON names on some fields. Two getters decode stored text instead of returning it as is.
 * getGraphData splits a whitespace-separated number string into time and power points. getContent
 * joins the hex strings in content and converts them into a byte array. Both rebuild their result
 * from the stored strings on each call.
 */
package tapadoo.com.slendertoneblelibrary.database;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import tapadoo.com.slendertoneblelibrary.utils.HexUtils;

import timber.log.Timber;

public class ConnectProgram extends RealmObject
{
    @PrimaryKey
    @Index
    private
    int id;

    private
    int version;

    private
    String toningCategory;

    private
    int duration;

    private
    int contractions;

    @SerializedName("graphData")
    private
    String graphData;

    /**
     * Hex text chunks; getContent joins them in list order, so reordering the list changes the
     * resulting bytes.
     */
    private
    RealmList<RealmString> content;

    private
    ProgramHeader header;

    @SerializedName("averageIntensityTargets")
    private
    AverageIntensityTargets averageIntensityTargets;

    @SerializedName("fitPointsScalingFactor")
    private
    Float fitPointsScalingFactor;

    @SerializedName("ratedOutputs")
    private
    RatedOutputs ratedOutputs;

    /**
     * A regular expression matching one or more whitespace characters, not a literal space;
     * getGraphData uses it as its split pattern.
     */
    public final static String SPACE = "\\s+";

    /**
     * Realm needs this public no-argument constructor to build instances when reading from the
     * database.
     */
    public ConnectProgram()
    {}

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getToningCategory()
    {
        return toningCategory;
    }

    public void setToningCategory(String toningCategory)
    {
        this.toningCategory = toningCategory;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public int getContractions()
    {
        return contractions;
    }

    public void setContractions(int contractions)
    {
        this.contractions = contractions;
    }

    /**
     * Example: "0 10 30 50" gives points (0,10) and (30,50), while "0 10 30" gives a last point
     * with time 30 and power never set. Leading whitespace yields an empty first token, and that
     * or any non-numeric token makes Integer.parseInt throw NumberFormatException. A null
     * graphData throws NullPointerException at split.
     */
    public List<SessionGraphData> getGraphData()
    {
        List<SessionGraphData> graphDatas = new ArrayList<>();
        String[] dataPointsString = graphData.split(SPACE);
        for(int i = 0; i < dataPointsString.length; i++)
        {
            //Time at even indexes and power at the following odd indexes
            if(i % 2 == 0)
            {
                SessionGraphData sessionGraphDataItem = new SessionGraphData();
                sessionGraphDataItem.setTime(Integer.parseInt(dataPointsString[i]));
                // Guards the power read, so an odd number of tokens ends with a time-only point
                // instead of reading past the array.
                if(i + 1 < dataPointsString.length)
                {
                    sessionGraphDataItem.setPower(Integer.parseInt(dataPointsString[i + 1]));
                }
                graphDatas.add(sessionGraphDataItem);
            }
        }
        return graphDatas;
    }

    public void setGraphData(String graphData)
    {
        this.graphData = graphData;
    }

    /**
     * Removes only plain spaces before joining, so "0A 1B" and "2C" become "0A1B2C" before
     * HexUtils.hexToByteArray converts the text; tabs or other whitespace stay in the string. A
     * null content list throws NullPointerException at size().
     */
    public byte[] getContent()
    {
        StringBuffer contentStringBuffer = new StringBuffer();
        final int contentSize = content.size();
        for (int i = 0; i < contentSize; i++)
        {
            contentStringBuffer.append(content.get(i).getValue().replace(" ", ""));
        }
        // Logs the whole joined hex string at debug level on every call.
        Timber.d(String.format("Content byte string: %s", contentStringBuffer));
        return HexUtils.hexToByteArray(contentStringBuffer.toString());
    }

    public void setContent(RealmList<RealmString> content)
    {
        this.content = content;
    }

    public ProgramHeader getHeader()
    {
        return header;
    }

    public void setHeader(ProgramHeader header)
    {
        this.header = header;
    }

    public AverageIntensityTargets getAverageIntensityTargets()
    {
        return averageIntensityTargets;
    }

    public void setAverageIntensityTargets(AverageIntensityTargets averageIntensityTargets)
    {
        this.averageIntensityTargets = averageIntensityTargets;
    }

    public Float getFitPointsScalingFactor()
    {
        return fitPointsScalingFactor;
    }

    public void setFitPointsScalingFactor(Float fitPointsScalingFactor)
    {
        this.fitPointsScalingFactor = fitPointsScalingFactor;
    }

    public RatedOutputs getRatedOutputs()
    {
        return ratedOutputs;
    }

    public void setRatedOutputs(RatedOutputs ratedOutputs)
    {
        this.ratedOutputs = ratedOutputs;
    }
}
