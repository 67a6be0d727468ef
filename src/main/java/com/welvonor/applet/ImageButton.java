/*
 * Draws an image inside a 3D frame that looks raised normally and sunken while a mouse button is
 * held. On a press the image shifts one pixel down and right. The button only repaints itself; it
 * fires no action of its own.
 */
package com.welvonor.applet;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Draws an image in a raised frame that is sunken while the mouse button is down. */
public class ImageButton extends Canvas
{
   private Image img;
   private Component observer;
   private Dimension dSize;
   private boolean bPressed=false;

   public ImageButton(Image img,Component observer,int w,int h)
   {
      this.img=img;
      this.observer=observer;
      // Adds 2 pixels on each side for the frame, so a 40x30 image gives a 44x34 button.
      dSize=new Dimension(w+4,h+4);
      addMouseListener(new MouseAdapter(){
         public void mousePressed(MouseEvent e)
         {
            bPressed=true;
            repaint();
         }
         public void mouseReleased(MouseEvent e)
         {
            bPressed=false;
            repaint();
         }
      });
   }

   public Dimension getPreferredSize()
   {
      return(dSize);
   }

   public void paint(Graphics g)
   {
      int i=bPressed?3:2;
      // Scales the image to the width and height given at construction, not to the image's own
      // size.
      g.drawImage(img,i,i,dSize.width-4,dSize.height-4,observer);
      g.setColor(getBackground());
      g.draw3DRect(0,0,dSize.width-1,dSize.height-1,!bPressed);
   }
}
