/*
 * Wraps one archive file for the playlist, built only through fromArchiveFile, and supplies its
 * artist and a title for the table columns.
 */
package com.solvato.widgets.dualsoundplayer.soundplayer.playlist;

import com.solvato.widgets.filearchive.UMFileArchiveFile;

/**
 * An entry of a player's playlist: a track of the archive.
 */
public class PlayListFile
{
  private final UMFileArchiveFile archiveFile;

  private PlayListFile(UMFileArchiveFile archiveFile)
  {
    this.archiveFile = archiveFile;
  }

  public static PlayListFile fromArchiveFile(UMFileArchiveFile faf)
  {
    return new PlayListFile(faf);
  }

  public UMFileArchiveFile getArchiveFile()
  {
    return archiveFile;
  }

  public String getArtist()
  {
    return archiveFile.getArtist();
  }

  /**
   * The title, or the file name when there is none.
   */
  public String getTitle()
  {
    String title = archiveFile.getTitle();
    // Example: a null or empty title makes the table show the file name instead.
    return title == null || title.isEmpty() ? archiveFile.getFileName() : title;
  }
}
