/*
 * Builds the main window as a singleton and starts the program. main runs on the event thread and
 * checks the macOS version; then createMainWindow constructs the window, restores its saved bounds
 * and shows it. The constructor lays out the top bar, players and lower widget, fills the shared
 * menu model before turning it into the menu bar, and wires the popup menus. exit() is the single
 * close path: it saves window bounds and preferences before disposing.
 */
package com.solvato.main.view;

import com.bley.javax.swing.SwingProperties;
import com.bley.nativeX.Native_HC;
import com.solvato.licence.LicenceServer;
import com.solvato.main.toolswitchpanel.ToolswitchPanel;
import com.solvato.main.toolswitchpanel.UMMenu;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.MyUMJOptionPane;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.options.SetupDialog;
import com.solvato.preferences.AppBuildInfo;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.HC_OS;
import com.solvato.widgets.dualsoundplayer.DualSoundPlayerPanel;
import com.solvato.widgets.dualsoundplayer.soundplayer.playlist.PlayListTable_AC;
import com.solvato.widgets.filearchive.FileArchivePanel;
import com.solvato.widgets.filearchive.FileArchiveTable;
import com.solvato.widgets.filearchive.itunes.iTunesImporterDialog;
import com.solvato.widgets.filearchive.WidgetChooser;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The main window, and the program's start.
 */
public class SolvaTo_GUI extends FullScreenUMJFrame {

	/**
	 * Set only by createMainWindow; getInstance() returns null before that.
	 */
	public static SolvaTo_GUI instance;

	private UMSwingFactory_HC sf = UMSwingFactory_HC.getUMInstance();

	public static SolvaTo_GUI getInstance() {
		return instance;
	}

	private SolvaTo_GUI() {
		super(AppBuildInfo.getInstance().getTitle());
		// The window never closes by itself; the listener below sends every close through exit(),
		// so bounds and preferences are saved.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setFocusTraversalPolicy(UMFocusTraversalPolicy.getInstance());

		// Three rows from top to bottom: the bar at its own height, the players at 60 percent, and
		// the lower widget filling the rest.
		JPanel content = new JPanel(new MyMigLayout("ins 0,gap 0,flowy", "[grow,fill]", "[][60%,fill][grow,fill]"));
		content.add(ToolswitchPanel.getInstance(), "");
		content.add(DualSoundPlayerPanel.getInstance(), "");
		content.add(new WidgetChooser(WidgetChooser.LOWER_ID, WidgetChooser.LOWER_POSITION), "");
		setContentPane(content);

		JMenu viewMenu = new JMenu(sf.createMessageNew("main/menu[@id='view']/text"));
		JCheckBoxMenuItem fullScreenItem = new JCheckBoxMenuItem(sf.createMessageNew("main/menu[@id='view']/item[@id='fullscreen']/text"));
		// UMMenu.refresh() reads this supplier, so the check mark follows the actual full-screen
		// state rather than the last click.
		fullScreenItem.putClientProperty(UMMenu.SELECTED_STATE, (BooleanSupplier) this::isFullscreenMode);
		fullScreenItem.addActionListener(e -> setFullScreen(!isFullscreenMode()));
		viewMenu.add(fullScreenItem);
		JMenuItem setupItem = new JMenuItem(sf.createMessageNew("main/menu[@id='view']/item[@id='setup']/text"));
		setupItem.addActionListener(e -> SetupDialog.getInstance().showDefault());
		viewMenu.add(setupItem);
		// The view menu first and the archive menu second set the order in the bar. Both must be
		// in the model before UMMenu.create below, which adds only the menus present at that time.
		ToolswitchPanel.getInstance().getMenuModel().add(viewMenu);
		ToolswitchPanel.getInstance().getMenuModel().add(FileArchivePanel.createMenu());
		FileArchiveTable archiveTable = FileArchivePanel.getInstance().getArchiveTable();
		for (int n = 1; n <= 2; n++) {
			// A final copy of n for the lambdas, so player 1 and player 2 each get their own item
			// and playlist popup.
			int player = n;
			// The item text is the catalogue text followed by " 1" or " 2".
			JMenuItem load = archiveTable.getPopupMenu().add(sf.createMessageNew("filearchive/menu/item[@id='load_player']/text") + " " + n);
			// The archive selection is read when the item is chosen, not when the menu is built.
			load.addActionListener(e -> DualSoundPlayerPanel.getInstance().loadTrack(player, archiveTable.getSelectedFile()));
			PlayListTable_AC playList = DualSoundPlayerPanel.getInstance().getPlayer(n).getPlayList();
			playList.setFillsViewportHeight(true);
			// Each playlist gets its own popup, holding only the iTunes import item.
			playList.setComponentPopupMenu(new JPopupMenu());
			playList.getComponentPopupMenu().add(sf.createMessageNew("dualsoundplayer/item[@id='import_itunes']/text"))
					.addActionListener(e -> iTunesImporterDialog.importIntoPlaylist(playList));
		}
		setJMenuBar(UMMenu.create(ToolswitchPanel.getInstance().getMenuModel()));

		// Default size and centring; createMainWindow then replaces the bounds with saved ones
		// where they exist.
		setSize(1280, 800);
		setLocationRelativeTo(null);
	}

	/**
	 * Creates and shows the main window, with the bounds of the last run, in full screen when it
	 * was left so.
	 */
	static SolvaTo_GUI createMainWindow() {
		instance = new SolvaTo_GUI();
		// Registering applies the bounds saved at the last exit over the default size set by the
		// constructor.
		SwingProperties.getInstance().addJFrame(instance);
		instance.checkWindowPosition();
		instance.setVisible(true);
		// Full screen is entered only after the window is visible.
		if (instance.isFullscreenMode())
			instance.setFullScreen(true);
		return instance;
	}

	/**
	 * Saves the window's bounds and the preferences, and ends the program.
	 */
	public void exit() {
		// Runs first because saveSwingProperties skips frames that are not showing, and this frame
		// stops showing after dispose().
		SwingProperties.getInstance().saveSwingProperties();
		SystemPreferences.getInstance().flush();
		dispose();
		System.exit(0);
	}

	/**
	 * Opens the shop page of the website in the browser.
	 */
	public void purchaseSolvaTo() {
		try {
			// The website setting with "/shop" appended; a value that makes no valid URL is only
			// logged.
			Native_HC.openURLInBrowser(new URL(SystemPreferences.getInstance().getAppWebsite() + "/shop"));
		} catch (MalformedURLException e) {
			java.util.logging.Logger.getLogger(getClass().getName()).log(Level.WARNING, "", e);
		}
	}

	/**
	 * Asks for a licence key and sends it to the licence server; a refused key leaves the program
	 * in demo mode.
	 */
	public void showActivateDialog() {
		// The active window owns the dialogs, so they appear above an open dialog rather than
		// behind it; when no window is active, the main window is used.
		Component parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (parent == null)
			parent = this;
		String title = sf.createMessageNew("general/dialogs/jdialog[@id='activate']/title");
		String key = JOptionPane.showInputDialog(parent, sf.createMessageNew("general/dialogs/jdialog[@id='activate']/message[@id='enter_key']"),
				title, JOptionPane.QUESTION_MESSAGE);
		// Cancel gives null and a blank entry is ignored; in both cases nothing is sent.
		if (key == null || key.trim().isEmpty())
			return;
		// Only a refusal shows a message; an accepted key is sent trimmed and gets no confirmation
		// here.
		if (!LicenceServer.activate(key.trim()))
			MyUMJOptionPane.showMessageDialog(parent, sf.createMessageNew("general/dialogs/jdialog[@id='activate']/message[@id='refused']"),
					title, JOptionPane.ERROR_MESSAGE);
	}

	public static void main(String[] args) {
		// All window creation runs on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// On macOS older than 10.8 a dialog is shown and the program ends before any main
				// window exists.
				if (HC_OS.isMacOSX() && !SystemPreferences.getInstance().checkMacOSVersion(10, 8)) {
					new MacOSX108OrHigherNeededDialog().setVisible(true);
					System.exit(0);
				}
				// createMainWindow sets instance, which the demo dialog below takes as its owner.
				createMainWindow();
				// the program is unlicensed: the demo dialog comes first
				new DemoStartDialog(instance).setVisible(true);
			}
		});
	}
}
