/*
 * Loads a delimited product data file into a grid and surrounds it with a toolbar for navigating
 * rows, searching, filtering by category, printing checked rows, starting an order and opening an
 * about dialog. init runs everything in a fixed order: it reads the properties and columns, checks
 * the license key, builds the table model with a quantity column at position 0, shows a progress
 * bar while the data loads, and then replaces the bar with the toolbar and grid. All toolbar
 * clicks and hovers go through one ToolMouseListener, which compares the event source with the
 * applet's button fields. The applet itself handles grid events, the category Choice and Enter in
 * the search field. Each dialog field holds at most one open window and disposes the old one
 * before creating a new one.
 */
package com.welvonor.eapplet;

import com.welvonor.applet.BorderPanel;
import com.welvonor.applet.Column;
import com.welvonor.applet.ETableModel;
import com.welvonor.applet.Grid;
import com.welvonor.applet.GridEvent;
import com.welvonor.applet.GridListener;
import com.welvonor.applet.ImageButton;
import com.welvonor.applet.ImageDialog;
import com.welvonor.applet.MessageDialog;
import com.welvonor.applet.ProgressBar;
import com.welvonor.applet.Row;
import com.welvonor.applet.TextDialog;
import com.welvonor.applet.Util;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

/** The main e-Business Applet.
 *@version 4.13
 */

public final class EApplet extends Applet implements ActionListener,GridListener,ItemListener
{

   /**
    * Specifies the type of license: CD or WWW.
    */
   private static final int CD=0;
   /**
    * These are the only two values licenseType takes; it starts as WWW, and setLicense switches it
    * to CD only in the CD branch.
    */
   private static final int WWW=1;

   /**
    * Specifies a progress bar control.
    */
   public ProgressBar pBar=null;

   /**
    * Specifies an <code>Image</code> for the First button.
    */
   private Image imgFirst=null;

   /**
    * Specifies an <code>Image</code> for the Next button.
    */
   private Image imgNext=null;

   /**
    * Specifies an <code>Image</code> for the Previous button.
    */
   private Image imgPrevious=null;

   /**
    * Specifies an <code>Image</code> for the Last button.
    */
   private Image imgLast=null;

   /**
    * Specifies an <code>Image</code> for the Reset button.
    */
   private Image imgReset=null;

   /**
    * Specifies an <code>Image</code> for the Search button.
    */
   private Image imgSearch=null;

   /**
    * Specifies an <code>Image</code> for the Home button.
    */
   private Image imgHome=null;

   /**
    * Specifies an <code>Image</code> for the Print button.
    */
   private Image imgPrint=null;

   /**
    * Specifies an <code>Image</code> for the Order button.
    */
   private Image imgOrder=null;

   /**
    * Specifies a custom image button for ordering.
    */
   ImageButton ibtnOrder=null;

   /**
    * Specifies a custom image button for going to the first row.
    */
   ImageButton ibtnFirst=null;

   /**
    * Specifies a custom image button for going to the next row.
    *
    */
   ImageButton ibtnNext=null;

   /**
    * Specifies a custom image button for going to the previous row.
    */
   ImageButton ibtnPrevious=null;

   /**
    * Specifies a custom image button for going to the last row.
    */
   ImageButton ibtnLast=null;

   /**
    * Specifies a custom image button for printing.
    */
   ImageButton ibtnPrint=null;

   /**
    * Specifies a custom image button for resetting the grid.
    */
   ImageButton ibtnReset=null;

   /**
    * Specifies a custom image button for searching in the grid.
    */
   ImageButton ibtnSearch=null;

   /**
    * Specifies a custom image button for invoking about dialog.
    */
   ImageButton ibtnHome=null;

   /**
    * Specifies a choice item.
    */
   Choice choiceCategories=null;

   /**
    * Specifies a search box for searching items.
    */
   TextField searchField=null;

   /**
    * Specifies font metrics in the current font.
    */
   private FontMetrics fMetrics=null;

   /**
    * Specifies a font for the title.
    */
   private Font fFont=new Font("Helvetica",Font.BOLD,18);

   /**
    * Specifies a title to add to the EApplet.
    */
   private String sTitle="";

   /**
    * Specifies a background color.
    */
   private Color backColor=new Color(204,204,153);

   /**
    * Specifies the about dialog.
    */
   AboutDialog dlgAbout=null;

   /**
    * Specifies a status text.
    */
   private String sStatus="";

   /**
    * Specifies the record dialog.
    */
   private TextDialog dlgRecord=null;

   /**
    * Specifies the order frame.
    */
   private OrderFrame orderFrame=null;

   /**
    * Is true, if a license key has been verified successfully.
    */
   public boolean bLicensed=false;

   /**
    * Specifies type of license: CD or WWW.
    */
   private int licenseType=WWW;

   /**
    * Specifies the grid showing the data rows.
    */
   public Grid grid=null;

   /**
    * Specifies an image dialog.
    */
   public ImageDialog imageDlg=null;

   /**
    * Specifies a table model for the grid.
    */
   public ETableModel tableModel=null;

   /**
    * Specifies an EApplet properties.
    */
   public EAppletProperties properties=null;

   /**
    * Specifies a columns.
    */
   public Vector columns=null;

   /**
    * Specifies a rows.
    */
   public Vector rows=null;

   /**
    * Specifies a payment methods.
    */
   public Vector paymentMethods=null;

   /**
    * Specifies a shipping methods.
    */
   public Vector shippingMethods=null;

   /**
    * Specifies a form elements.
    */
   public Vector formElements=null;

   /**
    * Specifies an index to data items.
    */
   public Hashtable htIndex=null;

   /**
    * Specifies a mouse listener for toolbar buttons.
    */
   ToolMouseListener mouseListener=null;

   /**
    * Specifies a properties file name.
    */
   String propertiesFileName="";

   /**
    * Specifies a data file URL.
    */
   String dataFileUrl="";

   /**
    * Specifies an about text.
    */
   String aboutText="";

   /**
    * Specifies a thread for loading data.
    */
   private Thread dataLoadThread=null;

   /**
    * Handles mouse events.
    */
   public static class ToolMouseListener extends MouseAdapter implements MouseListener{

      /**
       * Set once in the constructor; every handler reads the applet's button, grid, model and
       * property fields through it, so those fields must exist before any event arrives.
       */
      final EApplet owner;
      /**
       * Dispatches by object identity: the pressed component is compared with each button field in
       * turn, and only the first match acts. Presses on the search field or category Choice match
       * nothing and are ignored here.
       */
      public void mousePressed(MouseEvent me)
      {
         Component c=me.getComponent();
         if(c==owner.ibtnFirst){
            owner.grid.moveFirst();
         }
         else if(c==owner.ibtnPrevious){
            owner.grid.movePrevious();
         }
         else if(c==owner.ibtnNext){
            owner.grid.moveNext();
         }
         else if(c==owner.ibtnLast){
            owner.grid.moveLast();
         }
         else if(c==owner.ibtnOrder){
            owner.startOrder();
         }
         else if(c==owner.ibtnReset){
            // Reset clears the search text, restores every row in the model, and then returns the
            // Choice to index 0. That index is always the all-items entry, because
            // createSearchPanel adds it first.
            owner.searchField.setText("");
            owner.tableModel.showAll();
            owner.choiceCategories.select(0);
         }
         else if(c==owner.ibtnPrint){
            owner.print();
         }
         else if(c==owner.ibtnSearch){
            // The trimmed text is passed to the model's search even when it is empty, unlike
            // actionPerformed, which calls showAll for empty text; the category Choice is also set
            // back to its all-items entry.
            owner.tableModel.search(owner.searchField.getText().trim());
            owner.choiceCategories.select(0);
         }
         else if(c==owner.ibtnHome){
            // Any about dialog that is still open is disposed first, so repeated clicks on Home
            // leave only one.
            if(owner.dlgAbout!=null){
               owner.dlgAbout.dispose();
               owner.dlgAbout=null;
            }
            owner.dlgAbout=new AboutDialog(owner,owner.aboutText);
         }
      }

      public ToolMouseListener(EApplet applet){
         owner=applet;
      }

      /**
       * Hover text is drawn in the grid's tooltip area rather than on the button. It comes from
       * TOOLTIP_* properties with English fallbacks, and the search button and the search field
       * share the same key.
       */
      public void mouseEntered(MouseEvent me)
      {
         Component c=me.getComponent();
         if(c==owner.ibtnFirst){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_MOVE_TO_FIRST_ROW","Move to first row"));
         }
         else if(c==owner.ibtnPrevious){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_MOVE_TO_PREVIOUS_ROW","Move to previous row"));
         }
         else if(c==owner.ibtnNext){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_MOVE_TO_NEXT_ROW","Move to next row"));
         }
         else if(c==owner.ibtnLast){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_MOVE_TO_LAST_ROW","Move to last row"));
         }
         else if(c==owner.ibtnOrder){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_VIEW_BASKET_AND_BEGIN_ORDER","View basket and begin your order"));
         }
         else if(c==owner.ibtnReset){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_SHOW_ALL_ROWS","Show all rows"));
         }
         else if(c==owner.ibtnPrint){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_PRINT_SELECTED_ROWS","Print selected rows"));
         }
         else if(c==owner.ibtnSearch){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_SEARCH_FOR_KEYWORDS","Search for keywords"));
         }
         else if(c==owner.ibtnHome){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_ABOUT_EBUSINESS_APPLET","About e-Business Applet"));
         }
         else if(c==owner.searchField){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_SEARCH_FOR_KEYWORDS","Search for keywords"));
         }
         else if(c==owner.choiceCategories){
            owner.grid.setToolTip(owner.properties.getProperty("TOOLTIP_SHOW_BY_CATEGORY","Show by category"));
         }
      }

      /**
       * Leaving any listened component clears the tooltip, whichever component it was.
       */
      public void mouseExited(MouseEvent me)
      {
         owner.grid.setToolTip("");
      }

   } // end of the ToolMouseListener class

   /**
    * Closes the image and record dialogs and the order frame when the page stops the applet.
    * stopOrder also recalculates grid widths, but only if an order frame was open.
    */
   public void stop()
   {
      if(imageDlg!=null) imageDlg.dispose();
      if(dlgRecord!=null) dlgRecord.dispose();
      stopOrder();
   }

   /**
    * Loads the nine toolbar icons from the jar, all under tracker id 0, and blocks until every one
    * has finished loading or failed. This lets the ImageButtons built afterwards receive images
    * that are already loaded. An interrupt ends the wait early and is ignored.
    */
   private void createImages()
   {
      imgOrder=Util.getImageFromJAR(getClass(),"Basket.gif");
      imgFirst=Util.getImageFromJAR(getClass(),"Begin.gif");
      imgNext=Util.getImageFromJAR(getClass(),"Right.gif");
      imgPrevious=Util.getImageFromJAR(getClass(),"Left.gif");
      imgLast=Util.getImageFromJAR(getClass(),"End.gif");
      imgPrint=Util.getImageFromJAR(getClass(),"Print.gif");
      imgReset=Util.getImageFromJAR(getClass(),"Redo.gif");
      imgSearch=Util.getImageFromJAR(getClass(),"Binocular.gif");
      imgHome=Util.getImageFromJAR(getClass(),"Home.gif");
      MediaTracker mt=new MediaTracker(this);

      mt.addImage(imgOrder,0);
      mt.addImage(imgFirst,0);
      mt.addImage(imgNext,0);
      mt.addImage(imgPrevious,0);
      mt.addImage(imgLast,0);
      mt.addImage(imgPrint,0);
      mt.addImage(imgReset,0);
      mt.addImage(imgSearch,0);
      mt.addImage(imgHome,0);

      try {
         mt.waitForAll();
      } catch (InterruptedException e) {
      }
   }

   /**
    * Returns -1 when c does not occur in s.
    */
   private int charIndex(String s,String c)
   {
      return s.indexOf(c);
   }

   /**
    * Derives bLicensed, licenseType and aboutText from a key. A missing or empty key is replaced
    * by the built-in default before decoding. The key goes through code twice, with two different
    * alphabets and offsets. The first four characters of the result are a type tag and the rest is
    * a licensee name. The about text is always built; when the key is not accepted, the about
    * dialog also opens straight away.
    */
   private final void setLicense(String key)
   {
      String defaultKey = "/nE61sWI2/cQrQ/kSnPSsr~nQ8rR52rpSPp";
      if (key==null || key.length()==0) {
         bLicensed = false;
         key=defaultKey;
      }
      String abc="0123456789:-abcdefghijklmnopqrstuvwxyz._~ABCDEF/GHIJKLMNOPQRSTUVWXYZ";
      String abc2="ghnopqrstuef:-._~ABCDEFvwx0137UVWX89abcdGHIJ456KLMyz2NOPlmRST/QijkYZ";
      String temp="";
      temp=code(key,abc2,8);
      temp=code(temp,abc,7);
      String s=temp.substring(0,4);
      String name=temp.substring(4);
      // A CD tag is accepted only when the code-base protocol does not start with "http", which
      // covers https as well. Underscores in the decoded name are shown as spaces.
      if (s.equalsIgnoreCase("CD10") && !(getCodeBase().getProtocol().toLowerCase().startsWith("http"))) {
         bLicensed = true;
         licenseType=CD;
         StringBuffer sbName=new StringBuffer();
         for (int i=0;i<name.length();i++) {
            char c=name.charAt(i);
            if (c=='_') c=' ';
            sbName.append(c);
         }
         name=sbName.toString();
      }
      else if (s.equalsIgnoreCase("v1.0") && name.equalsIgnoreCase(getCodeBase().toString())) {
         bLicensed = true;
         licenseType=WWW;
      }
      else {
         bLicensed = false;
         licenseType=WWW;
      }
      StringBuffer sb=new StringBuffer();

      // The unlicensed notice goes first, so it heads the about text.
      if (!bLicensed) {
         sb.append("UNLICENSED VERSION\n");
         sb.append("If you order a license key this dialog will not appear\n");
      }
      sb.append("e-Business Applet version 4.13 20-APR-02\n");
      sb.append("Licensed to: ").append(name).append("\n");
      sb.append("Copyright (c) 1999-2002 Examplesoft. All Rights Reserved\n");
      sb.append("http://www.examplesoft.example/catviewpro/\n");
      sb.append("Codebase: ").append(getCodeBase().toString()).append("\n");
      sb.append("Documentbase: ").append(getDocumentBase().toString()).append("\n");
      aboutText=sb.toString();
      if (!bLicensed) {
         dlgAbout=new AboutDialog(this,aboutText);
      }
   }

   /**
    * Builds the toolbar and grid, and must run after loadData because createSearchPanel reads
    * htIndex. The progress bar is removed first. Images are loaded
    * before the panels because every ImageButton needs its image. The navigation, search and about
    * panels are added only when their LAYOUT_* property is YES (trimmed, any case). The order
    * panel is added whenever it holds at least one button.
    */
   private void createUI()
   {
      Panel  tbNavigator=null,tbSearch=null,tbOrderOptions=null,tbAbout=null;
      remove(pBar);
      invalidate();
      repaint();

      createImages();

      tbNavigator=createNavigatorPanel();
      tbSearch=createSearchPanel();
      tbOrderOptions=createOrderPanel();
      tbAbout=createAboutPanel();

      BorderPanel topPanel=new BorderPanel(new FlowLayout(FlowLayout.LEFT));
      if(properties.getProperty("LAYOUT_NAVIGATION_BUTTONS","YES").trim().equalsIgnoreCase("YES")){
         topPanel.add(tbNavigator);
      }
      if(properties.getProperty("LAYOUT_SEARCH_BUTTONS","YES").trim().equalsIgnoreCase("YES")){
         topPanel.add(tbSearch);
      }
      if (tbOrderOptions.getComponentCount() > 0) topPanel.add(tbOrderOptions);
      if(properties.getProperty("LAYOUT_ABOUT_BUTTON","YES").trim().equalsIgnoreCase("YES")){
         topPanel.add(tbAbout);
      }
      // grid is created only here, so grid stays null until createUI runs. Registering the applet
      // as listener routes cell clicks and double-clicks to gridChanged.
      setLayout(new BorderLayout());
      grid=new Grid(tableModel,properties,true);
      grid.addGridListener(this);
      if(properties.getProperty("TOOLTIP_SHOW_TOOLTIP","YES").trim().equalsIgnoreCase("YES")){
         grid.enableToolTip(true);
      }
      else{
         grid.enableToolTip(false);
      }
      add(topPanel,BorderLayout.NORTH);
      add(grid,BorderLayout.CENTER);
   }

   /**
    * Replaces any open record dialog with a new one whose text getRecord builds from the grid's
    * current row.
    */
   public void startRecordDialog()
   {
      if(dlgRecord!=null) {
         dlgRecord.dispose();
         dlgRecord=null;
      }
      dlgRecord=new TextDialog("e-Business Applet Record Dialog",getRecord());
   }

   /**
    * Both buttons are always created and given the mouse listener, but each is added only when its
    * flag is YES. Print also needs DIGITAL_SIGNED to be YES, and that value is compared without
    * trimming.
    */
   private Panel createOrderPanel()
   {
      Panel pnlOrder=new Panel();
      ibtnOrder=new ImageButton(imgOrder,this,24,24);
      ibtnPrint=new ImageButton(imgPrint,this,24,24);
      ibtnOrder.addMouseListener(mouseListener);
      ibtnPrint.addMouseListener(mouseListener);
      if(properties.getProperty("LAYOUT_ORDER_BUTTON","YES").trim().equalsIgnoreCase("YES")){
         pnlOrder.add(ibtnOrder);
      }
      if(properties.getProperty("LAYOUT_PRINT_BUTTON","YES").trim().equalsIgnoreCase("YES") && properties.getProperty("DIGITAL_SIGNED","YES").equalsIgnoreCase("YES")){
         pnlOrder.add(ibtnPrint);
      }
      return(pnlOrder);
   }

   /**
    * Draws the loading message using the 12-point metrics measured in init. It is centred
    * horizontally, with its baseline at half the height. For example, a width of 400 and a text
    * width of 150 give x=125.
    */
   public void paint(Graphics g)
   {
     Dimension d = getSize();
     String s = "Loading data, please wait";
     g.setColor(Color.black);
     int iStringWidth=fMetrics.stringWidth(s);
     g.drawString(s,(d.width-iStringWidth)/2,d.height/2);
   }

   /**
    * Event id 1 is a click on a link or image cell; id 2 is a row double-click. Empty cells do
    * nothing.
    */
   public void gridChanged(GridEvent e)
   {
      String s;
      Grid g=(Grid)e.getSource();
      switch(e.getId()){
         // a link or image cell was clicked
         case 1:{
               Column c=g.getColumn(); s=g.getCell();
               switch(c.iType){
                  // image column
                  case Column.IMAGE:
                     if(s.length()>0){
                        String strUrl;
                        // A bare file name is looked up under the code base's images folder, and
                        // anything with a slash is taken relative to the code base. For example,
                        // "a.gif" becomes codebase+"images/a.gif" and "pics/a.gif" becomes
                        // codebase+"pics/a.gif".
                        if(s.indexOf("/")==-1) {
                           strUrl=getCodeBase()+"images/"+s;
                        }
                        else {
                           strUrl=getCodeBase()+s;
                        }
                        startImageDialog(strUrl,getRecord());
                     }
                     break;
                  // link column
                  case Column.LINK:
                     if(s.length()>0){
                        // A non-empty column base URL always wins. Otherwise, values that do not
                        // start with http or file (any case) get the code base in front. The page
                        // opens in the column's target frame.
                        if(c.sBaseUrl.length()>0){
                           s=c.sBaseUrl+s;
                        }
                        else if(!s.toLowerCase().startsWith("http") && !s.toLowerCase().startsWith("file")){
                           s=getCodeBase()+s;
                        }
                        showURL(s,c.sTarget);
                     }
                     break;
               }
               break;
            }
         // a row was double-clicked
         case 2:{
               startRecordDialog();
            }
            break;
      } // switch
   }

   /**
    * Compares the selection with ALIAS_ALL_ITEMS. The default here is "All items", while
    * createSearchPanel's default is "All Items", so the case-insensitive comparison is what makes
    * the two match. Choosing all items also clears the search text; choosing a category leaves the
    * text as it is.
    */
   public void itemStateChanged(ItemEvent ie)
   {
      String s=choiceCategories.getSelectedItem();
      if(s.equalsIgnoreCase(properties.getProperty("ALIAS_ALL_ITEMS","All items"))){
         tableModel.showAll();
         searchField.setText("");
      }
      else{
         tableModel.showCategories(s);
      }
   }

   /**
    * Keeps at most one order frame by disposing the previous one, and passes the applet so the
    * frame can reach its data.
    */
   public void startOrder()
   {
      if(orderFrame!=null) {
         orderFrame.dispose();
         orderFrame=null;
      }
      orderFrame=new OrderFrame(this);
   }

   /**
    * Does nothing unless an order frame is open. After closing it, grid widths are recalculated
    * and the layout is validated.
    */
   public void stopOrder()
   {
      if(orderFrame!=null) {
         orderFrame.setVisible(false);
         orderFrame.dispose();
         orderFrame=null;
         grid.calcWidth();
         validate();
      }
   }

   /**
    * Adds the keys of h, sorted with the string comparator over indexes 0 to size-1, after the
    * all-items entry. An empty table adds nothing, and every key must be a String for the cast to
    * work.
    */
   private void setCategories(Hashtable h)
   {
      Vector vCategories=null;
      if(h.size()>0){
         vCategories=new Vector();
         for(Enumeration e=h.keys();e.hasMoreElements();){
            vCategories.addElement(e.nextElement());
         }
         Util.quickSort(vCategories,Util.getStringCompare(),0,(vCategories.size()-1));
         for(int i=0;i<vCategories.size();i++){
            choiceCategories.addItem((String)vCategories.elementAt(i));
         }
         choiceCategories.invalidate();
      }
   }

   /**
    * Starts rows and htIndex afresh, and Util.loadData fills both using the price and category
    * column indexes, the progress bar and the font metrics. If loading throws, the model receives
    * neither rows nor categories, an error dialog appears, and init still goes on to createUI.
    */
   private void loadData()
   {
      rows=new Vector(); htIndex=new Hashtable();
      try{
         Util.loadData(rows,columns,htIndex,dataFileUrl,properties.getDelimiter(),tableModel.getPriceColumn(),tableModel.getCategoryColumn(),pBar,fMetrics);
         tableModel.setRows(rows);
         tableModel.setCategories(htIndex);
      }
      catch(Exception e){
         new MessageDialog("Error","Error occured in attempt to load "+dataFileUrl+"\n"+"Error message:\n"+e.getMessage());
      }
   }

   /**
    * Ignores a null URL, an empty one, or the literal text "null"; otherwise it replaces any open
    * image dialog with a new one.
    */
   public void startImageDialog(String strURL,String strRecord)
   {
      if(strURL==null || strURL.length()==0 || strURL.equalsIgnoreCase("null")){
         return;
      }
      if(imageDlg!=null) {
         imageDlg.dispose();
         imageDlg=null;
      }
      imageDlg=new ImageDialog("e-Business Applet Image Dialog",strURL,strRecord);
   }

   /**
    * Runs on Enter in the search field. The category Choice goes back to its first item when it
    * has any, then empty trimmed text shows every row and anything else is passed to the model's
    * search.
    */
   public void actionPerformed(ActionEvent e)
   {
      String s=searchField.getText().trim();
      if(choiceCategories.getItemCount()>0) choiceCategories.select(0);
      if(s.length()==0){
         tableModel.showAll();
      }
      else{
         tableModel.search(s);
      }
   }

   /**
    * Creation order differs from add order; the add order First, Previous, Next, Last decides the
    * layout.
    */
   private Panel createNavigatorPanel()
   {
      Panel p=new Panel();
      ibtnFirst=new ImageButton(imgFirst,this,24,24);
      ibtnNext=new ImageButton(imgNext,this,24,24);
      ibtnPrevious=new ImageButton(imgPrevious,this,24,24);
      ibtnLast=new ImageButton(imgLast,this,24,24);
      ibtnFirst.addMouseListener(mouseListener);
      ibtnPrevious.addMouseListener(mouseListener);
      ibtnNext.addMouseListener(mouseListener);
      ibtnLast.addMouseListener(mouseListener);
      p.add(ibtnFirst); p.add(ibtnPrevious); p.add(ibtnNext); p.add(ibtnLast);
      return(p);
   }

   /**
    * The "properties" applet parameter is optional. A bare name resolves under the code base's
    * config folder, and a path with a slash resolves relative to the code base; for example
    * "shop.txt" becomes codebase+"config/shop.txt". Exceptions from loading reach init, which
    * shows the message and stops. The locale, columns, shipping, payment and form lists are read
    * after any load, so they reflect the loaded file.
    */
   private final void loadParameters() throws Exception
   {
      String s;
      s=getParameter("properties");
      if(s!=null){
         propertiesFileName=s.trim();
         if(propertiesFileName.indexOf("/")==-1){
            propertiesFileName=getCodeBase()+"config/"+propertiesFileName;
         }
         else{
            propertiesFileName=getCodeBase()+propertiesFileName;
         }
         properties.load(propertiesFileName);
      }

      Util.setLocale(properties.getProperty("LOCALE",""));
      columns=properties.getColumns();
      shippingMethods=properties.getShippingMethods();
      paymentMethods=properties.getPaymentMethods();
      formElements=properties.getFormElements();
   }

   /**
    * Pads each header to the longest header length plus four spaces and appends that column's
    * value when the row has one. For example, with headers "Name" (4) and "Price" (5), "Name" gets
    * 5-4+4=5 spaces and "Price" gets 4. Column 0 is the quantity column that init inserts.
    */
   private String getRecord()
   {
      int i,iMaxHeaderLen=0;
      char[] cSpaces=new char[1024]; for(int k=0;k<cSpaces.length;k++) cSpaces[k]=' ';
      StringBuffer sb=new StringBuffer();
      Row r=grid.getRow();
      for(i=0;i<columns.size();i++){
         iMaxHeaderLen=Math.max(iMaxHeaderLen,((Column)columns.elementAt(i)).sHeader.length());
      }
      for(i=0;i<columns.size();i++){
         Column c=(Column)columns.elementAt(i);
         sb.append(c.sHeader).append(cSpaces,0,(iMaxHeaderLen-c.sHeader.length()+4));
         if(r.columns.length>i) sb.append(r.columns[i]);
         sb.append('\n');
      }
      return(sb.toString());
   }

   /**
    * Returns the single character at start as a String; it throws when start is outside the
    * string.
    */
   private String charSlice(String s,int start)
   {
      return(s.substring(start,start+1));
   }

   /**
    * A malformed URL is silently ignored; otherwise the browser shows it in the named target
    * frame.
    */
   public void showURL(String sUrl,String sTarget)
   {
      try{
         getAppletContext().showDocument(new URL(sUrl),sTarget);
      }
      catch(MalformedURLException exc){
      }
   }

   /**
    * Runs the whole startup in sequence. If the parameters fail or no price column is found, it
    * shows an error and returns before any data or UI is built, so only the loading message is
    * painted.
    */
   public synchronized void init()
   {
      setLayout(new BorderLayout());
      setBackground(Color.lightGray);
      fMetrics=getToolkit().getFontMetrics(new Font("Helvetica", Font.PLAIN, 12));
      properties=new EAppletProperties(this);
      mouseListener=new ToolMouseListener(this);

      // parameters
      try{
         loadParameters();
      }
      catch(Exception e){
         new MessageDialog("Error",e.getMessage());
         return;
      }
      setLicense(properties.getProperty("LICENSE_KEY","").trim());
      sTitle=properties.getProperty("TITLE","e-Business Applet").trim();
      dataFileUrl=properties.getProperty("DATA_FILE_NAME","data.txt").trim();

      Column c=new Column(properties.getProperty("ALIAS_QUANTITY","Quantity"),0,1,"","",false,true,"");
      // The quantity column stays hidden unless LAYOUT_MAINFORM_SHOW_QUANTITY is YES.
      if(properties.getProperty("LAYOUT_MAINFORM_SHOW_QUANTITY","NO").equalsIgnoreCase("YES")){
         c.bVisible=true;
      }
      // Inserting at index 0 shifts every configured column right by one, and both getRecord and
      // print count on this layout.
      columns.insertElementAt(c,0);
      tableModel=new ETableModel();
      tableModel.setColumns(columns);
      // ORDER_MAX_ITEMS defaults to 0 and is passed to the model as its limit on checked rows.
      tableModel.setMaxCheckedRowCount(Util.stringToInt(properties.getProperty("ORDER_MAX_ITEMS","0")));
      if(tableModel.getPriceColumn()<0){
         new MessageDialog("Error","No price column found in\n "+propertiesFileName);
         return;
      }
      // The data file path resolves the same way as the properties file, under the data folder for
      // a bare name.
      if(dataFileUrl.indexOf("/")==-1){
         dataFileUrl=getCodeBase()+"data/"+dataFileUrl;
      }
      else{
         dataFileUrl=getCodeBase()+dataFileUrl;
      }
      // DATA_FILE_ROW_COUNT, default 100, sets the progress bar's maximum, and the bar is shown
      // until createUI removes it.
      pBar=new ProgressBar("Loading Data: ",Util.stringToInt(properties.getProperty("DATA_FILE_ROW_COUNT","100")),new Dimension(250,30));
      add(pBar);

// loading data...
      loadData();

      createUI();
   }

   /**
    * Prints only checked rows; with none checked, a tooltip message appears instead. A temporary
    * Frame with a monospaced font acts as the print job's parent and is disposed at the end.
    */
   public void print() {
      Vector vCheckedRows=tableModel.getCheckedRows();
      if(vCheckedRows.size()==0){
         grid.setToolTip("No rows selected");
         return;
      }
    	Frame frame = new Frame();
      Font f=new Font("Monospaced", Font.PLAIN, 12);
    	frame.setFont(f);
      Toolkit toolkit = getToolkit();
      boolean bNetscape=System.getProperty("java.vendor").startsWith("Netscape");
      try {
         // On that vendor's runtime, print access must be requested before getPrintJob. A refusal
         // arrives as ForbiddenTargetException and is reported below.
         if (bNetscape) PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
         PrintJob job = toolkit.getPrintJob(frame, "CatViewPro Print", null);
         // A null job means the user cancelled the print dialog, so nothing is printed.
         if (job != null) {
            Graphics pg = job.getGraphics();
            Row r;
            int lineHeight;
            pg.setFont(f);
            lineHeight=pg.getFontMetrics(f).getHeight()+4;
            // Print one line per column; start a new page when the page height is exceeded
            int curHeight=1;
			   for (int row=0;row<vCheckedRows.size();row++) {
               r=(Row)vCheckedRows.elementAt(row);
				   for (int col=0;col<columns.size();col++) {
                  pg.drawString(((Column)columns.elementAt(col)).sHeader+":  "+r.columns[col],40,(curHeight*lineHeight));
					   curHeight++;
					   if ((curHeight*lineHeight) > job.getPageDimension().height) {
						   pg.dispose();
						   pg = job.getGraphics();
						   pg.setFont(f);
						   curHeight = 1;
					   }
				   }
				   // The extra increment leaves a blank line between records.
				   curHeight++;
            }
            pg.dispose(); 
            job.end();
         }
      } catch (Exception e) {
			if (bNetscape && e instanceof ForbiddenTargetException) {
				System.err.println("User did not grant print access");
			} else {
				e.printStackTrace();
			}
		}
		frame.dispose();
   }

   /**
    * For each character of base found in the alphabet what, at an index below 64, it substitutes
    * the character at index iTemp ^ ((length/2)+code1), since + binds tighter than ^. The result
    * is then rotated left by one character and its halves are swapped. For odd lengths the front
    * half is the longer one: "abcde" becomes "bcdea", then "eabcd"; an even example, "abcd",
    * becomes "bcda", then "dabc".
    */
   private final String code(String base, String what, int code1)
   {
      String temp="";
      String temp2="";
      String sChar="";
      int iTemp;
      for(int i=0;i<base.length();i++){
         sChar=base.substring(i,i+1);
         if((iTemp=charIndex(what,sChar))<64) sChar=charSlice(what,iTemp^(base.length()/2)+code1);
         temp+=sChar;
      }
      char[] c1=temp.toCharArray();
      char[] c2=temp.toCharArray();
      char i=c2[0];

      // rotate the string left by one character, then swap its halves
      for (int j=0;j < c1.length-1;j++)
         c1[j]=c2[j+1];
      c1[c1.length-1]=i;
      String sName=new String(c1);

      // even number of letters
     if (c1.length == 2*(c1.length / 2))
         temp2 = (sName.substring(c1.length / 2, c1.length) +sName.substring(0, c1.length / 2));
      else
         temp2 = (((sName.substring(c1.length/2+1,c1.length)))+sName.substring(0,c1.length/2+1));
      return(temp2);
    }

   /**
    * The Choice gets the all-items entry first and then the sorted categories. It is shown only
    * when a category column exists, but it is always created because other handlers call select on
    * it. Enter in the search field reaches actionPerformed.
    */
   private Panel createSearchPanel()
   {
      Panel pnlSearch=new Panel();
      choiceCategories=new Choice();
      choiceCategories.addItem(properties.getProperty("ALIAS_ALL_ITEMS","All Items"));
      if(tableModel.getCategoryColumn()>=0) pnlSearch.add(choiceCategories);
      setCategories(htIndex);
      searchField=new TextField(20);
      ibtnReset=new ImageButton(imgReset,this,24,24);
      ibtnSearch=new ImageButton(imgSearch,this,24,24);
      ibtnReset.addMouseListener(mouseListener);
      searchField.addMouseListener(mouseListener);
      searchField.addActionListener(this);
      choiceCategories.addItemListener(this);
      choiceCategories.addMouseListener(mouseListener);
      pnlSearch.add(searchField);
      pnlSearch.add(ibtnSearch);
      pnlSearch.add(ibtnReset);
      ibtnSearch.addMouseListener(mouseListener);
      return(pnlSearch);
   }

   /**
    * Holds only the Home button, whose press opens a fresh about dialog.
    */
   private Panel createAboutPanel()
   {
      Panel pnlAbout=new Panel();
      ibtnHome=new ImageButton(imgHome,this,24,24);
      ibtnHome.addMouseListener(mouseListener);
      pnlAbout.add(ibtnHome);
      return(pnlAbout);
   }
}
