/*
 * Five controls mirror five SystemPreferences values: readState loads them into two file rows and
 * three check boxes, and applyChanges writes them back in the same order. Each file row is a
 * label, a text field and a Browse button that opens a JFileChooser on the field's current path.
 * applyChanges always returns false.
 */
package com.solvato.options.filearchive;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.main.view.swingcomponents.UMJTextField;
import com.solvato.preferences.SystemPreferences;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

/**
 * The setup page "File archive": the library files of iTunes and of the Music app, the caching of
 * the archive and what the iTunes import takes over. Each setting is read where it is used, so a
 * change takes effect at once.
 */
public class FileArchiveOptions extends AbstractOptions {

	private UMJTextField iTunesFile;
	private UMJTextField musicFile;
	private JCheckBox caching;
	private JCheckBox overrideBpm;
	private JCheckBox overrideRating;

	public FileArchiveOptions() {
		super("filearchive");
	}

	@Override
	protected void createControls() {
		iTunesFile = addFileRow("itunes");
		musicFile = addFileRow("music");
		caching = addCheckBox("setup/filearchive/checkbox[@id='caching']");
		overrideBpm = addCheckBox("setup/filearchive/checkbox[@id='override_bpm']");
		overrideRating = addCheckBox("setup/filearchive/checkbox[@id='override_rating']");
	}

	/**
	 * A label, a text field for a file and a Browse button that chooses the file.
	 */
	private UMJTextField addFileRow(String id) {
		UMJLabel label = new UMJLabel();
		// The label text depends on the id; for example, "itunes" reads
		// setup/filearchive/jlabel[@id='itunes'].
		sf.updateJLabelNew(label, "setup/filearchive/jlabel[@id='" + id + "']");
		final UMJTextField field = new UMJTextField();
		MyUMJButton browse = sf.createUMJButtonNew("general/jbutton[@id='browse']");
		browse.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			// The chooser starts from the path currently in the field.
			chooser.setSelectedFile(new File(field.getText()));
			// A cancelled chooser leaves the field unchanged.
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				field.setText(chooser.getSelectedFile().getPath());
		});
		// split 3 puts the label, field and button in one cell. The field has a minimum width of
		// 10 and a preferred width of 300 and grows, while the button keeps its width.
		add(label, "split 3");
		add(field, "w 10:300:,growx");
		add(browse, "growx 0");
		return field;
	}

	@Override
	public void readState() {
		SystemPreferences p = SystemPreferences.getInstance();
		// Reads the stored paths, or the defaults under the user's home when none is stored.
		iTunesFile.setText(p.fa_getITunesLocation().getPath());
		musicFile.setText(p.fa_getMusikMediathekLocation().getPath());
		caching.setSelected(p.isUseFACaching());
		overrideBpm.setSelected(p.fa_isITunesImportOverrideBpm());
		overrideRating.setSelected(p.fa_isITunesImportOverrideRating());
	}

	@Override
	public boolean applyChanges() {
		SystemPreferences p = SystemPreferences.getInstance();
		p.fa_setITunesLocation(new File(iTunesFile.getText()));
		p.fa_setMusikMediathekLocation(new File(musicFile.getText()));
		p.setUseFACaching(caching.isSelected());
		p.fa_setITunesImportOverrideBpm(overrideBpm.isSelected());
		p.fa_setITunesImportOverrideRating(overrideRating.isSelected());
		return false;
	}
}
