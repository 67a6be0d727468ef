package com.welvonor.eapplet;

import static org.junit.Assert.*;

import com.welvonor.applet.Column;
import com.welvonor.applet.Grid;
import com.welvonor.applet.ImageButton;
import com.welvonor.applet.Row;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.Test;

import viewer.AppletViewer;

/** Each feature through EApplet as the stand-in host starts it, then the rules they rest on. */
public class EAppletTest
{
   /** What the applet hands the host to show is printed here. */
   static ByteArrayOutputStream out=new ByteArrayOutputStream();
   static{
      // Autoflush makes each println from the host land in out at once, before the assertion that
      // reads it.
      System.setOut(new PrintStream(out,true));
   }

   static String read(String path) throws Exception
   {
      // ISO-8859-1 maps every byte to one char and back, so a file read here and written with the
      // same charset is copied byte for byte.
      return(new String(Files.readAllBytes(Paths.get(path)),"ISO-8859-1"));
   }

   /** Starts the example shop, or a copy whose settings end with extra and whose data is data. */
   static EApplet start(String extra,String data) throws Exception
   {
      // With extra null the example site runs as it is and data is ignored.
      if(extra==null) return((EApplet)AppletViewer.start("site/index.html"));
      // The copy keeps the page, config/shop.txt and data/products.txt in the same relative
      // places, so the applet started from the copied page reads the copied files.
      File d=Files.createTempDirectory("shop").toFile();
      new File(d,"config").mkdir();
      new File(d,"data").mkdir();
      Files.write(new File(d,"index.html").toPath(),read("site/index.html").getBytes("ISO-8859-1"));
      Files.write(new File(d,"config/shop.txt").toPath(),(read("site/config/shop.txt")+extra).getBytes("ISO-8859-1"));
      Files.write(new File(d,"data/products.txt").toPath(),(data==null?read("site/data/products.txt"):data).getBytes("ISO-8859-1"));
      return((EApplet)AppletViewer.start(d+"/index.html"));
   }

   /** Returns the newest open window titled title, or null. */
   static Frame window(String title)
   {
      // Disposed frames can still be returned here, so isDisplayable skips them; the array is
      // searched from its end.
      Frame[] f=Frame.getFrames();
      for(int i=f.length-1;i>=0;i--){
         if(f[i].isDisplayable() && f[i].getTitle().equals(title)) return(f[i]);
      }
      return(null);
   }

   /** Closes the newest window titled title and returns its text. */
   static String close(String title)
   {
      Frame f=window(title);
      // The frame's components stay readable after dispose; a missing window makes this throw a
      // NullPointerException.
      f.dispose();
      return(((TextArea)f.getComponent(0)).getText());
   }

   static void press(EApplet a,Component c)
   {
      // The press goes straight to the applet's listener at (1,1), with no event queue involved.
      a.mouseListener.mousePressed(new MouseEvent(c,MouseEvent.MOUSE_PRESSED,0,0,1,1,1,false));
   }

   /** Presses the mouse on the shown row's cell of column col, or on its check box for -1. */
   static void click(EApplet a,int row,int col,int clicks)
   {
      // h is taken as the row height and the check box column as h wide, so x starts just past it
      // and adds the widths of visible columns only; with h=16 and visible widths 100 and 60
      // before col 2, x=178.
      int h=a.grid.getFontMetrics(a.grid.getFont()).getHeight()+4,x=h+2;
      for(int i=0;i<col;i++){
         if(((Column)a.columns.elementAt(i)).bVisible) x+=((Column)a.columns.elementAt(i)).iWidth;
      }
      // The y value is the middle of shown row `row`, one row height below the header, so row 0
      // gives 1.5*h; a negative col presses at x=2 on the check box.
      a.grid.dispatchEvent(new MouseEvent(a.grid,MouseEvent.MOUSE_PRESSED,0,0,col<0?2:x,(row+1)*h+h/2,clicks,false));
   }

   /** Returns the products that the grid shows, by their first field. */
   static String shown(EApplet a)
   {
      StringBuffer sb=new StringBuffer();
      a.grid.moveFirst();
      // The loop ends when moveNext leaves the current row unchanged at the last row; an empty
      // grid returns null at once and yields an empty string.
      for(Row r=null;a.grid.getRow()!=r;a.grid.moveNext()){
         r=a.grid.getRow();
         // Column 1 holds the product name; column 0 holds the ordered quantity, as the order test
         // shows.
         if(r!=null) sb.append(r.columns[1]).append(',');
      }
      return(sb.toString());
   }

   static String toolTip(Grid g) throws Exception
   {
      // sToolTip is private in Grid, so reflection reads the message the applet shows there.
      Field f=Grid.class.getDeclaredField("sToolTip");
      f.setAccessible(true);
      return((String)f.get(g));
   }

   /** The components of the order frame's form, in their order. */
   static Component[] form(Frame f)
   {
      // The order frame holds a message label at index 0, this form panel at 1 and its buttons at
      // 2.
      return(((Container)f.getComponent(1)).getComponents());
   }

   @Test
   public void startShowsToolbarEveryProductAndTheUnlicensedAbout() throws Exception
   {
      EApplet a=start(null,null);
      assertTrue(a.ibtnFirst.isShowing() && a.searchField.isShowing() && a.ibtnOrder.isShowing() && a.ibtnPrint.isShowing() && a.ibtnHome.isShowing());
      assertEquals("Oak chair,Pine table,Desk lamp,Floor lamp,Wool rug,Cushion,",shown(a));
      assertEquals(4,a.choiceCategories.getItemCount());
      assertEquals("Textiles",a.choiceCategories.getItem(3));
      assertEquals("shop.txt",a.properties.getProperty("properties",""));
      // The unlicensed About window opens on start, so it is found and closed here.
      assertTrue(close("About e-Business Applet").startsWith("UNLICENSED VERSION\n"));
   }

   @Test
   public void navigateSearchResetAndCategory() throws Exception
   {
      EApplet a=start(null,null);
      press(a,a.ibtnLast);
      // Last then Previous lands on the second to last of the six products.
      press(a,a.ibtnPrevious);
      assertEquals("Wool rug",a.grid.getRow().columns[1]);
      press(a,a.ibtnFirst);
      press(a,a.ibtnNext);
      assertEquals("Pine table",a.grid.getRow().columns[1]);
      // The search ignores case and surrounding blanks and needs every word, so Desk lamp, lacking
      // "floor", is left out.
      a.searchField.setText(" LAMP floor ");
      a.actionPerformed(null);
      assertEquals("Floor lamp,",shown(a));
      ((Row)a.rows.elementAt(0)).columns[0]="7";
      a.searchField.setText("7");
      a.actionPerformed(null);
      assertEquals("",shown(a));
      a.searchField.setText("");
      press(a,a.ibtnSearch);
      assertEquals(6,shown(a).split(",").length);
      a.choiceCategories.select("Lighting");
      a.itemStateChanged(null);
      assertEquals("Desk lamp,Floor lamp,",shown(a));
      a.searchField.setText("chair");
      // Reset shows all rows again and clears both the search text and the category choice.
      press(a,a.ibtnReset);
      assertEquals(6,shown(a).split(",").length);
      assertEquals("",a.searchField.getText());
      assertEquals(0,a.choiceCategories.getSelectedIndex());
   }

   @Test
   public void basketKeepsToTheLimitAndPrintNeedsCheckedRows() throws Exception
   {
      EApplet a=start("ORDER_MAX_ITEMS=2\n",null);
      // Printing with nothing checked only reports it in the tool tip.
      a.print();
      assertEquals("No rows selected",toolTip(a.grid));
      click(a,0,-1,1);
      a.choiceCategories.select("Lighting");
      a.itemStateChanged(null);
      click(a,0,-1,1);
      // The third check goes past ORDER_MAX_ITEMS=2 and is refused.
      click(a,1,-1,1);
      assertEquals("No more items can be put in the basket",toolTip(a.grid));
      a.searchField.setText("");
      a.actionPerformed(null);
      // Checks survive the filter change, and checked rows come in product file order, so Desk
      // lamp follows Oak chair.
      Vector v=a.tableModel.getCheckedRows();
      assertEquals(2,v.size());
      assertEquals("Desk lamp",((Row)v.elementAt(1)).columns[1]);
      // Clicking a checked box unchecks it.
      click(a,0,-1,1);
      assertEquals(1,a.tableModel.getCheckedRows().size());
   }

   @Test
   public void toolTipsFollowTheMouse() throws Exception
   {
      EApplet a=start(null,null);
      a.mouseListener.mouseEntered(new MouseEvent(a.choiceCategories,MouseEvent.MOUSE_ENTERED,0,0,1,1,0,false));
      assertEquals("Show by category",toolTip(a.grid));
      a.mouseListener.mouseExited(new MouseEvent(a.choiceCategories,MouseEvent.MOUSE_EXITED,0,0,1,1,0,false));
      assertEquals("",toolTip(a.grid));
   }

   @Test
   public void orderSendsTheLinesFieldsAndTotal() throws Exception
   {
      EApplet a=start(null,null);
      click(a,0,-1,1);
      click(a,1,-1,1);
      press(a,a.ibtnOrder);
      Frame f=window("View basket and begin your order");
      Component[] c=form(f);
      ((TextField)c[1]).setText("3");
      ((Choice)c[5]).select("Courier");
      ((TextField)c[9]).setText("Ann Lee");
      ((TextField)c[13]).setText("ann@example.org");
      // With items in the basket, the first button is the send button.
      Button send=(Button)((Container)f.getComponent(2)).getComponent(0);
      send.dispatchEvent(new ActionEvent(send,ActionEvent.ACTION_PERFORMED,""));
      // A missing Address stops the order before any document is shown.
      assertEquals("Please fill in: Address",((Label)f.getComponent(0)).getText());
      assertFalse(out.toString().contains("order?"));
      ((TextField)c[11]).setText("1 Main St");
      send.dispatchEvent(new ActionEvent(send,ActionEvent.ACTION_PERFORMED,""));
      // Form values are URL-encoded, a space as + and @ as %40; 3*49.90+129.00=278.70, so 12.00 of
      // TOTAL comes from beyond the two item lines, with Courier chosen.
      assertTrue(out.toString().contains("showDocument: https://shop.example/order?ITEM_1=Oak+chair&QUANTITY_1=3&PRICE_1=49.90"
         +"&ITEM_2=Pine+table&QUANTITY_2=1&PRICE_2=129.00&SHIPPING=Courier&PAYMENT=Invoice&Name=Ann+Lee&Address=1+Main+St"
         +"&E-mail=ann%40example.org&TOTAL=290.70 _self"));
      assertFalse(f.isDisplayable());
      // The quantity typed in the form is written back into the product row.
      assertEquals("3",((Row)a.rows.elementAt(0)).columns[0]);
   }

   @Test
   public void orderWithAnEmptyBasketOffersNoSendAndCancelCloses() throws Exception
   {
      EApplet a=start(null,null);
      a.startOrder();
      Frame f=window("View basket and begin your order");
      assertEquals(0,form(f).length);
      // With an empty basket the form is empty and the only button is Cancel.
      Button cancel=(Button)((Container)f.getComponent(2)).getComponent(0);
      assertEquals("Cancel",cancel.getLabel());
      cancel.dispatchEvent(new ActionEvent(cancel,ActionEvent.ACTION_PERFORMED,""));
      assertFalse(f.isDisplayable());
   }

   @Test
   public void homeImageLinkRecordWindowsAndStopClosingThem() throws Exception
   {
      EApplet a=start(null,null);
      Frame first=a.dlgAbout;
      press(a,a.ibtnHome);
      Frame second=a.dlgAbout;
      press(a,a.ibtnHome);
      // Each Home press opens a new About window and disposes the one before it.
      assertFalse(first.isDisplayable() || second.isDisplayable());
      assertTrue(a.dlgAbout.isDisplayable());
      // Column 4 is a link column opened in _blank, column 5 opens an image window, and a double
      // click on row 2's name opens its record.
      click(a,0,4,1);
      assertTrue(out.toString().contains("showDocument: https://shop.example/products/chair.html _blank"));
      click(a,1,5,1);
      Frame image=window("e-Business Applet Image Dialog");
      assertTrue(image.getComponent(1) instanceof ImageButton);
      assertTrue(((TextArea)image.getComponent(0)).getText().contains("table.gif"));
      click(a,2,1,2);
      Frame record=window("e-Business Applet Record Dialog");
      assertTrue(((TextArea)record.getComponent(0)).getText().contains("\nPrice       24.50\n"));
      a.startOrder();
      // stop disposes the image, record and order windows still open.
      a.stop();
      assertFalse(image.isDisplayable() || record.isDisplayable());
      assertNull(window("View basket and begin your order"));
   }

   @Test
   public void layoutSwitchesHideButtonsAndShowTheQuantity() throws Exception
   {
      // The value "no" in lower case hides the search buttons as well, so these switches ignore
      // case.
      EApplet a=start("LAYOUT_NAVIGATION_BUTTONS=NO\nLAYOUT_SEARCH_BUTTONS=no\nLAYOUT_ORDER_BUTTON=NO\nLAYOUT_PRINT_BUTTON=NO\nLAYOUT_ABOUT_BUTTON=NO\nLAYOUT_MAINFORM_SHOW_QUANTITY=YES\n",null);
      assertFalse(a.ibtnFirst.isShowing() || a.searchField.isShowing() || a.ibtnOrder.isShowing() || a.ibtnPrint.isShowing() || a.ibtnHome.isShowing());
      ((Row)a.rows.elementAt(0)).columns[0]="7";
      a.searchField.setText("7");
      a.actionPerformed(null);
      // Once the quantity column is shown, a search for 7 matches it.
      assertEquals("Oak chair,",shown(a));
   }

   @Test
   public void errorDialogsForSettingsPriceColumnAndData() throws Exception
   {
      EApplet a=start("LOCALE=de_DE\nDATA_FILE_DELIMITER=|\nCOLUMN_4=Details,LINK\n","Chair|Furniture|1.234,50||\nTable|Furniture|12,x0|t.html|\n");
      assertTrue(close("Error").contains("data/products.txt\nError message:\nLine 2: the price \"12,x0\" is not a number"));
      assertEquals(0,a.tableModel.getCheckedRows().size());
      assertNotNull(a.grid);
      Row r=(Row)a.rows.elementAt(0);
      assertEquals(6,r.columns.length);
      // A row whose link field is empty keeps an empty string there, and a LINK column defaults to
      // target _blank.
      assertEquals("",r.columns[4]);
      assertEquals("_blank",((Column)a.columns.elementAt(4)).sTarget);
      a=start("DATA_FILE_NAME=missing.txt\n",null);
      assertTrue(close("Error").contains("missing.txt"));
      // A missing data file is reported, yet the toolbar and the column widths are still set up.
      assertTrue(a.ibtnFirst.isShowing() && ((Column)a.columns.elementAt(1)).iWidth>0);
      a=start("COLUMN_3=Price,TEXT\n",null);
      assertTrue(close("Error").startsWith("No price column found"));
      // Without a price column the grid is never built.
      assertNull(a.grid);
      File d=Files.createTempDirectory("shop").toFile();
      Files.write(new File(d,"index.html").toPath(),read("site/index.html").getBytes("ISO-8859-1"));
      // This copy has no config folder, so the missing settings file is reported and no table
      // model is made.
      a=(EApplet)AppletViewer.start(d+"/index.html");
      assertTrue(close("Error").contains("shop.txt"));
      assertNull(a.tableModel);
   }

   @Test
   public void noBasketLimitWhenOrderMaxItemsIsZero() throws Exception
   {
      // ORDER_MAX_ITEMS=0 sets no limit, so all six products can be checked.
      EApplet a=start("ORDER_MAX_ITEMS=0\n",null);
      for(int i=0;i<6;i++) click(a,i,-1,1);
      assertEquals(6,a.tableModel.getCheckedRows().size());
   }
}
