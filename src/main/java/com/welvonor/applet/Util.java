package com.welvonor.applet;

import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.Collator;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/** Helpers of the applets: images, numbers in the locale, sorting and loading data. */
public class Util
{
   /** The locale that prices are read and written in. */
   private static Locale locale=Locale.getDefault();

   /** Returns the image resource name that lies beside the class c. */
   public static Image getImageFromJAR(Class c,String name)
   {
      return(Toolkit.getDefaultToolkit().getImage(c.getResource(name)));
   }

   /** Sets the locale from a name such as de_DE; an empty name sets the default locale. */
   public static void setLocale(String s)
   {
      int i=s.indexOf('_');
      if(s.length()==0){
         locale=Locale.getDefault();
      }
      else if(i<0){
         locale=new Locale(s);
      }
      else{
         locale=new Locale(s.substring(0,i),s.substring(i+1));
      }
   }

   /** Returns the whole number s holds, or 0 when it holds none. */
   public static int stringToInt(String s)
   {
      try{
         return(Integer.parseInt(s.trim()));
      }
      catch(NumberFormatException e){
         return(0);
      }
   }

   /** Reads a number written in the locale's format; throws when s is not wholly a number. */
   public static double parseNumber(String s) throws ParseException
   {
      ParsePosition pos=new ParsePosition(0);
      Number n=NumberFormat.getInstance(locale).parse(s.trim(),pos);
      if(n==null || pos.getIndex()<s.trim().length()) throw new ParseException(s,pos.getIndex());
      return(n.doubleValue());
   }

   /** Writes an amount in the locale's format, with two decimals. */
   public static String formatNumber(double d)
   {
      NumberFormat nf=NumberFormat.getInstance(locale);
      nf.setMinimumFractionDigits(2);
      nf.setMaximumFractionDigits(2);
      return(nf.format(d));
   }

   /** Compares strings in the locale's order. */
   public static Comparator getStringCompare()
   {
      return(Collator.getInstance(locale));
   }

   /** Sorts the elements lo to hi of v with the comparator c. */
   public static void quickSort(Vector v,Comparator c,int lo,int hi)
   {
      if(lo>=hi) return;
      Object pivot=v.elementAt((lo+hi)/2);
      int i=lo,j=hi;
      while(i<=j){
         while(c.compare(v.elementAt(i),pivot)<0) i++;
         while(c.compare(v.elementAt(j),pivot)>0) j--;
         if(i<=j){
            Object o=v.elementAt(i);
            v.setElementAt(v.elementAt(j),i);
            v.setElementAt(o,j);
            i++; j--;
         }
      }
      quickSort(v,c,lo,j);
      quickSort(v,c,i,hi);
   }

   /** Splits s at each delimiter into trimmed fields, keeping empty ones. */
   public static Vector split(String s,String delimiter)
   {
      Vector v=new Vector();
      int i;
      while((i=s.indexOf(delimiter))>=0){
         v.addElement(s.substring(0,i).trim());
         s=s.substring(i+delimiter.length());
      }
      v.addElement(s.trim());
      return(v);
   }

   /** Sets each column's width from its widest text, header or cell, in the metrics fm. */
   public static void calcWidth(Vector columns,Vector rows,FontMetrics fm)
   {
      for(int i=0;i<columns.size();i++){
         Column c=(Column)columns.elementAt(i);
         c.iWidth=fm.stringWidth(c.sHeader);
         for(int j=0;j<rows.size();j++){
            c.iWidth=Math.max(c.iWidth,fm.stringWidth(((Row)rows.elementAt(j)).columns[i]));
         }
         c.iWidth+=8;
      }
   }

   /**
    * Reads the data file at url into rows, a line a Row with the quantity cell first and a cell
    * for every column, and files each row under its category in htIndex. Throws with the line
    * number when a price does not read as a number.
    */
   public static void loadData(Vector rows,Vector columns,Hashtable htIndex,String url,String delimiter,int priceColumn,int categoryColumn,ProgressBar pBar,FontMetrics fm) throws Exception
   {
      BufferedReader in=null;
      String line;
      int n=0;
      try{
         in=new BufferedReader(new InputStreamReader(new URL(url).openStream()));
         while((line=in.readLine())!=null){
            n++;
            if(line.trim().length()==0) continue;
            Vector v=split(line,delimiter);
            String[] cells=new String[columns.size()];
            for(int i=0;i<cells.length;i++){
               cells[i]=(i>0 && i<=v.size())?(String)v.elementAt(i-1):((Column)columns.elementAt(i)).sDefault;
            }
            try{
               parseNumber(cells[priceColumn]);
            }
            catch(ParseException e){
               throw new Exception("Line "+n+": the price \""+cells[priceColumn]+"\" is not a number");
            }
            Row r=new Row(cells);
            rows.addElement(r);
            if(categoryColumn>=0 && cells[categoryColumn].length()>0){
               Vector vCategory=(Vector)htIndex.get(cells[categoryColumn]);
               if(vCategory==null){
                  vCategory=new Vector();
                  htIndex.put(cells[categoryColumn],vCategory);
               }
               vCategory.addElement(r);
            }
            pBar.setValue(rows.size());
         }
      }
      finally{
         // the headers get their widths even when the file can't be read
         if(in!=null) in.close();
         calcWidth(columns,rows,fm);
      }
   }
}
