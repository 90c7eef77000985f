package com.solvato.main.view;

import com.apple.eawt.Application;
import com.bley.javax.swing.SwingProperties;
import com.solvato.jnative.mac.JNativeMacJava7;
import com.solvato.main.toolswitchpanel.ToolswitchPanel;
import com.solvato.main.toolswitchpanel.UMMenu;
import com.solvato.main.view.swingcomponents.UMJFrame;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.HC_OS;

import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;

import sun.java2d.SunGraphicsEnvironment;

public class FullScreenUMJFrame extends UMJFrame {

	private boolean isFullscreenMode = false;
	
	public FullScreenUMJFrame() throws HeadlessException {
		super();
		
		//read the current fullscreen flag
		readFullscreenFlag();
	}

	public FullScreenUMJFrame(String title) throws HeadlessException {
		super(title);
		
		//read the current fullscreen flag
		readFullscreenFlag();
	}

	/**
	 * These constructors skip readFullscreenFlag, so isFullscreenMode starts as false.
	 */
	public FullScreenUMJFrame(GraphicsConfiguration gc) {
		super(gc);
	}

	public FullScreenUMJFrame(String title, GraphicsConfiguration gc) {
		super(title, gc);
	}
	
	public void showMacDock (boolean show) {
		//If SolvaTo is running on a Mac, show or hide the Dock.
		if (HC_OS.isMacOSX()) {
			
			//Show or hide Dock
			JNativeMacJava7.HideDock(!show);		
		}
}

	public void setFullScreen(boolean full) {
		if (full) {
			// The same toggle call both enters and leaves native full screen, so isFullscreenMode
			// is the only record of which state was requested.
			if (isUseNativeMacFullscreen()) {
				//Switch to full screen
				Application.getApplication().requestToggleFullScreen(this);
				showMacDock(false);
			}
			else {				
				//Save current window geometry
				SwingProperties.getInstance().saveSwingProperties();

				//Make frame undecorated
				setVisible(false);
				// setUndecorated throws IllegalComponentStateException while the frame is
				// displayable, so the frame is hidden and disposed first.
				dispose();
				setUndecorated(true);
				if (HC_OS.isMacOSX()) showMacDock(false);
				
				//Use the entire screen
				Rectangle rect = getGraphicsConfiguration().getBounds();
				setLocation(rect.x, rect.y);
				setSize(rect.width, rect.height);
				
				setVisible(true);
			}
			
			isFullscreenMode = true;
			SystemPreferences.getInstance().g_setFullscreen(full);
		}
		else {
			if (isUseNativeMacFullscreen()) {
				//Leave full screen
				Application.getApplication().requestToggleFullScreen(this);
				showMacDock(true);
			}
			else {				
				//Show the frame decorated again
				if (HC_OS.isMacOSX()) showMacDock(true);					
				setVisible(false);
				dispose();
				setUndecorated(false);
				SwingProperties.getInstance().addJFrame(this);
				setVisible(true);
			}
			
			isFullscreenMode = false;
			SystemPreferences.getInstance().g_setFullscreen(full);
		}
		
		// The menu is rebuilt only for the non-native path, and only once a ToolswitchPanel
		// exists.
		if (!isUseNativeMacFullscreen() && ToolswitchPanel.instance != null)
			UMMenu.create(ToolswitchPanel.getInstance().getMenuModel()).refresh();
	}
	
	public void checkWindowPosition(){
		// Moves the window to the center of its screen if its center is outside the usable screen bounds
		GraphicsConfiguration gc = getGraphicsConfiguration();
		if (gc != null) {
			Rectangle bounds = SunGraphicsEnvironment.getUsableBounds(gc.getDevice());
			if (!bounds.contains(getBounds().getCenterX(), getBounds().getCenterY())){
				// This centres the window in the usable bounds. For example, bounds 0,0,1920x1080
				// and an 800x600 window give location 560,240.
				setLocation(bounds.x+(bounds.width-getWidth())/2, bounds.y+(bounds.height-getHeight())/2);
			}
		}
	}
	
	void readFullscreenFlag() {
		isFullscreenMode = SystemPreferences.getInstance().g_getFullscreen();
	}
	
	/**
	 * Native full screen is used on Mac OS X 10.9 or higher.
	 */
	public static boolean isUseNativeMacFullscreen() {
		return HC_OS.isMacOSX() && HC_OS.isMacOSX109OrHigher();
	}
	
	public boolean isFullscreenMode() {
		return isFullscreenMode;
	}
	
}
