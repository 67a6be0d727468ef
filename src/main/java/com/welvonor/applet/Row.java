package com.welvonor.applet;

/** A data row: column 0 is the quantity, then one cell for each data column. */
public class Row
{
   public String[] columns;
   /** Is true while the row is in the basket. */
   public boolean bChecked=false;

   public Row(String[] columns)
   {
      this.columns=columns;
   }
}
