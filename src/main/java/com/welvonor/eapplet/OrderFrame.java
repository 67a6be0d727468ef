/*
 * Builds the basket window from the model's checked rows: a label and quantity field per row,
 * shipping and payment choices, one field per form element, and a total. Each quantity edit or
 * shipping change recomputes the total. That recomputation also writes the quantities back into
 * cell 0 of each row. Send requires every form field to be filled, then encodes the order as query
 * parameters on ORDER_URL. When the basket is empty, only a message and Cancel are shown.
 */
package com.welvonor.eapplet;

import com.welvonor.applet.Column;
import com.welvonor.applet.Row;
import com.welvonor.applet.Util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * View basket and begin your order: the checked rows with a quantity each, the shipping and
 * payment methods, the fields the customer fills in and the total, kept current. Send hands the
 * order to ORDER_URL through the applet; Send, Cancel and the close box end in stopOrder.
 */
public class OrderFrame extends Frame implements ActionListener,ItemListener,TextListener
{
   private EApplet owner;
   private Vector rows;
   private int iPrice;
   /** The quantity field of each row and the field of each form element. */
   private Vector quantities=new Vector(),fields=new Vector();
   private Choice choiceShipping=new Choice(),choicePayment=new Choice();
   private Label lblTotal=new Label();
   private Label lblStatus=new Label();
   private Button btnSend=new Button("Send"),btnCancel=new Button("Cancel");

   public OrderFrame(EApplet owner)
   {
      super(owner.properties.getProperty("TOOLTIP_VIEW_BASKET_AND_BEGIN_ORDER","View basket and begin your order"));
      this.owner=owner;
      // The rows are taken once, so rows checked after the frame opens do not join this order.
      rows=owner.tableModel.getCheckedRows();
      iPrice=owner.tableModel.getPriceColumn();
      Panel p=new Panel(new GridLayout(0,2));
      Panel pButtons=new Panel();
      if(rows.size()==0){
         lblStatus.setText("The basket is empty: check the rows you want to order");
      }
      else{
         for(int i=0;i<rows.size();i++){
            Row r=(Row)rows.elementAt(i);
            // An empty quantity cell starts at 1, so a newly checked row counts once in the total.
            TextField tf=new TextField(r.columns[0].length()>0?r.columns[0]:"1",4);
            // Column 0 holds the quantity, so its column's flag decides whether quantities can be
            // changed.
            tf.setEditable(((Column)owner.columns.elementAt(0)).bEditable);
            tf.addTextListener(this);
            quantities.addElement(tf);
            p.add(new Label(r.columns[1]+"  "+r.columns[iPrice]));
            p.add(tf);
         }
         for(int i=0;i<owner.shippingMethods.size();i++) choiceShipping.addItem(((String[])owner.shippingMethods.elementAt(i))[0]);
         for(int i=0;i<owner.paymentMethods.size();i++) choicePayment.addItem((String)owner.paymentMethods.elementAt(i));
         choiceShipping.addItemListener(this);
         p.add(new Label("Shipping"));
         p.add(choiceShipping);
         p.add(new Label("Payment"));
         p.add(choicePayment);
         for(int i=0;i<owner.formElements.size();i++){
            TextField tf=new TextField(30);
            fields.addElement(tf);
            p.add(new Label((String)owner.formElements.elementAt(i)));
            p.add(tf);
         }
         p.add(new Label("Total"));
         p.add(lblTotal);
         // Runs after the choices are filled, because the first shipping method added is selected
         // and its cost is included.
         lblTotal.setText(Util.formatNumber(total()));
         btnSend.addActionListener(this);
         pButtons.add(btnSend);
      }
      // Cancel is added in both branches, so an empty basket can still be closed.
      btnCancel.addActionListener(this);
      pButtons.add(btnCancel);
      add(lblStatus,BorderLayout.NORTH);
      add(p,BorderLayout.CENTER);
      add(pButtons,BorderLayout.SOUTH);
      addWindowListener(new WindowAdapter(){
         public void windowClosing(WindowEvent e)
         {
            OrderFrame.this.owner.stopOrder();
         }
      });
      pack();
      setVisible(true);
   }

   /** Writes each quantity back to its row and returns quantity times price, plus shipping. */
   private double total()
   {
      double d=0;
      try{
         for(int i=0;i<rows.size();i++){
            Row r=(Row)rows.elementAt(i);
            // The field's text is stored even when it is not a whole number, and stringToInt then
            // counts it as 0. Example, in a locale with a decimal point: quantities 2 and "x" at
            // prices 3.50 and 10, with shipping 4.95, give 2*3.5+0*10+4.95=11.95.
            r.columns[0]=((TextField)quantities.elementAt(i)).getText().trim();
            d+=Util.stringToInt(r.columns[0])*Util.parseNumber(r.columns[iPrice]);
         }
         // The selected index maps straight into shippingMethods, because the choice items were
         // added in that order.
         if(choiceShipping.getSelectedIndex()>=0) d+=Util.parseNumber(((String[])owner.shippingMethods.elementAt(choiceShipping.getSelectedIndex()))[1]);
      }
      catch(Exception e){
         // prices and costs were read once already, when they were loaded
      }
      return(d);
   }

   public void textValueChanged(TextEvent e)
   {
      lblTotal.setText(Util.formatNumber(total()));
   }

   public void itemStateChanged(ItemEvent e)
   {
      lblTotal.setText(Util.formatNumber(total()));
   }

   /** Appends &name=value, URL-encoded, to sb. */
   private void append(StringBuffer sb,String name,String value)
   {
      try{
         // Form encoding turns spaces into + and escapes &, so the value "A & B" is sent as
         // A+%26+B.
         sb.append('&').append(URLEncoder.encode(name,"UTF-8")).append('=').append(URLEncoder.encode(value,"UTF-8"));
      }
      catch(UnsupportedEncodingException e){
         // every Java runtime has UTF-8
      }
   }

   /** Cancel ends the order; Send names an empty field, or sends the order and ends it. */
   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource()==btnSend){
         StringBuffer sb=new StringBuffer();
         // total() runs first so that cell 0 of each row holds the current field text before it is
         // appended.
         double d=total();
         for(int i=0;i<rows.size();i++){
            Row r=(Row)rows.elementAt(i);
            append(sb,"ITEM_"+(i+1),r.columns[1]);
            append(sb,"QUANTITY_"+(i+1),r.columns[0]);
            append(sb,"PRICE_"+(i+1),r.columns[iPrice]);
         }
         // getSelectedItem is null when no methods are configured, and an empty value is sent
         // then.
         append(sb,"SHIPPING",choiceShipping.getSelectedItem()==null?"":choiceShipping.getSelectedItem());
         append(sb,"PAYMENT",choicePayment.getSelectedItem()==null?"":choicePayment.getSelectedItem());
         for(int i=0;i<fields.size();i++){
            String s=((TextField)fields.elementAt(i)).getText().trim();
            // An empty field stops Send before anything is opened, and the order stays open with
            // that field's label in the status line.
            if(s.length()==0){
               lblStatus.setText("Please fill in: "+owner.formElements.elementAt(i));
               return;
            }
            append(sb,(String)owner.formElements.elementAt(i),s);
         }
         append(sb,"TOTAL",Util.formatNumber(d));
         String sUrl=owner.properties.getProperty("ORDER_URL","").trim();
         // A relative ORDER_URL is joined as a string onto the applet's code base; a URL starting
         // with http also covers https.
         if(!sUrl.toLowerCase().startsWith("http") && !sUrl.toLowerCase().startsWith("file")){
            sUrl=owner.getCodeBase()+sUrl;
         }
         // substring(1) drops the leading & that append puts before every pair.
         owner.showURL(sUrl+"?"+sb.toString().substring(1),owner.properties.getProperty("ORDER_TARGET","_self"));
      }
      // This is reached by Cancel and by a Send whose fields were all filled.
      owner.stopOrder();
   }
}
