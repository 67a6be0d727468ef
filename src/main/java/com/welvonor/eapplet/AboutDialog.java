package com.welvonor.eapplet;

import com.welvonor.applet.TextDialog;

/** A window showing the about text; its button or close box closes it. */
public class AboutDialog extends TextDialog
{
   public AboutDialog(EApplet owner,String text)
   {
      super(owner.properties.getProperty("TOOLTIP_ABOUT_EBUSINESS_APPLET","About e-Business Applet"),text);
   }
}
