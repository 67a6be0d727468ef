package com.welvonor.eapplet;

import com.welvonor.applet.Column;
import com.welvonor.applet.Util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

/** The applet's settings: the keys of the loaded properties file, then the applet's params. */
public class EAppletProperties extends Properties
{
   private EApplet applet;

   public EAppletProperties(EApplet applet)
   {
      this.applet=applet;
   }

   /** Looks in the loaded file, then in the applet's params; def when neither has the key. */
   public String getProperty(String key,String def)
   {
      String s=getProperty(key);
      if(s==null) s=applet.getParameter(key);
      return(s==null?def:s);
   }

   /** Reads the properties file at url. */
   public void load(String url) throws Exception
   {
      InputStream in=new URL(url).openStream();
      try{
         load(in);
      }
      finally{
         in.close();
      }
   }

   public String getDelimiter()
   {
      return(getProperty("DATA_FILE_DELIMITER",";"));
   }

   /** Returns the values of prefix1, prefix2, ... up to the first missing one. */
   private Vector getList(String prefix)
   {
      Vector v=new Vector();
      String s;
      for(int i=1;(s=getProperty(prefix+i,null))!=null;i++) v.addElement(s.trim());
      return(v);
   }

   /** Returns the i-th field of f, or "" when there is none. */
   private String field(Vector f,int i)
   {
      return(f.size()>i?(String)f.elementAt(i):"");
   }

   /** The Columns of COLUMN_n = Header,TYPE[,base url[,target]], in the data file's field order. */
   public Vector getColumns()
   {
      Vector v=getList("COLUMN_");
      for(int i=0;i<v.size();i++){
         Vector f=Util.split((String)v.elementAt(i),",");
         int iType=1;
         for(int k=0;k<Column.TYPES.length;k++){
            if(Column.TYPES[k].equalsIgnoreCase(field(f,1))) iType=k;
         }
         String sTarget=field(f,3);
         v.setElementAt(new Column(field(f,0),iType,0,field(f,2),sTarget.length()>0?sTarget:"_blank",true,false,""),i);
      }
      return(v);
   }

   /** The shipping methods of SHIPPING_METHOD_n = Name,cost, each as {name, cost}. */
   public Vector getShippingMethods() throws Exception
   {
      Vector v=getList("SHIPPING_METHOD_");
      for(int i=0;i<v.size();i++){
         String s=(String)v.elementAt(i);
         int k=s.indexOf(',');
         String[] method=k<0?new String[]{s,"0"}:new String[]{s.substring(0,k).trim(),s.substring(k+1).trim()};
         Util.parseNumber(method[1]);
         v.setElementAt(method,i);
      }
      return(v);
   }

   /** The names of PAYMENT_METHOD_n. */
   public Vector getPaymentMethods()
   {
      return(getList("PAYMENT_METHOD_"));
   }

   /** The labels of the fields a customer fills in, FORM_ELEMENT_n. */
   public Vector getFormElements()
   {
      return(getList("FORM_ELEMENT_"));
   }
}
