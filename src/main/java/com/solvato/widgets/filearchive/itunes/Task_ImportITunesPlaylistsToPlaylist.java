package com.solvato.widgets.filearchive.itunes;

import com.solvato.id3.TagData;
import com.solvato.itunes.ITunesManager;
import com.solvato.itunes.library.ITunesPlaylist;
import com.solvato.itunes.library.ITunesTrack;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.UMSwingUtilities;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEvent;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEventManager;
import com.solvato.widgets.dualsoundplayer.soundplayer.playlist.PlayListFile;
import com.solvato.widgets.dualsoundplayer.soundplayer.playlist.PlayListTable_AC;
import com.solvato.widgets.filearchive.FileArchive;
import com.solvato.widgets.filearchive.TagManager;
import com.solvato.widgets.filearchive.UMFileArchiveFile;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * Task for importing iTunes playlists into a playlist and the FILE_ARCHIVE.
 * 
 */
public class Task_ImportITunesPlaylistsToPlaylist extends
        SwingWorker<Object, Object>
{
    public static final String PROP_PLAYLIST_PROGRESS = "pp";

    public static final String PROP_PLAYLIST_TEXT = "pt";

    public static final String PROP_GROUP_TRACK_PROGRESS = "pgt";

    private Logger logger = Logger.getLogger(getClass().getName());

    private ITunesManager iTunesManager;

    private Vector<PlayListObject> playlistObjects;

    private PlayListTable_AC playListTable;
    
    /**
     * playListTable may be null; then tracks only go into the file archive.
     */
    public Task_ImportITunesPlaylistsToPlaylist(ITunesManager iTunesManager,
            Vector<PlayListObject> playlistObjects,
            PlayListTable_AC playListTable)
    {
        this.iTunesManager = iTunesManager;
        this.playlistObjects = playlistObjects;
        this.playListTable = playListTable;
    }

    @Override
    protected Object doInBackground() throws Exception
    {
        logger.info("Importing iTunes Playlists...");

        int trackProgress = 0;
        int trackCount = 0;
        for (PlayListObject po : playlistObjects)
        {
            // The total counts all tracks, but progress only advances for local files with a
            // location, so the last value can stay below 100.
            trackCount += po.getPlaylist().getTracks().size(); 
        }
        
        int playListIndex = 0;
        for (PlayListObject po : playlistObjects)
        {
            if (isCancelled())
                break;
            
            ITunesPlaylist iPlayList = po.getPlaylist();
            ArrayList<ITunesTrack> tracks = this.iTunesManager.getPlaylistTracks(iPlayList.getId());

            // Reports the index of the playlist being started, -1 to 0 for the first, so the event
            // is always fired.
            firePropertyChange(PROP_PLAYLIST_PROGRESS,
                    playListIndex - 1, playListIndex);
            playListIndex++;
            for (ITunesTrack track : tracks)
            {
                if (isCancelled())
                    break;
                
                if (track.isLocalFile())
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
                    // Unlike the group import, BPM and rating are always taken over here when
                    // positive.
                    if (track.getBpm() > 0)
                    {
                        faf.setBPM(track.getBpm());
                    }
                    
                    int rating = track.getRating();
                    if (rating > 0) {
                        /* iTunes max rating: 5 STARS = 100
                         * Ultramixers max rating: 5 STARS = 5 */
                        rating = rating * 5 / 100;
                        faf.setRating(rating);
                    }
                    
                    // Files already in the archive are not added again, but they still go into the
                    // playlist below.
                    boolean isInFA = FileArchive.getInstance().isInArchive(faf, true);
                    if (!isInFA)
                    {
                        FileArchive.getInstance().addFile(faf);
                    }

                    if (playListTable != null)
                    {
                        // The playlist entry is built from the iTunes data in faf, not from an
                        // existing archive entry.
                        PlayListFile plf = PlayListFile.fromArchiveFile(faf);
                        playListTable.addPlayListFile(plf);
                    }
                    
                    trackProgress++;
                    // Whole percent over all playlists. With 200 tracks, the third gives 1 to 1,
                    // and equal old and new values fire no event.
                    firePropertyChange(PROP_GROUP_TRACK_PROGRESS,
                            (trackProgress-1) * 100 / trackCount, trackProgress * 100 / trackCount);
                }
            }
        }
        // Results live in the archive and the table; get() returns null.
        return null;
    }
    
    /**
     * Copies the file reference and the tag values from the data source to the data target.
     * @param target
     * @param source
     */
    private void copyTags(TagData target, TagData source)
    {
        // File
        target.setFileReference(source.getFileReference());
        // Every field is set from source without checks, nulls and zeros included.
        target.setTitle(source.getTitle());
        target.setAlbum(source.getAlbum());
        target.setComments(source.getComments());
        target.setGenreName(source.getGenreName());
        target.setArtist(source.getArtist());
        target.setYear(source.getYear());
        target.setRating(source.getRating());
        target.setBPM(source.getBPM());
    }
    
    /**
     * Looks the given file up in the FileArchive.<br>
     * If it is already there, the archive entry is optionally overridden with the given file,
     * the tags are copied between both and a modification event is fired if the archive entry
     * was updated.<br>
     * Otherwise the location of the file is stripped of "file://" and its tags are read.<br>
     * @param file the file to look up
     * @param readTags true if the tags should be read when caching is deactivated
     * @param overide true if the archive entry should be overridden with the given file
     * @return true if the file was already in the FileArchive.<br>
     *         false otherwise.<br>
     **/
    private boolean importFile(UMFileArchiveFile file, boolean readTags, boolean overide)
    {
        
        // Try to get the FileId3Tag of the file from FileArchive
        UMFileArchiveFile fileLoaded = FileArchive.getInstance().getFile(file.getArchiveKey());
        // Only true when overide is set and updateFile reports a change. It decides whether the
        // modification event is fired.
        boolean hasUpdate=false;
        if (fileLoaded != null)
        {
            // Tag already in FileArchive
            // Merge FileId3Tag with the existing File
            if(overide)
            {
                // The given file is merged into the archive entry first, then the entry is stored.
                fileLoaded.mergeFrom(file);
                hasUpdate=FileArchive.getInstance().updateFile(fileLoaded);
            }
            // Tags of file go into the archive entry, then file takes over the entry's merged
            // state.
            copyTags(fileLoaded,file);
            file.mergeFrom(fileLoaded);
            
           
            if(hasUpdate)
            {
                try
                {
                    // Event 31 is fired on the event dispatch thread, and this thread waits until
                    // the listeners have run. file must stay effectively final for the Runnable.
                    UMSwingUtilities.invokeAndWait(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            SolvaToEvent ev = new SolvaToEvent(31);
                            ev.setFile(file);
                            SolvaToEventManager.getInstance().fireEvent(ev);
                        }
                    });
                }
                catch (InvocationTargetException | InterruptedException e)
                {
                    // A failed event delivery is only printed; the method still returns true.
                    e.printStackTrace();
                }
                
            }

            return true;
        }
            
        file.setLocation(
            file.getPath(false).replace("file://", "")
            );
        // fileLoaded is always null here, so tags are read whatever readTags and the caching
        // setting say.
        if (fileLoaded == null || (readTags && !SystemPreferences.getInstance().isUseFACaching()))
        {
            try
            {
                TagManager.getInstance().readTags(file);
            }
            // If an exception occurs during reading the tag then log a warning
            catch(Exception e)
            {
                logger.log(Level.WARNING,
                        "the Id3Tag is corrupted: " + file.getFileName());
            }
        }
        
        return false;
    }
}
