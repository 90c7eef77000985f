/*
 * Copies the local, supported-format tracks of chosen iTunes playlists into the file archive on a
 * SwingWorker background thread. The constructor captures the archive, its panel and the supported
 * extensions. doInBackground first totals the tracks of all playlists for progress. It then walks
 * each playlist's tracks from the manager, builds a UMFileArchiveFile per track and adds it either
 * to a new group per playlist or to the given parent group. Progress goes out as property changes,
 * and done reloads the archive table once the work ends; the two override flags are read inside
 * doInBackground, so their setters belong before execute.
 */
package com.solvato.widgets.filearchive.itunes;

import com.bley.java.io.HC_Persistence;
import com.solvato.id3.ArchiveGroup;
import com.solvato.itunes.ITunesManager;
import com.solvato.itunes.library.ITunesPlaylist;
import com.solvato.itunes.library.ITunesTrack;
import com.solvato.model.pn.PlaybackPosition;
import com.solvato.widgets.filearchive.FileArchive;
import com.solvato.widgets.filearchive.FileArchivePanel;
import com.solvato.widgets.filearchive.UMFileArchiveFile;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * Task for importing iTunes playlists into the FILE_ARCHIVE.
 *
 */
public class Task_ImportITunesPlaylistsToFAGroup extends SwingWorker<Object, Object>
{
    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final String PROP_PLAYLIST_PROGRESS = "pp";

    public static final String PROP_PLAYLIST_TEXT = "pt";

    public static final String PROP_GROUP_PROGRESS = "pgp";

    public static final String PROP_GROUP_TRACK_PROGRESS = "pgt";

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Supplies each playlist's track list during the import, while the total used for progress
     * comes from the playlist objects themselves.
     */
    private ITunesManager iTunesManager;

    private Vector<PlayListObject> playLists;

    private ArchiveGroup parentGroup;

    /**
     * When true, each playlist gets its own group registered under parentGroup; when false, every
     * imported track lands directly in parentGroup.
     */
    private boolean ownGroup;

    /**
     * Both override flags default to false, so BPM and rating stay untouched unless a setter turns
     * them on.
     */
    private boolean overrideBpm = false;
    
    private boolean overrideRating = false;

    private FileArchivePanel panel;
    
    private FileArchive archive;
    
    /**
     * Checked against the lower-cased extension of each track location; a track whose extension is
     * not in this set is skipped.
     */
    private AbstractSet<String> supportedExtensions;
    
    public Task_ImportITunesPlaylistsToFAGroup(ITunesManager iTunesManager,
                                               Vector<PlayListObject> playLists, ArchiveGroup parent,
                                               boolean ownGroup)
    {
        this.iTunesManager = iTunesManager;
        this.playLists = playLists;
        this.parentGroup = parent;
        this.ownGroup = ownGroup;
        this.archive = FileArchive.getInstance();
        this.panel = FileArchivePanel.getInstance();
        this.supportedExtensions = PlaybackPosition.getSupportedExtensions();
    }

    @Override
    protected Object doInBackground() throws Exception
    {
        logger.info("Importing iTunes Playlists...");

        // trackCount is the total over all playlists, so track progress runs from 0 to 100 across
        // the whole import, not per playlist.
        int trackProgress = 0;
        int trackCount = 0;
        for (PlayListObject po : playLists)
        {
            trackCount += po.getPlaylist().getTracks().size();
        }
        
        int playListIndex = 0;
        for (PlayListObject po : playLists)
        {
            // Cancellation is checked before each playlist and before each track; the inner break
            // only leaves the track loop, and this check then stops the outer one.
            if (isCancelled())
                break;
            
            ITunesPlaylist iPlayList = po.getPlaylist();
            ArrayList<ITunesTrack> tracks = this.iTunesManager.getPlaylistTracks(iPlayList.getId());

            // A group object is made for every playlist, but it gets an id and joins the panel
            // only when ownGroup is set.
            ArchiveGroup group = new ArchiveGroup(iPlayList.getName());
            if (ownGroup)
            {
                // The id is built from the iTunes playlist id, e.g. id 42 gives
                // ITUNES-PLAYLIST:42.
                group.setId("ITUNES-PLAYLIST:" + iPlayList.getId());
                panel.addGroup(parentGroup, group);                
            }

            // Reports the index of the playlist now starting, e.g. -1 to 0 for the first one; old
            // and new always differ, so each playlist produces an event.
            firePropertyChange(PROP_PLAYLIST_PROGRESS,
                    playListIndex - 1, playListIndex);
            playListIndex++;
            for (ITunesTrack track : tracks)
            {
                if (isCancelled())
                    break;
                
                // Only local files with a supported extension advance trackProgress; other tracks
                // are passed over without logging.
                if (track.isLocalFile())
                {
                    String ext = HC_Persistence.getExtension(track.getLocation());
                    if (supportedExtensions.contains(ext.toLowerCase()))
                    {
                        UMFileArchiveFile faf = new UMFileArchiveFile();
                        String loc = track.getLocation();
                        if (loc == null)
                        {
                            logger.info("Wrong location of file " + track.getName());
                            continue;
                        }

                        faf.setLocation(loc);
                        faf.setAlbum(track.getAlbum());
                        faf.setComments(track.getComments());
                        faf.setGenreName(track.getGenre());
                        faf.setArtist(track.getArtist());
                        faf.setTitle(track.getTitle());
                        faf.setYear(track.getYear());
                        // BPM is copied only when overriding is on and the iTunes value is
                        // positive.
                        if (overrideBpm && track.getBpm() > 0)
                        {
                            faf.setBPM(track.getBpm());
                        }
                        if (overrideRating) {
                            int rating = track.getRating();
                            // Integer division rounds down: 80 becomes 4 and 100 becomes 5, but 1
                            // to 19 become 0, which is still passed to setRating.
                            if (rating > 0) {
                                /* iTunes max rating: 5 STARS = 100
                                 * Ultramixers max rating: 5 STARS = 5 */
                                rating = rating * 5 / 100;
                                faf.setRating(rating);
                            }
                        }
                        // The target matches how the group was set up above: the playlist's own
                        // group, or parentGroup directly.
                        if (ownGroup) {
                            archive.addFileToGroup(group, faf);
                        }
                        else {
                            archive.addFileToGroup(parentGroup, faf);
                        }

                        trackProgress++;
                        // Percent over all playlists: with 8 tracks in total, the third import
                        // sends 25 to 37; PropertyChangeSupport delivers nothing when the two
                        // rounded values are equal.
                        firePropertyChange(PROP_GROUP_TRACK_PROGRESS,
                                (trackProgress-1) * 100 / trackCount, trackProgress * 100 / trackCount);
                    }
                }
            }
        }
        // The returned message is only reachable through get(); done does not read it.
        return "iTunes Playlists imported";
    }

    protected void fireProperty(Object[] objects)
    {
        firePropertyChange((String) objects[0], null, objects[1]);
    }

    @Override
    protected void done()
    {
        // done runs on the event dispatch thread after doInBackground ends or is cancelled, so the
        // table shows whatever was imported up to then.
        FileArchivePanel.getInstance().getArchiveTable().reloadData();
        FileArchivePanel.getInstance().getArchiveTable().updateView();
    }

    public void setOverrideBpm(boolean isImportOverrideBpm)
    {
        this.overrideBpm = isImportOverrideBpm;
    }

    public void setOverrideRating(boolean overrideRating) {
        this.overrideRating = overrideRating;
    }
}
