package com.welvonor.applet;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/** A window showing an image beside a row's record; its button or close box closes it. */
public class ImageDialog extends TextDialog
{
   public ImageDialog(String title,String imageUrl,String record)
   {
      super(title,record,getImage(imageUrl));
   }

   /** Returns the image at url drawn in a frame, or null when it can't be loaded. */
   private static Component getImage(String url)
   {
      try{
         Image img=Toolkit.getDefaultToolkit().getImage(new URL(url));
         MediaTracker mt=new MediaTracker(new Canvas());
         mt.addImage(img,0);
         mt.waitForAll();
         if(!mt.isErrorAny()) return(new ImageButton(img,null,img.getWidth(null),img.getHeight(null)));
      }
      catch(Exception e){
      }
      return(null);
   }
}
