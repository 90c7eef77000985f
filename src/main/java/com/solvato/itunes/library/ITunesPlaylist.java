/*
 * Holds a playlist's id, name and track list as given; toString returns the name, so list and
 * combo cells show it.
 */
package com.solvato.itunes.library;

import java.util.ArrayList;

/**
 * A playlist of the iTunes library with its tracks in list order.
 */
public class ITunesPlaylist
{
    private String id;
    private String name;
    private ArrayList<ITunesTrack> tracks;

    public ITunesPlaylist(String id, String name, ArrayList<ITunesTrack> tracks)
    {
        this.id = id;
        this.name = name;
        // The list is kept as passed, not copied, and getTracks hands out that same list.
        this.tracks = tracks;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public ArrayList<ITunesTrack> getTracks()
    {
        return tracks;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
