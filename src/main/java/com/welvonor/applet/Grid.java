package com.welvonor.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

/**
 * Draws the header and the shown rows of a model's visible columns, with a scroll bar, the
 * current row highlighted, a check box per row where asked, and a tooltip line at the bottom.
 * A click on a LINK or IMAGE cell fires GridEvent id 1, a row's double click id 2.
 */
public class Grid extends Panel implements AdjustmentListener
{
   private ETableModel model;
   private Properties properties;
   private boolean bCheckBoxes;
   private Scrollbar sb=new Scrollbar(Scrollbar.VERTICAL);
   private Vector listeners=new Vector();
   /** The current row and the first row on screen, as indexes of the shown rows. */
   private int iRow=0,iTop=0;
   private Column column=null;
   private String sCell="";
   private String sToolTip="";
   private boolean bToolTip=true;

   public Grid(ETableModel model,Properties properties,boolean bCheckBoxes)
   {
      super(new BorderLayout());
      this.model=model;
      this.properties=properties;
      this.bCheckBoxes=bCheckBoxes;
      model.grid=this;
      setFont(new Font("Helvetica",Font.PLAIN,12));
      setBackground(Color.white);
      add(sb,BorderLayout.EAST);
      sb.addAdjustmentListener(this);
      addMouseListener(new MouseAdapter(){
         public void mousePressed(MouseEvent e)
         {
            click(e);
         }
      });
   }

   public void addGridListener(GridListener l)
   {
      listeners.addElement(l);
   }

   private int lineHeight()
   {
      return(getFontMetrics(getFont()).getHeight()+4);
   }

   /** How many rows fit between the header and the tooltip line. */
   private int pageRows()
   {
      return(Math.max(getSize().height/lineHeight()-(bToolTip?2:1),1));
   }

   /** Shows the model's rows anew, from the first. */
   void refresh()
   {
      iRow=0;
      iTop=0;
      scrollToRow();
   }

   /** Keeps the current row in view and the scroll bar in step. */
   private void scrollToRow()
   {
      int n=pageRows();
      if(iRow<iTop) iTop=iRow;
      if(iRow>=iTop+n) iTop=iRow-n+1;
      sb.setValues(iTop,n,0,Math.max(model.shown.size(),n));
      repaint();
   }

   public void doLayout()
   {
      super.doLayout();
      scrollToRow();
   }

   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      iTop=sb.getValue();
      repaint();
   }

   public void moveFirst()
   {
      iRow=0;
      scrollToRow();
   }

   public void movePrevious()
   {
      if(iRow>0) iRow--;
      scrollToRow();
   }

   public void moveNext()
   {
      if(iRow<model.shown.size()-1) iRow++;
      scrollToRow();
   }

   public void moveLast()
   {
      iRow=Math.max(model.shown.size()-1,0);
      scrollToRow();
   }

   /** Returns the current row, or null when no row is shown. */
   public Row getRow()
   {
      return(iRow<model.shown.size()?(Row)model.shown.elementAt(iRow):null);
   }

   /** Returns the column of the cell last clicked. */
   public Column getColumn()
   {
      return(column);
   }

   /** Returns the text of the cell last clicked. */
   public String getCell()
   {
      return(sCell);
   }

   /** Sets the column widths from the header and cell texts. */
   public void calcWidth()
   {
      Util.calcWidth(model.columns,model.rows,getFontMetrics(getFont()));
      repaint();
   }

   public void enableToolTip(boolean b)
   {
      bToolTip=b;
   }

   /** Sets the text of the tooltip line. */
   public void setToolTip(String s)
   {
      sToolTip=s;
      repaint();
   }

   /** Makes the clicked row current, checks it on its check box, or fires the cell's event. */
   private void click(MouseEvent e)
   {
      int h=lineHeight(),i=iTop+e.getY()/h-1;
      if(e.getY()<h || e.getY()>=h*(pageRows()+1) || i>=model.shown.size()) return;
      iRow=i;
      scrollToRow();
      Row r=getRow();
      if(bCheckBoxes && e.getX()<h){
         if(!model.setChecked(r,!r.bChecked)) setToolTip(properties.getProperty("TOOLTIP_ORDER_MAX_ITEMS","No more items can be put in the basket"));
         return;
      }
      int x=bCheckBoxes?h:0;
      for(int j=0;j<model.columns.size();j++){
         Column c=(Column)model.columns.elementAt(j);
         if(c.bVisible && e.getX()>=x && e.getX()<x+c.iWidth){
            column=c;
            sCell=r.columns[j];
            if(e.getClickCount()==1 && (c.iType==Column.LINK || c.iType==Column.IMAGE)) fire(1);
         }
         if(c.bVisible) x+=c.iWidth;
      }
      if(e.getClickCount()==2) fire(2);
   }

   private void fire(int id)
   {
      GridEvent ge=new GridEvent(this,id);
      for(int i=0;i<listeners.size();i++) ((GridListener)listeners.elementAt(i)).gridChanged(ge);
   }

   public void paint(Graphics g)
   {
      Dimension d=getSize();
      int h=lineHeight(),n=pageRows();
      g.setColor(Color.lightGray);
      g.fillRect(0,0,d.width,h);
      drawLine(g,null,0,h);
      for(int i=iTop;i<iTop+n && i<model.shown.size();i++){
         int y=(i-iTop+1)*h;
         if(i==iRow){
            g.setColor(new Color(204,204,255));
            g.fillRect(0,y,d.width,h);
         }
         drawLine(g,(Row)model.shown.elementAt(i),y,h);
      }
      if(bToolTip){
         g.setColor(Color.lightGray);
         g.fillRect(0,d.height-h,d.width,h);
         g.setColor(Color.black);
         g.drawString(sToolTip,4,d.height-4-g.getFontMetrics().getDescent());
      }
   }

   /** Draws the cells of r, or the headers where r is null, in a line at y. */
   private void drawLine(Graphics g,Row r,int y,int h)
   {
      int x=bCheckBoxes?h:0,base=y+h-2-g.getFontMetrics().getDescent();
      g.setColor(Color.black);
      if(r!=null && bCheckBoxes){
         g.drawRect(4,y+4,h-8,h-8);
         if(r.bChecked) g.drawString("X",6,base);
      }
      for(int i=0;i<model.columns.size();i++){
         Column c=(Column)model.columns.elementAt(i);
         if(!c.bVisible) continue;
         g.setColor(r!=null && (c.iType==Column.LINK || c.iType==Column.IMAGE)?Color.blue:Color.black);
         g.drawString(r==null?c.sHeader:r.columns[i],x+4,base);
         x+=c.iWidth;
         g.setColor(Color.gray);
         g.drawLine(x-1,y,x-1,y+h-1);
      }
   }
}
