/*
 * A single settings window: a Swing panel inside its own frame, with a row of nine toggle tabs
 * above the current options page and apply, OK and cancel buttons below. Each tab's id links a
 * UMSetupItem and an AbstractOptions object through two maps. Clicking a tab sends the event to
 * selectNavigation, which swaps the shown page, builds that page's GUI on first use and saves the
 * chosen id in SystemPreferences. Apply, OK, cancel, Escape and closing the window each loop over
 * every page whose GUI has been created. Callers get the object through getInstance and make it
 * visible with show, showDefault or positionDialog.
 */
package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.main.view.SolvaTo_GUI;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.main.view.swingcomponents.UMJButton;
import com.solvato.main.view.swingcomponents.UMJFrame;
import com.solvato.main.view.swingcomponents.UMJToggleButton;
import com.solvato.main.view.swingcomponents.UMSetupItem;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.options.appearance.GUIOptions;
import com.solvato.options.filearchive.FileArchiveOptions;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.HC_OS;
import com.solvato.widgets.video.VideoMixConfig;
import com.solvato.widgets.video.VideoMixController;

import java.awt.Color;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.MattePainter;

import sun.java2d.SunGraphicsEnvironment;

/**
 * The panel is the frame's content and also the ActionListener of every navigation item. Its
 * actionPerformed therefore expects each event source to be a UMSetupItem.
 */
public class SetupDialog
	extends JXPanel
	implements ActionListener {

	// id's of the nav items
	public static final String				userInterfaceTabId				= "userinterface";
	public static final String				audioTabId						= "audio";
	public static final String				fileArchiveTabId				= "filearchive";
	public static final String				mixingTabId						= "mixing";
	public static final String				lightTabId						= "light";
	public static final String				videoTabId						= "video";
	public static final String				keyMappingTabId					= "keymapping";
	public static final String				extrasTabId						= "extras";
	public static final String				controlTabId					= "control";

	// message
	public static String					proOnlyMessage					= UMSwingFactory_HC.getInstance()
																					.createMessageNew("setup/audio/message[@id='pro_only']");

	// singleton
	public static SetupDialog				instance;

	// components
	private UMJButton						okButton;
	private JComponent						buttonPanel;
	private UMSetupItem						guiItem;
	private UMSetupItem						fileArchiveItem;
	private UMSetupItem						audioItem;
	private UMSetupItem						mixingItem;
	private UMSetupItem						keyMappingItem;
	private UMSetupItem						controlItem;
	private UMSetupItem						lightItem;
	private UMSetupItem						videoItem;
	private UMSetupItem						extrasItem;

	// variables
	private LinkedHashMap<String, AbstractOptions>	optionsById						= new LinkedHashMap<String, AbstractOptions>();
	/**
	 * Both maps use the same keys, taken from item.getName() in registerItem. The insertion order
	 * of LinkedHashMap means apply, cancel and readAllStates visit the pages in registration
	 * order: gui, audio, mixing, file archive, key mapping, control, light, video, extras.
	 */
	private LinkedHashMap<String, UMSetupItem>	itemsById							= new LinkedHashMap<String, UMSetupItem>();
	private UMSwingFactory_HC				factory;
	private Logger							logger							= Logger.getLogger(getClass().getName());
	/**
	 * Holds the page whose layer is currently a child of this panel; it stays null until the first
	 * page is selected.
	 */
	private AbstractOptions					currentOptions;
	private UMJFrame						frame;
	private RestartDialog					restartDialog;
	private ButtonGroup						navigationGroup;
	private ButtonGroup						tabGroup;
	/**
	 * Set only while selectNavigation clicks a tab button from code. That click is passed back
	 * into actionPerformed, so without this flag selectNavigation would call itself without end.
	 */
	private boolean							suppressNavEvents				= false;

	/**
	 * The constructor builds the frame, the navigation items, the tab bar and the button panel
	 * once; later show calls reuse them.
	 */
	private SetupDialog()
		throws HeadlessException {
		super();

		factory = UMSwingFactory_HC.getUMInstance();

		frame = new UMJFrame(factory.createMessageNew("setup/frame/title"));
		// Closing is handled by the listener below instead, so the window's close box reverts
		// pending changes before the frame goes away.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.add(this);
		initLayout();

		frame.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				cancelAndClose(true);
			}
		});

		//Sets the size of the setup to 790,660
		frame.setSize(790, 660);
		// Only the starting position; show and positionDialog move the frame again each time it
		// opens.
		frame.setLocationRelativeTo(SolvaTo_GUI.getInstance());
	}

	/**
	 * Lazy creation under the class lock. The first call also creates every options object
	 * registered in createNavigationItems.
	 */
	public synchronized static SetupDialog getInstance() {
		if (instance == null)
			instance = new SetupDialog();
		return instance;
	}

	//INITIALIZATION -----------------------------------------------------------------------------------------------------------------

	private void initLayout() {

		//Key identifier to listen
		String ACTION_CANCEL = "cancel";

		//Get the input map for JComponents
		InputMap map = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		//Maps the ESC Key to ACTION_CANCEL
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);

		//Gets the ActionMap for the setup
		ActionMap actionMap = getActionMap();

		// Because of WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, Escape triggers this action whenever
		// focus is anywhere inside this panel, which has the same effect as the Cancel button.
		Action cancelAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				cancelAndClose(true);
			}
		};

		//Maps the cancel Action to the ACTION_CANCEL key 
		actionMap.put(ACTION_CANCEL, cancelAction);

		// set Layout of content panel
		MigLayout miglayout = new MyMigLayout(" insets 0,flowy, gap 0", "[fill,grow]", "[]0![fill,grow]");
		// Components stack in one column with no gaps: the first row takes the tab bar's natural
		// height and the second row fills the remaining height.
		setLayout(miglayout);
		setOpaque(false);

		// init items
		createNavigationItems();

		// create components
		buttonPanel = createButtonPanel();
		// createNavigationItems must run first. The tab buttons read their labels from the items,
		// and their listeners use the item fields.
		JPanel preferenceTabPanel = createTabPanel();

		// add to dialog
		add(preferenceTabPanel, "cell 0 0, wmin 10");
		add(buttonPanel, "dock south");
	}

	/**
	 * Builds one toggle button per page. Each button's listener replaces the event source with its
	 * matching UMSetupItem and forwards the event to actionPerformed, so tab clicks follow the
	 * same path as item events. The label copied from the item is also the key that findTabButton
	 * matches on later.
	 */
	private JPanel createTabPanel() {
		JPanel preferenceTabPanel = new JPanel();
		// A hint for the macOS Aqua look and feel; other look and feels do not read it.
		preferenceTabPanel.putClientProperty("Aqua.windowStyle", "unifiedToolBar");
		MigLayout layout = new MigLayout("ins 1,gap 1", "[][][][][][][][][]", "[]");
		preferenceTabPanel.setLayout(layout);

		UMJToggleButton b_tab_audio = new UMJToggleButton(audioItem.getText(), new ImageIcon(getClass().getResource(
			"/res/pics/setup/item_audio.png")));
		b_tab_audio.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_audio.setVerticalAlignment(SwingConstants.TOP);
		b_tab_audio.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_audio.setIconTextGap(5);
		b_tab_audio.putClientProperty("JButton.buttonType", "square");
		b_tab_audio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Without this replacement, the cast in actionPerformed would throw
				// ClassCastException, because the original source is the toggle button.
				e.setSource(audioItem);
				SetupDialog.this.actionPerformed(e);
			}
		});

		UMJToggleButton b_tab_gui = new UMJToggleButton(guiItem.getText(), new ImageIcon(getClass().getResource(
			"/res/pics/setup/item_gui.png")));
		b_tab_gui.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_gui.setVerticalAlignment(SwingConstants.TOP);
		b_tab_gui.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_gui.setIconTextGap(5);
		b_tab_gui.putClientProperty("JButton.buttonType", "square");
		b_tab_gui.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				e.setSource(guiItem);
				SetupDialog.this.actionPerformed(e);
			}
		});

		UMJToggleButton b_tab_filearchive = new UMJToggleButton(fileArchiveItem.getText(), new ImageIcon(getClass()
			.getResource("/res/pics/setup/item_filearchive.png")));
		b_tab_filearchive.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_filearchive.setVerticalAlignment(SwingConstants.TOP);
		b_tab_filearchive.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_filearchive.setIconTextGap(5);
		b_tab_filearchive.putClientProperty("JButton.buttonType", "square");
		b_tab_filearchive.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				actionEvent.setSource(fileArchiveItem);
				SetupDialog.this.actionPerformed(actionEvent);
			}
		});

		UMJToggleButton b_tab_mixing = new UMJToggleButton(mixingItem.getText(), new ImageIcon(getClass().getResource(
			"/res/pics/setup/item_mixing.png")));
		b_tab_mixing.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_mixing.setVerticalAlignment(SwingConstants.TOP);
		b_tab_mixing.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_mixing.setIconTextGap(5);
		b_tab_mixing.putClientProperty("JButton.buttonType", "square");
		b_tab_mixing.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				actionEvent.setSource(mixingItem);
				SetupDialog.this.actionPerformed(actionEvent);
			}
		});

		UMJToggleButton b_tab_keymap = new UMJToggleButton(keyMappingItem.getText(), new ImageIcon(getClass()
			.getResource("/res/pics/setup/item_keyboard.png")));
		b_tab_keymap.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_keymap.setVerticalAlignment(SwingConstants.TOP);
		b_tab_keymap.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_keymap.setIconTextGap(5);
		b_tab_keymap.putClientProperty("JButton.buttonType", "square");
		b_tab_keymap.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				actionEvent.setSource(keyMappingItem);
				SetupDialog.this.actionPerformed(actionEvent);
			}
		});

		UMJToggleButton b_tab_control = new UMJToggleButton(controlItem.getText(), new ImageIcon(getClass()
			.getResource("/res/pics/setup/item_midi.png")));
		b_tab_control.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_control.setVerticalAlignment(SwingConstants.TOP);
		b_tab_control.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_control.setIconTextGap(5);
		b_tab_control.putClientProperty("JButton.buttonType", "square");
		b_tab_control.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				actionEvent.setSource(controlItem);
				SetupDialog.this.actionPerformed(actionEvent);
			}
		});

		// The label comes from videoItem, which is the literal "Video" rather than a localized
		// message, and the icon is the skinning image.
		UMJToggleButton b_tab_video = new UMJToggleButton(videoItem.getText(), new ImageIcon(getClass().getResource(
			"/res/pics/setup/item_skinning.png")));
		b_tab_video.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_video.setVerticalAlignment(SwingConstants.TOP);
		b_tab_video.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_video.setIconTextGap(5);
		b_tab_video.putClientProperty("JButton.buttonType", "square");
		b_tab_video.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				e.setSource(videoItem);
				SetupDialog.this.actionPerformed(e);
			}
		});

		UMJToggleButton b_tab_light = new UMJToggleButton(lightItem.getText(), new ImageIcon(getClass().getResource(
			"/res/pics/setup/item_light.png")));
		b_tab_light.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_light.setVerticalAlignment(SwingConstants.TOP);
		b_tab_light.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_light.setIconTextGap(5);
		b_tab_light.putClientProperty("JButton.buttonType", "square");
		b_tab_light.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				e.setSource(lightItem);
				SetupDialog.this.actionPerformed(e);
			}
		});

		UMJToggleButton b_tab_extra = new UMJToggleButton(extrasItem.getText(), new ImageIcon(getClass().getResource(
			"/res/pics/setup/item_extras.png")));
		b_tab_extra.setVerticalTextPosition(SwingConstants.BOTTOM);
		b_tab_extra.setVerticalAlignment(SwingConstants.TOP);
		b_tab_extra.setHorizontalTextPosition(SwingConstants.CENTER);
		b_tab_extra.setIconTextGap(5);
		b_tab_extra.putClientProperty("JButton.buttonType", "square");
		b_tab_extra.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				e.setSource(extrasItem);
				SetupDialog.this.actionPerformed(e);
			}
		});

		// The group keeps at most one tab selected, so the button clicked from selectNavigation
		// also clears the previously selected tab.
		tabGroup = new ButtonGroup();
		tabGroup.add(b_tab_audio);
		tabGroup.add(b_tab_gui);
		tabGroup.add(b_tab_filearchive);
		tabGroup.add(b_tab_mixing);
		tabGroup.add(b_tab_keymap);
		tabGroup.add(b_tab_control);
		tabGroup.add(b_tab_video);
		tabGroup.add(b_tab_light);
		tabGroup.add(b_tab_extra);

		// The tabs are placed in this cell order (audio first), which differs from the
		// registration order in the maps.
		preferenceTabPanel.add(b_tab_audio, "cell 0 0, grow");
		preferenceTabPanel.add(b_tab_gui, "cell 1 0, grow");
		preferenceTabPanel.add(b_tab_filearchive, "cell 2 0, grow");
		preferenceTabPanel.add(b_tab_mixing, "cell 3 0, grow");
		preferenceTabPanel.add(b_tab_keymap, "cell 4 0, grow");
		preferenceTabPanel.add(b_tab_control, "cell 5 0, grow");
		preferenceTabPanel.add(b_tab_video, "cell 6 0, grow");
		preferenceTabPanel.add(b_tab_light, "cell 7 0, grow");
		preferenceTabPanel.add(b_tab_extra, "cell 8 0, grow");
		return preferenceTabPanel;
	}

	/**
	 * Creates the nine items, attaches this dialog as their listener and pairs each with its
	 * options object. GUIOptions, AudioOptions, LightOptions and ExtraOptions receive this dialog
	 * while it is still being built. At that point okButton is still null, because
	 * createButtonPanel runs after this method.
	 */
	private void createNavigationItems() {
		navigationGroup = new ButtonGroup();
		guiItem = new UMSetupItem(factory.createMessageNew("setup/navigation/button[@id='userinterface']/text"),
			userInterfaceTabId);
		guiItem.setIcon(new ImageIcon(getClass().getResource("/res/pics/setup/item_gui.png")));
		guiItem.addActionListener(this);
		audioItem = new UMSetupItem(factory.createMessageNew("setup/navigation/button[@id='audio']/text"), audioTabId);
		audioItem.setIcon(new ImageIcon(getClass().getResource("/res/pics/setup/item_audio.png")));
		audioItem.addActionListener(this);
		mixingItem = new UMSetupItem(factory.createMessageNew("setup/navigation/button[@id='mixing']/text"), mixingTabId);
		mixingItem.setIcon(new ImageIcon(getClass().getResource("/res/pics/setup/item_mixing.png")));
		mixingItem.addActionListener(this);
		fileArchiveItem = new UMSetupItem(factory.createMessageNew("setup/navigation/button[@id='filearchive']/text"),
			fileArchiveTabId);
		fileArchiveItem.setIcon(new ImageIcon(getClass().getResource("/res/pics/setup/item_filearchive.png")));
		fileArchiveItem.addActionListener(this);
		keyMappingItem = new UMSetupItem(factory.createMessageNew("setup/navigation/button[@id='keymap']/text"),
			keyMappingTabId);
		keyMappingItem.setIcon(new ImageIcon(getClass().getResource("/res/pics/setup/item_keyboard.png")));
		keyMappingItem.addActionListener(this);
		controlItem = new UMSetupItem(factory.createMessageNew("setup/navigation/button[@id='control']/text"),
			controlTabId);
		controlItem.setIcon(new ImageIcon(getClass().getResource("/res/pics/setup/item_midi.png")));
		controlItem.addActionListener(this);
		lightItem = new UMSetupItem(factory.createMessageNew("setup/navigation/button[@id='lightcontroller']/text"),
			lightTabId);
		lightItem.setIcon(new ImageIcon(getClass().getResource("/res/pics/setup/item_light.png")));
		lightItem.addActionListener(this);
		// Unlike the other items, this one gets no icon and no message lookup.
		videoItem = new UMSetupItem("Video", videoTabId);
		videoItem.addActionListener(this);
		extrasItem = new UMSetupItem(factory.createMessageNew("setup/navigation/button[@id='extras']/text"), extrasTabId);
		extrasItem.setIcon(new ImageIcon(getClass().getResource("/res/pics/setup/item_extras.png")));
		extrasItem.addActionListener(this);

		// register items to links
		registerItem(guiItem, new GUIOptions(this));
		registerItem(audioItem, new AudioOptions(this));
		registerItem(mixingItem, new MixingOptions());
		registerItem(fileArchiveItem, new FileArchiveOptions());
		registerItem(keyMappingItem, new KeyMapOptions());
		registerItem(controlItem, new ControlOptions());
		registerItem(lightItem, new LightOptions(this));
		// The video page is the shared VideoMixConfig instance, not a new object, so it is the
		// same object used elsewhere through getInstance.
		registerItem(videoItem, VideoMixConfig.getInstance());
		registerItem(extrasItem, new ExtraOptions(this));
	}

	/**
	 * Keys both maps by the item's name. A second item with the same name would replace the first
	 * in both maps, although both buttons would stay in navigationGroup.
	 */
	private void registerItem(UMSetupItem item, AbstractOptions option) {
		optionsById.put(item.getName(), option);
		itemsById.put(item.getName(), item);
		navigationGroup.add(item);
	}

	/**
	 * Ignores null and the page already shown. The previous layer is removed before the new one is
	 * added, so only one page layer sits beside the tab bar and button panel.
	 */
	public void showOptions(AbstractOptions optionPanel) {
		if (optionPanel != null && optionPanel != currentOptions) {
			if (currentOptions != null)
				remove(currentOptions.getLayer());

			currentOptions = optionPanel;
			add(currentOptions.getLayer());
		}
	}

	/**
	 * Only pages with a built GUI reload their state here. A page that is not built yet reads its
	 * state in the post task from selectNavigation.
	 */
	public void readAllStates() {
		Iterator<AbstractOptions> it = optionsById.values().iterator();
		while (it.hasNext()) {
			AbstractOptions ao = it.next();
			if (ao.isGuiCreated())
				ao.readState();
		}
	}

	/**
	 * Creates the button panel with cancel, apply and ok button
	 * @return the button panel with cancel, apply and OK button
	 */
	private JComponent createButtonPanel() {

		//Panel to contain cancel,apply,ok
		JXPanel buttonPanel = new JXPanel();

		//Set its layout
		buttonPanel.setLayout(new MyMigLayout("ins 5", "push[]push", "[]"));

		//Gray background painter on systems other than Mac OS X
		if (!HC_OS.isMacOSX()) {
			// Macs keep the default transparent look; elsewhere the bar gets an opaque gray fill.
			MattePainter painter = new MattePainter(new Color(0xA7A7A7));
			buttonPanel.setOpaque(true);
			buttonPanel.setBackgroundPainter(painter);
		}

		//Create buttons
		MyUMJButton b_apply = factory.createUMJButtonNew("general/jbutton[@id='apply']");
		b_apply.setOpaque(false);
		//Add its action listener
		b_apply.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Apply commits the changes but leaves the window open; OK below does the same and
				// then closes it.
				applyAndClose(false);
			}
		});

		//Create buttons
		okButton = factory.createUMJButtonNew("general/jbutton[@id='ok']");
		okButton.setOpaque(false);
		//Add its action listener
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				applyAndClose(true);
			}
		});

		//Create buttons
		MyUMJButton b_cancel = factory.createUMJButtonNew("general/jbutton[@id='cancel']");
		b_cancel.setOpaque(false);
		//Add its action listener
		b_cancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cancelAndClose(true);
			}
		});

		//Add them to the button panel
		buttonPanel.add(b_apply, "cell 0 0,tag apply");
		buttonPanel.add(okButton, "cell 0 0,tag ok");
		buttonPanel.add(b_cancel, "cell 0 0,tag cancel");
		return buttonPanel;
	}

	/**
	 * Reverts only pages whose GUI exists, because unbuilt pages have no edits. With closeDialog
	 * false it would revert without hiding the frame, but every caller here passes true.
	 */
	private void cancelAndClose(boolean closeDialog) {
		Iterator<AbstractOptions> it = optionsById.values().iterator();
		while (it.hasNext()) {
			AbstractOptions ao = it.next();
			if (ao.isGuiCreated())
				ao.cancelChanges();
		}

		if (closeDialog)
			dispose();
	}

	/**
	 * Each built page's applyChanges runs even after an earlier one returns true, because |= does
	 * not short-circuit. For example, results false, true, false give restart true. Preferences
	 * are flushed once, after all pages have written. Returns whether any page asked for a
	 * restart.
	 */
	private boolean applyAndClose(boolean closeDialog) {
		boolean restart = false;
		Iterator<AbstractOptions> it = optionsById.values().iterator();
		while (it.hasNext()) {
			AbstractOptions ao = it.next();
			if (ao.isGuiCreated())
				restart |= ao.applyChanges();
		}

		// The flush happens before the dispose step, so stored values are written even when the
		// window closes.
		SystemPreferences.getInstance().flush();

		// Dispose
		if (closeDialog)
			dispose();

		// Show restart dialog (if neccessary)
		if (restart)
			showRestartDialog();
		// When closing, the frame is disposed before the restart dialog opens, so that dialog
		// appears on its own.
		return restart;
	}

	/**
	 * Creates the restart dialog on first need and reuses the same instance afterwards.
	 */
	public void showRestartDialog() {
		if (restartDialog == null)
			restartDialog = new RestartDialog();
		restartDialog.showDialog();
	}

	//LISTENER METHODS --------------------------------------------------------------------------------------------------------

	//ActionListener 

	public void actionPerformed(ActionEvent e) {
		// Item events carry the item itself, and tab events carry it after the source replacement
		// in createTabPanel. While the flag is set, only the tab selection changes and navigation
		// is skipped.
		UMSetupItem obj = (UMSetupItem) e.getSource();
		if (!suppressNavEvents)
			selectNavigation(obj.getName(), null);
	}

	//NAVIGATION ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Looks for a navigation item inside the current button already in the panel
	 * @param id Designator of the item you are looking for. Use one of the defined constants in this class ie <code>SetupDialog.userInterfaceTabId</code>
	 * @return the <code>UMSetupItem</code> corresponding to the search or <code>null</code> if not found.
	 */
	private UMSetupItem findNavItem(String id) {
		// Returns null for an id that was never registered, and selectNavigation then does
		// nothing.
		return itemsById.get(id);
	}

	/**
	 * Selects the Navigation to show. Each tabbed pane represents its own setup item
	 * @param mainNaviItemID String identifier of the main navigation item to show (tabbed pane)
	 * @param subNaviItemID Identifier of the subnavigation item to show if there is one
	 */
	public void selectNavigation(String mainNaviItemID, String subNaviItemID) {

		//Initializing setup item
		UMSetupItem mainNaviItem;

		//Finds a navigation item inside the current button already in the panel
		mainNaviItem = findNavItem(mainNaviItemID);

		//If the navigation item is not found do nothing
		if (mainNaviItem == null)
			return;

		//suppress the sending of action events while setting the tab
		suppressNavEvents = true;
		// Finds the tab by the item's label. createTabPanel copies each label from its item, so a
		// match exists; if two items shared a label, the first tab in the group would be clicked.
		findTabButton(mainNaviItem.getText()).doClick();
		suppressNavEvents = false;

		// The id is stored only after both the item and its options exist, so an unknown id leaves
		// the saved choice unchanged.
		final AbstractOptions panel = optionsById.get(mainNaviItemID);
		if (panel == null)
			return;
		SystemPreferences.getInstance().setSetupMainNaviItemID(mainNaviItemID);
		showOptions(panel);

		// A page that is not built yet receives the post task, which loads state, packs the frame,
		// shows the page, sizes the layer and opens the sub-item. When the task runs depends on
		// initGUI.
		if (!panel.isGuiCreated()) {
			Runnable postTask = new Runnable() {

				public void run() {
					panel.readState();
					frame.pack();
					panel.showIt();
					currentOptions.getLayer().setSize(panel.getSize());
					if (subNaviItemID != null)
						panel.showSubNaviItem(subNaviItemID);
				}
			};
			panel.initGUI(postTask);
		} else {
			// For an already built page, the sub-item is selected before packing, so the frame
			// size reflects that sub-page.
			if (subNaviItemID != null)
				panel.showSubNaviItem(subNaviItemID);
			frame.pack();
			panel.showIt();
			currentOptions.setCardPanel(null);
		}
	}

	/**
	 * Linear search over the tab group comparing label text exactly; returns null when no label
	 * matches.
	 */
	private AbstractButton findTabButton(String title) {
		AbstractButton retVal = null;
		Enumeration<AbstractButton> buttons = tabGroup.getElements();
		while (buttons.hasMoreElements()) {
			AbstractButton button = buttons.nextElement();
			if (button.getText().equals(title)) {
				retVal = button;
				break;
			}
		}
		return retVal;
	}

	//getters and setters ------------------------------------------------------------------------------------------------------------

	public void refreshLayout() {
		// Needs a page to have been selected already, because currentOptions is used directly.
		frame.pack();
		currentOptions.setCardPanel(null);
	}

	private void dispose() {
		// Only the frame is released. The singleton keeps all its state, and a later
		// setVisible(true) shows the same window again.
		frame.dispose();
	}

	public JButton getOkButton() {
		return okButton;
	}

	public UMJFrame getFrame() {
		return frame;
	}

	public void showDefault() {
		// Both ids null means show falls back to the page and sub-page stored in preferences.
		show(null, null);
	}

	public void show(String mainNaviItemID, String subNaviItemID) {

		//Arranges setup on top of SolvaTo if its here or on the center of the screen if not
		if (SolvaTo_GUI.instance != null)
			frame.setLocationRelativeTo(SolvaTo_GUI.getInstance());
		else
			frame.setLocationRelativeTo(null);

		// The frame is made visible before a page is selected, so the pack inside selectNavigation
		// runs on a displayed frame.
		frame.setVisible(true);

		//If you don't pass the mainNavi its taken from the preferences
		if (mainNaviItemID == null)
			mainNaviItemID = SystemPreferences.getInstance().getSetupMainNaviItemID();
		// selectNavigation saves the main id on each visit, but the sub id is only read here,
		// never written.
		if (subNaviItemID == null)
			subNaviItemID = SystemPreferences.getInstance().getSetupSubNaviItemID();

		selectNavigation(mainNaviItemID, subNaviItemID);
	}

	/**
	 * Opens the video page, then moves the frame into the usable area of the graphics
	 * configuration chosen by VideoMixController, and then off the parent if they overlap. Nothing
	 * is moved when no configuration is returned.
	 */
	public void positionDialog(boolean visible, Container parent) {
		// show the video tab first
		show(SetupDialog.videoTabId, null);

		GraphicsConfiguration gc = VideoMixController.getBestGraphicsConfiguration(false);
		if (gc != null) {
			// The usable area of that screen device, as opposed to its full bounds.
			Rectangle bounds = SunGraphicsEnvironment.getUsableBounds(gc.getDevice());
			// If the frame's centre lies outside the usable screen area, it is centred there. For
			// example, bounds 0,0 1920x1080 and size 790x660 give 565,210.
			if (!bounds.contains(frame.getBounds().getCenterX(), frame.getBounds().getCenterY()))
				frame.setLocation(bounds.x + (bounds.width - frame.getWidth()) / 2, bounds.y + (bounds.height - frame.getHeight()) / 2);

			// The isShowing check comes first because getLocationOnScreen throws
			// IllegalComponentStateException for a component that is not on screen.
			if (parent != null && parent.isShowing()) {
				Point location = parent.getLocationOnScreen();
				// Example: a parent at y 100 with height 300, a frame height of 660 and a usable
				// height of 1080 give 100 + 300 + 660 = 1060, which is at most 1080. The frame
				// therefore moves to y 400 and keeps its x.
				if (frame.getBounds().intersects(location.x, location.y, parent.getWidth(), parent.getHeight())) {
					// If the frame overlaps the parent, it moves below the parent when that fits
					// within the screen height, else above it when there is room. Otherwise it
					// stays put.
					if (location.y + parent.getHeight() + frame.getHeight() <= bounds.height)
						frame.setLocation(frame.getX(), location.y + parent.getHeight());
					else if (location.y >= frame.getHeight())
						frame.setLocation(frame.getX(), location.y - frame.getHeight());
				}
			}
		}
	}
}
