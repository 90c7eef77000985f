/*
 * Parses an exported iTunes or Music library with dd-plist and keeps its playlists for lookup.
 * loadITunesLibrary matches each playlist's items against the library's Tracks dictionary and
 * builds ITunesPlaylist and ITunesTrack objects. Only a fully successful parse replaces the stored
 * list. getPlaylists and getPlaylistTracks then read that list, which stays empty until a load
 * succeeds.
 */
package com.solvato.itunes;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.solvato.itunes.library.ITunesPlaylist;
import com.solvato.itunes.library.ITunesTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Reads the library that iTunes and the Music app export as an XML property list.
 */
public class ITunesManager
{
    private static ITunesManager instance;

    private Logger logger = Logger.getLogger(getClass().getName());

    private ArrayList<ITunesPlaylist> playlists = new ArrayList<>();

    public static synchronized ITunesManager getInstance()
    {
        if (instance == null)
            instance = new ITunesManager();
        return instance;
    }

    /**
     * Reads the library file; false when it can't be read or is no library. A failed load keeps
     * the playlists read before.
     */
    public boolean loadITunesLibrary(File file)
    {
        try
        {
            // The root must be a dictionary holding a Tracks dictionary and a Playlists array; any
            // other shape returns false before the stored playlists are touched.
            if (!(PropertyListParser.parse(file) instanceof NSDictionary root)
                    || !(root.get("Tracks") instanceof NSDictionary tracks)
                    || !(root.get("Playlists") instanceof NSArray lists))
                return false;
            // Built on its own and assigned only at the end, so an exception part way through
            // leaves the earlier playlists in place.
            ArrayList<ITunesPlaylist> read = new ArrayList<>();
            for (NSObject o : lists.getArray())
            {
                // Entries that are not dictionaries are skipped; a playlist without Playlist Items
                // is still kept, with no tracks.
                if (!(o instanceof NSDictionary pl))
                    continue;
                ArrayList<ITunesTrack> plTracks = new ArrayList<>();
                if (pl.get("Playlist Items") instanceof NSArray items)
                {
                    for (NSObject item : items.getArray())
                    {
                        // Tracks are keyed by the id as text: an item {"Track ID": 1234} is looked
                        // up as tracks.get("1234"). Items without an id, or with an id that has no
                        // track, are dropped.
                        if (item instanceof NSDictionary i && i.get("Track ID") != null
                                && tracks.get(i.get("Track ID").toString()) instanceof NSDictionary t)
                            plTracks.add(new ITunesTrack(t));
                    }
                }
                // The persistent id is preferred over the numeric Playlist ID. When both are
                // absent, String.valueOf gives the id "null"; a missing Name likewise gives the
                // name "null".
                NSObject id = pl.containsKey("Playlist Persistent ID") ? pl.get("Playlist Persistent ID")
                        : pl.get("Playlist ID");
                read.add(new ITunesPlaylist(String.valueOf(id), String.valueOf(pl.get("Name")), plTracks));
            }
            playlists = read;
            return true;
        }
        catch (Exception e)
        {
            logger.warning("Can't read the iTunes library " + file + ": " + e);
            return false;
        }
    }

    /**
     * Reads the library of the Music app, which has the format of the iTunes library.
     */
    public boolean loadMediaLibrary(File file)
    {
        return loadITunesLibrary(file);
    }

    public ArrayList<ITunesPlaylist> getPlaylists()
    {
        // Returns the stored list itself; a later successful load assigns a new list, so a
        // reference a caller already holds keeps the old playlists.
        return playlists;
    }

    /**
     * The tracks of the playlist with the given id, empty for an unknown id.
     */
    public ArrayList<ITunesTrack> getPlaylistTracks(String id)
    {
        // Linear search that returns the first playlist with that id; a null id matches none.
        for (ITunesPlaylist p : playlists)
        {
            if (p.getId().equals(id))
                return p.getTracks();
        }
        return new ArrayList<>();
    }
}
