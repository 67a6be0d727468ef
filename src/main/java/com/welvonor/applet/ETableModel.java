package com.welvonor.applet;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** The columns and rows of a grid: all rows, the rows shown, and the rows checked. */
public class ETableModel
{
   Vector columns=new Vector();
   Vector rows=new Vector();
   /** The rows the grid shows, a part of rows. */
   Vector shown=new Vector();
   /** The grid showing this model, told of each change of what is shown. */
   Grid grid=null;
   private Hashtable categories=new Hashtable();
   private int iMaxCheckedRowCount=0;

   public void setColumns(Vector columns)
   {
      this.columns=columns;
   }

   /** Returns the index of the first column of type iType, or -1 when there is none. */
   private int getColumn(int iType)
   {
      for(int i=0;i<columns.size();i++){
         if(((Column)columns.elementAt(i)).iType==iType) return(i);
      }
      return(-1);
   }

   public int getPriceColumn()
   {
      return(getColumn(Column.PRICE));
   }

   public int getCategoryColumn()
   {
      return(getColumn(Column.CATEGORY));
   }

   public void setRows(Vector rows)
   {
      this.rows=rows;
      showAll();
   }

   /** Sets the category index: each category and the Vector of its rows. */
   public void setCategories(Hashtable categories)
   {
      this.categories=categories;
   }

   public Hashtable getCategories()
   {
      return(categories);
   }

   /** Sets the most rows that may be checked at once; 0 is no limit. */
   public void setMaxCheckedRowCount(int i)
   {
      iMaxCheckedRowCount=i;
   }

   public void showAll()
   {
      show(rows);
   }

   /** Shows the rows of the category s. */
   public void showCategories(String s)
   {
      Vector v=(Vector)categories.get(s);
      show(v==null?new Vector():v);
   }

   /** Shows the rows whose visible cells hold every keyword of s, ignoring case. */
   public void search(String s)
   {
      Vector v=new Vector();
      s=s.toLowerCase();
      for(int i=0;i<rows.size();i++){
         Row r=(Row)rows.elementAt(i);
         StringBuffer sb=new StringBuffer();
         for(int j=0;j<columns.size();j++){
            if(((Column)columns.elementAt(j)).bVisible) sb.append(r.columns[j].toLowerCase()).append('\n');
         }
         String sText=sb.toString();
         StringTokenizer st=new StringTokenizer(s);
         boolean bFound=true;
         while(bFound && st.hasMoreTokens()) bFound=sText.indexOf(st.nextToken())>=0;
         if(bFound) v.addElement(r);
      }
      show(v);
   }

   private void show(Vector v)
   {
      shown=v;
      if(grid!=null) grid.refresh();
   }

   /** Checks or unchecks r; returns false, and leaves r, when one more row would pass the limit. */
   public boolean setChecked(Row r,boolean bChecked)
   {
      if(bChecked && iMaxCheckedRowCount>0 && getCheckedRows().size()>=iMaxCheckedRowCount) return(false);
      r.bChecked=bChecked;
      return(true);
   }

   /** Returns the checked rows of all rows, whatever is shown. */
   public Vector getCheckedRows()
   {
      Vector v=new Vector();
      for(int i=0;i<rows.size();i++){
         if(((Row)rows.elementAt(i)).bChecked) v.addElement(rows.elementAt(i));
      }
      return(v);
   }
}
