package com.welvonor.applet;

/** A window showing a message, its line breaks kept; its button or close box closes it. */
public class MessageDialog extends TextDialog
{
   public MessageDialog(String title,String message)
   {
      super(title,message);
   }
}
