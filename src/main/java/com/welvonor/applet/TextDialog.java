/*
 * Opens a frame from the constructor itself, with no separate show call needed. The frame holds a
 * read-only monospaced text area sized to the text, an optional component on its left and a Close
 * button. The button and the window's close box both dispose it. Subclasses supply the side
 * component through the protected constructor.
 */
package com.welvonor.applet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/** A window showing a text in a fixed width font; its button or close box closes it. */
public class TextDialog extends Frame implements ActionListener
{
   public TextDialog(String title,String text)
   {
      this(title,text,null);
   }

   /** Shows c, where it is not null, left of the text. */
   protected TextDialog(String title,String text,Component c)
   {
      super(title);
      // The tokenizer skips empty lines, so iRows counts the non-empty lines plus one spare row.
      // iColumns is the longest line plus 2, and at least 20. Example: lines of 5 and 30
      // characters give 3 rows and 32 columns.
      int iRows=1,iColumns=20;
      for(StringTokenizer st=new StringTokenizer(text,"\n");st.hasMoreTokens();iRows++){
         iColumns=Math.max(iColumns,st.nextToken().length()+2);
      }
      // Caps the preferred size at 25 rows by 100 columns; longer texts scroll vertically.
      TextArea textArea=new TextArea(text,Math.min(iRows,25),Math.min(iColumns,100),TextArea.SCROLLBARS_VERTICAL_ONLY);
      textArea.setEditable(false);
      textArea.setFont(new Font("Monospaced",Font.PLAIN,12));
      add(textArea,BorderLayout.CENTER);
      if(c!=null) add(c,BorderLayout.WEST);
      Button b=new Button("Close");
      b.addActionListener(this);
      Panel p=new Panel();
      p.add(b);
      add(p,BorderLayout.SOUTH);
      addWindowListener(new WindowAdapter(){
         public void windowClosing(WindowEvent e)
         {
            dispose();
         }
      });
      // pack must follow every add so the frame takes its children's preferred sizes before it is
      // shown.
      pack();
      setVisible(true);
   }

   public void actionPerformed(ActionEvent e)
   {
      dispose();
   }
}
