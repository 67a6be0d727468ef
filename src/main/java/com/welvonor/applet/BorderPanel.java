/*
 * Frames the panel with a raised 3D rectangle drawn along its edge in the background colour, and
 * reserves a 2 pixel inset on every side so laid-out children leave that frame visible.
 */
package com.welvonor.applet;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/** A Panel inside a drawn, raised border. */
public class BorderPanel extends Panel
{
   public BorderPanel(LayoutManager layout)
   {
      super(layout);
   }

   public Insets getInsets()
   {
      return(new Insets(2,2,2,2));
   }

   public void paint(Graphics g)
   {
      Dimension d=getSize();
      g.setColor(getBackground());
      g.draw3DRect(0,0,d.width-1,d.height-1,true);
   }
}
