/*
 * A popup menu of the widgets registered under a chooser's id, used to put one widget into that
 * chooser's button. Each time the menu is about to appear, populateMenu adds an item per widget,
 * enabling each item by the chooser's header mode, and adds a checkbox that switches the header
 * mode between 0 and 1. A chosen item comes back through actionPerformed, which hands the widget
 * to the button. When some preferences hold, the popup's visibility also hides or shows video at
 * the chooser's position.
 */
package com.solvato.widgets.dualsoundplayer.middleconsole;

import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.HC_OS;
import com.solvato.widgets.filearchive.UMWidget_AC;
import com.solvato.widgets.filearchive.WidgetChooser;
import com.solvato.widgets.filearchive.WidgetChooserButton;
import com.solvato.widgets.filearchive.WidgetManager;
import com.solvato.widgets.video.VideoMixController;
import com.solvato.widgets.video.VideoMixPreviewWidget;
import com.solvato.widgets.video.VideosPreviewWidget;
import com.solvato.widgets.widgetchooser.MyMenuItem;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.plaf.PopupMenuUI;

public class WidgetChooserButtonPalette extends JPopupMenu implements ActionListener,
    PropertyChangeListener {

  private WidgetChooser chooser;
  private WidgetChooserButton chooserButton;

  public WidgetChooserButtonPalette(WidgetChooserButton widgetChooserButton)
  {
    chooserButton = widgetChooserButton;
    chooser = widgetChooserButton.getWidgetChooser();
    // Colours are chosen once from the skin here; each item added later gets the same pair.
    if (UMUIManager.isDarkSkin(chooser)) {
      setForeground(Color.white);
      setBackground(Color.black);
    } else {
      setForeground(Color.black);
      setBackground(Color.white);
    }
    // The visibility listener is added only when the entertain preference is on, lightweight
    // popups are enabled and mixing is not heavyweight.
    if (SystemPreferences.getInstance().isSolvaToProEntertain() && isLightWeightPopupEnabled() &&
        !VideoMixController.isHeavyWeightMixing()) {
      addPropertyChangeListener(this);
    }
  }

  public void actionPerformed(ActionEvent actionEvent)
  {
    // Get the object that caused the action
    UMWidget_AC widget = (UMWidget_AC) actionEvent.getSource();
    // Hands the chosen widget to the button, marks the button selected and closes the popup.
    chooserButton.setWidget(widget);
    chooserButton.setSelected(true);
    setVisible(false);
  }

  @Override protected void firePopupMenuWillBecomeVisible()
  {
    super.firePopupMenuWillBecomeVisible();
    // Runs after the listeners have been told, each time the menu is about to show.
    populateMenu();
  }

  public boolean populateMenu()
  {
    //
    // WIDGETS
    //
    MyMenuItem mi;
    Vector<UMWidget_AC> widgetList = WidgetManager.getInstance().getWidgets(chooser.getChooserId());
    // A null list adds nothing at all, not even the separator or the checkbox.
    if (widgetList != null) {
      for (UMWidget_AC widget : widgetList) {
        if (widget == null) {
          continue;
        }
        mi = new MyMenuItem(chooserButton, widget);
        mi.addActionListener(this);
        // In header mode 1 with a second widget, the item for that widget is disabled, and so are
        // the video preview widgets while video mode is off. With no second widget, or in any
        // other mode, every item is enabled.
        if (chooser.getHeaderMode() == 1) {
          UMWidget_AC otherWidget = chooser.getSecondWidget();
          if (otherWidget != null && !widget.getWidgetID().equals(otherWidget.getWidgetID())) {
            if ((!SystemPreferences.getInstance().isVideoMode() &&
                widget instanceof VideoMixPreviewWidget)
                ||
                (!SystemPreferences.getInstance().isVideoMode() &&
                    widget instanceof VideosPreviewWidget)) {
              mi.setEnabled(false);
            } else mi.setEnabled(true);
          } else if (otherWidget != null && widget.getWidgetID().equals(otherWidget.getWidgetID())) {
            mi.setEnabled(false);
          } else if (otherWidget == null) {
            mi.setEnabled(true);
          }
        } else {
          mi.setEnabled(true);
        }
        if (UMUIManager.isDarkSkin(chooser)) {
          mi.setForeground(Color.white);
          mi.setBackground(Color.black);
        } else {
          mi.setForeground(Color.black);
          mi.setBackground(Color.white);
        }
        add(mi);
      }
      addSeparator();
      final JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(
          UMSwingFactory_HC.getInstance()
              .createMessageNew("widgetchooser/dialogs/message[@id='use_2_widgets']"));

      cmi.setFont(cmi.getFont().deriveFont(11.0f));
      // The tick comes from the stored preference for this chooser id. The listener is added after
      // this line, so setting the tick does not change the mode.
      cmi.setSelected(SystemPreferences.getInstance().wc_getHeaderMode(chooser.getChooserId()).mode == 1);
      cmi.addItemListener(new ItemListener() {

        @Override public void itemStateChanged(ItemEvent e)
        {
          // A ticked box sets header mode 1 and an unticked one sets mode 0, and the button is
          // passed along with the mode.
          if (cmi.isSelected()) {
            chooser.setHeaderMode(1,
                chooserButton);
          } else {
            chooser.setHeaderMode(0,
                chooserButton);
          }
        }
      });
      if (UMUIManager.isDarkSkin(chooser)) {
        cmi.setForeground(Color.white);
        cmi.setBackground(Color.black);
      } else {
        cmi.setForeground(Color.black);
        cmi.setBackground(Color.white);
      }

      add(cmi);
    }
    return true;
  }

  @Override public void propertyChange(PropertyChangeEvent evt)
  {
    // Only boolean changes of "visible" count, and the value is inverted: while the popup shows,
    // video in the widget at the chooser's position is hidden, and when the popup closes it is
    // shown again.
    if (evt.getNewValue() instanceof Boolean && evt.getPropertyName().equals("visible")) {
      boolean visible = !(Boolean) evt.getNewValue();
      VideoMixController.getInstance()
          .setVideoInWidgetVisible(visible, chooser.getPosition());
    }

  }

  @Override public void setUI(PopupMenuUI ui)
  {
    // On macOS the Aqua popup UI is made by reflection through its no-argument constructor. If the
    // class is not found or cannot be built, the UI passed in is used instead.
    if (HC_OS.isMacOSX()) {
      Class cls;
      try {
        cls = Class.forName("com.apple.laf.AquaPopupMenuUI");
        if (cls != null) {
          Constructor constr = cls.getConstructor();
          if (constr != null) {
            Object obj = constr.newInstance();
            if (obj != null && obj instanceof PopupMenuUI) {
              super.setUI((PopupMenuUI) obj);
            }
          }
        }
      } catch (ClassNotFoundException ex) {
        super.setUI(ui);
      } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
          | InvocationTargetException ex) {
        super.setUI(ui);
      }
    } else {
      super.setUI(ui);
    }

  }

}
