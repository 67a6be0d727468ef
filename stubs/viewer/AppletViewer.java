/*
 * Stand-in for the web browser that hosts the applet: no browser that runs applets is served for
 * this JDK. It reads the first <applet> tag of an HTML page and the <param> tags after it, runs
 * that applet in a Frame, and prints on standard output each document the applet asks the browser
 * to show, where a browser would open it.
 */
package viewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in host: the applet's stub and context. */
public class AppletViewer implements AppletStub,AppletContext
{
   private Hashtable params=new Hashtable();
   private URL documentBase,codeBase;
   private Applet applet;

   /** Starts the applet of the page named by the first argument. */
   public static void main(String[] args) throws Exception
   {
      start(args[0]);
   }

   /** Creates the page's applet in a Frame, then calls init() and start(). */
   public static Applet start(String page) throws Exception
   {
      final AppletViewer v=new AppletViewer();
      File f=new File(page).getAbsoluteFile();
      v.documentBase=f.toURI().toURL();
      v.codeBase=f.getParentFile().toURI().toURL();
      String html=new String(Files.readAllBytes(f.toPath()),"ISO-8859-1");
      Matcher m=Pattern.compile("<applet([^>]*)>",Pattern.CASE_INSENSITIVE).matcher(html);
      m.find();
      String tag=m.group(1);
      Matcher p=Pattern.compile("<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"",Pattern.CASE_INSENSITIVE).matcher(html.substring(m.end()));
      while(p.find()) v.params.put(p.group(1).toLowerCase(),p.group(2));
      v.applet=(Applet)Class.forName(attribute(tag,"code").replaceAll("\\.class$","")).newInstance();
      v.applet.setStub(v);
      v.applet.setPreferredSize(new Dimension(Integer.parseInt(attribute(tag,"width")),Integer.parseInt(attribute(tag,"height"))));
      Frame frame=new Frame(page);
      frame.add(v.applet);
      frame.addWindowListener(new WindowAdapter(){
         public void windowClosing(WindowEvent e)
         {
            v.applet.stop();
            System.exit(0);
         }
      });
      // Like a browser, it shows the applet once init is done, so that no paint comes before it.
      v.applet.init();
      frame.pack();
      frame.setVisible(true);
      v.applet.start();
      return(v.applet);
   }

   /** The value of a tag's attribute, quoted or not. */
   private static String attribute(String tag,String name)
   {
      Matcher m=Pattern.compile(name+"\\s*=\\s*\"?([^\"\\s]*)",Pattern.CASE_INSENSITIVE).matcher(tag);
      m.find();
      return(m.group(1));
   }

   public boolean isActive()
   {
      return(true);
   }

   public URL getDocumentBase()
   {
      return(documentBase);
   }

   public URL getCodeBase()
   {
      return(codeBase);
   }

   public String getParameter(String name)
   {
      return((String)params.get(name.toLowerCase()));
   }

   public AppletContext getAppletContext()
   {
      return(this);
   }

   public void appletResize(int width,int height)
   {
   }

   public AudioClip getAudioClip(URL url)
   {
      return(Applet.newAudioClip(url));
   }

   public Image getImage(URL url)
   {
      return(Toolkit.getDefaultToolkit().getImage(url));
   }

   public Applet getApplet(String name)
   {
      return(null);
   }

   public Enumeration getApplets()
   {
      Vector v=new Vector();
      v.addElement(applet);
      return(v.elements());
   }

   public void showDocument(URL url)
   {
      showDocument(url,"_self");
   }

   /** Prints what a browser would open, and in which frame. */
   public void showDocument(URL url,String target)
   {
      System.out.println("showDocument: "+url+" "+target);
   }

   public void showStatus(String status)
   {
   }

   public void setStream(String key,InputStream stream)
   {
   }

   public InputStream getStream(String key)
   {
      return(null);
   }

   public Iterator getStreamKeys()
   {
      return(new Vector().iterator());
   }
}
