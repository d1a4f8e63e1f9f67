/*
 * Stand-in for the applet viewer (a browser's Java plug-in or the JDK's appletviewer,
 * neither of which exists under Java 17): it does the host's part and no more.
 * It reads the first <applet> tag of the page named on its command line, gives the
 * applet its parameters, code base, document base and context, and shows it in a window.
 */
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub,AppletContext
{
	private static Pattern attribute=Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|([^\\s>]+))");

	private URL page;
	private Map<String,String> params=new HashMap<String,String>();
	private Applet applet;
	private boolean active=false;

	public static void main(String[] args) throws Exception
	{
		open(args[0]);
	}

	public static Applet open(String file) throws Exception
	{
		AppletViewer viewer=new AppletViewer();
		viewer.page=new File(file).toURI().toURL();
		String html=new String(Files.readAllBytes(new File(file).toPath()),"UTF-8");
		Matcher m=Pattern.compile("<applet(.*?)>(.*?)</applet>",Pattern.CASE_INSENSITIVE|Pattern.DOTALL).matcher(html);
		m.find();
		Map<String,String> tag=attributes(m.group(1));
		Matcher p=Pattern.compile("<param(.*?)>",Pattern.CASE_INSENSITIVE|Pattern.DOTALL).matcher(m.group(2));
		while(p.find())
		{
			Map<String,String> a=attributes(p.group(1));
			viewer.params.put(a.get("name").toLowerCase(),a.get("value"));
		}

		final Applet applet=(Applet)Class.forName(tag.get("code").replaceAll("\\.class$","")).getDeclaredConstructor().newInstance();
		viewer.applet=applet;
		applet.setStub(viewer);
		final Frame frame=new Frame(tag.get("code"));
		frame.add(applet);
		applet.setPreferredSize(new Dimension(Integer.parseInt(tag.get("width")),Integer.parseInt(tag.get("height"))));
		frame.pack();
		applet.setVisible(false);
		frame.setVisible(true);
		applet.init();
		applet.setVisible(true);
		frame.validate();
		applet.requestFocus();
		viewer.active=true;
		applet.start();
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		return applet;
	}

	private static Map<String,String> attributes(String s)
	{
		Map<String,String> a=new HashMap<String,String>();
		Matcher m=attribute.matcher(s);
		while(m.find())
		a.put(m.group(1).toLowerCase(),m.group(3)!=null ? m.group(3) : m.group(4));
		return a;
	}

	public String getParameter(String name)
	{
		return params.get(name.toLowerCase());
	}

	public URL getDocumentBase()
	{
		return page;
	}

	public URL getCodeBase()
	{
		try
		{
			return new URL(page,".");
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public boolean isActive()
	{
		return active;
	}

	public void appletResize(int width,int height)
	{
		applet.setSize(width,height);
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public void showDocument(URL url)
	{
		showDocument(url,"_self");
	}

	public void showDocument(URL url,String target)
	{
		// Prints the URL and target instead of showing the page, as a browser's AppletContext
		// would.
		System.out.println("showDocument "+url+" "+target);
	}

	public void showStatus(String status)
	{
		System.out.println(status);
	}

	public AudioClip getAudioClip(URL url)
	{
		// Gives null instead of a playable clip, so no applet sound can load here.
		return null;
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		// null, where the real context gives an enumeration of the page's applets.
		return null;
	}

	/**
	 * The stream is dropped, and getStream always gives null.
	 */
	public void setStream(String key,InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return null;
	}
}
