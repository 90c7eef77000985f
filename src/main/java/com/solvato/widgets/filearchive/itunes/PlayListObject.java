/*
 * Pairs an iTunes playlist with a check mark that is kept apart from the list's selection;
 * toString gives the playlist's name for display.
 */
package com.solvato.widgets.filearchive.itunes;

import com.solvato.itunes.library.ITunesPlaylist;

/**
 * An iTunes playlist in the importer's list with its check mark.
 */
public class PlayListObject
{
    private ITunesPlaylist playlist;

    /**
     * Stays false until setSelected is called.
     */
    private boolean selected;

    public PlayListObject(ITunesPlaylist playlist)
    {
        this.playlist = playlist;
    }

    public ITunesPlaylist getPlaylist()
    {
        return playlist;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    public String toString()
    {
        return playlist.getName();
    }
}
