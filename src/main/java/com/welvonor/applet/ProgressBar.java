package com.welvonor.applet;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** Shows a label and a bar of how far loading has come, centred in its area. */
public class ProgressBar extends Canvas
{
   private String sLabel;
   private int iMax;
   private int iValue=0;
   private Dimension dBar;

   public ProgressBar(String sLabel,int iMax,Dimension dBar)
   {
      this.sLabel=sLabel;
      this.iMax=Math.max(iMax,1);
      this.dBar=dBar;
   }

   public Dimension getPreferredSize()
   {
      return(dBar);
   }

   /** Sets how far loading has come and draws the bar at once: init may hold the painting thread. */
   public void setValue(int i)
   {
      iValue=Math.min(i,iMax);
      if(getParent()!=null && !getParent().isValid()) getParent().validate();
      Graphics g=getGraphics();
      if(g!=null){
         paint(g);
         g.dispose();
      }
   }

   public void paint(Graphics g)
   {
      Dimension d=getSize();
      FontMetrics fm=g.getFontMetrics();
      int x=(d.width-dBar.width)/2,y=(d.height-dBar.height)/2;
      g.setColor(Color.white);
      g.fillRect(x,y,dBar.width,dBar.height);
      g.setColor(Color.blue);
      g.fillRect(x,y,dBar.width*iValue/iMax,dBar.height);
      g.setColor(Color.black);
      g.drawRect(x,y,dBar.width-1,dBar.height-1);
      g.drawString(sLabel+(100*iValue/iMax)+"%",x+4,y+(dBar.height+fm.getAscent())/2);
   }
}
