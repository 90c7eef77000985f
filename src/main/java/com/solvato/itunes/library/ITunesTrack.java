/*
 * Wraps one track dictionary of a parsed library and reads its fields afresh on each call. Text
 * fields come through string(), which answers null for a missing key. Numeric fields come through
 * number(), which answers 0 for a missing or non-numeric entry.
 */
package com.solvato.itunes.library;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * A track of the iTunes library, read from its dictionary in the library's "Tracks".
 */
public class ITunesTrack
{
    private NSDictionary dict;

    public ITunesTrack(NSDictionary dict)
    {
        this.dict = dict;
    }

    private String string(String key)
    {
        NSObject o = dict.get(key);
        return o == null ? null : o.toString();
    }

    private NSNumber number(String key)
    {
        // A missing number becomes zero, so getYear() gives 0 for a track without a year.
        return dict.get(key) instanceof NSNumber n ? n : new NSNumber(0);
    }

    /**
     * True for a file track, false for a stream or a track in the cloud.
     */
    public boolean isLocalFile()
    {
        String loc = string("Location");
        return "File".equals(string("Track Type")) || (loc != null && loc.startsWith("file://"));
    }

    /**
     * The local path of the track decoded from its file:// URL, null where it has none.
     */
    public String getLocation()
    {
        String loc = string("Location");
        if (loc == null || !loc.startsWith("file:"))
            return null;
        try
        {
            // The host ("localhost" in older libraries) is dropped.
            return new File(new URI("file", null, new URI(loc).getPath(), null)).getPath();
        }
        catch (URISyntaxException | IllegalArgumentException e)
        {
            // A malformed URL, or one that File rejects, gives null just like a missing location.
            return null;
        }
    }

    public String getName()
    {
        return string("Name");
    }

    public String getTitle()
    {
        // The title is the Name entry; no separate title key is read.
        return getName();
    }

    public String getArtist()
    {
        return string("Artist");
    }

    public String getAlbum()
    {
        return string("Album");
    }

    public String getGenre()
    {
        return string("Genre");
    }

    public String getComments()
    {
        return string("Comments");
    }

    public int getYear()
    {
        return number("Year").intValue();
    }

    public double getBpm()
    {
        return number("BPM").doubleValue();
    }

    /**
     * 0 to 100, 20 per star.
     */
    public int getRating()
    {
        // Stored as 20 per star, so 60 means three stars; dividing by 20 gives the 0 to 5 scale.
        return number("Rating").intValue();
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
