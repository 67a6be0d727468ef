package com.welvonor.applet;

/** A column of the grid: its header, type, width and how it is shown. */
public class Column
{
   /** The types a column definition names; the index is the column's iType. */
   public static final String[] TYPES={"QUANTITY","TEXT","PRICE","CATEGORY","LINK","IMAGE"};
   public static final int PRICE=2;
   public static final int CATEGORY=3;
   public static final int LINK=4;
   public static final int IMAGE=5;

   public String sHeader;
   public int iType;
   /** The width in pixels, set from the header and cell texts. */
   public int iWidth;
   /** Put in front of a link cell's value. */
   public String sBaseUrl;
   /** The browser frame a link opens in. */
   public String sTarget;
   public boolean bVisible;
   /** Whether the order frame lets the customer change this column's cells. */
   public boolean bEditable;
   /** The value of a cell that the data line does not hold. */
   public String sDefault;

   public Column(String sHeader,int iType,int iWidth,String sBaseUrl,String sTarget,boolean bVisible,boolean bEditable,String sDefault)
   {
      this.sHeader=sHeader;
      this.iType=iType;
      this.iWidth=iWidth;
      this.sBaseUrl=sBaseUrl;
      this.sTarget=sTarget;
      this.bVisible=bVisible;
      this.bEditable=bEditable;
      this.sDefault=sDefault;
   }
}
