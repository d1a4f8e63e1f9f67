/*
 * Drives the SoliPoker applet through the stub viewer: it opens the page, swaps the applet's
 * drawing buffer for a recorder of drawn strings, sends key and mouse events straight to its
 * listeners and reads its private fields by reflection. screen() repaints on the event thread and
 * returns the strings of that one repaint, while Stacked decks fix the order of the cards dealt.
 * Each test opens its own applet, and close() hides its window afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Locale;

import javax.swing.DebugGraphics;

import org.junit.After;
import org.junit.Test;

public class SoliPokerTest
{
	private static final String PAGE="target/classes/SoliPoker.html";

	private SoliPoker applet;
	/**
	 * Filled by Recorder and emptied by screen() before each repaint.
	 */
	private List<String> drawn=new ArrayList<String>();

	// records the strings that the applet draws in its buffer
	private class Recorder extends DebugGraphics
	{
		private Graphics g;

		Recorder(Graphics g)
		{
			super(g);
			this.g=g;
		}

		public Graphics create(int x,int y,int w,int h)
		{
			// Each sub-context is wrapped as well, so strings drawn through it are still recorded.
			return new Recorder(g.create(x,y,w,h));
		}

		public void drawString(String s,int x,int y)
		{
			drawn.add(s);
			g.drawString(s,x,y);
		}
	}

	// a deck that deals the given cards in order, then the rest of the pack
	private static class Stacked extends Deck
	{
		private int[] order;
		private int n;

		Stacked(Cards cards,int... order)
		{
			// super builds the 52-number pile, which these overrides never read.
			super(cards,1);
			this.order=order;
		}

		public void shuffle()
		{
			// Only restarts the fixed order; nothing is mixed.
			n=0;
		}

		public int drawCard()
		{
			// Once the fixed cards run out, n keeps counting, so after 7 fixed cards the next
			// draws are 44, 43 and so on.
			return n<order.length ? order[n++] : 51-n++;
		}
	}

	private void open(String page) throws Exception
	{
		// The buffer graphics is swapped for a recorder before the first repaint, so every later
		// string drawn in the buffer is captured.
		applet=(SoliPoker)AppletViewer.open(page);
		set("bufG",new Recorder((Graphics)get("bufG")));
		screen();
	}

	private void open(String page,String language) throws Exception
	{
		// Copies the main page with a language parameter added just before the closing applet tag,
		// then opens that copy.
		String html=new String(Files.readAllBytes(new File(PAGE).toPath()),"UTF-8");
		Files.write(new File(page).toPath(),html.replace("</applet>","<param name=\"language\" value=\""+language+"\">\n</applet>").getBytes("UTF-8"));
		open(page);
	}

	@After
	public void close()
	{
		// Hiding the window does not fire windowClosing, so the viewer's listener never calls
		// System.exit and the test run goes on.
		if(applet!=null)
		applet.getParent().setVisible(false);
	}

	private Object get(String name) throws Exception
	{
		// getDeclaredField finds only fields declared on SoliPoker itself, not on a superclass.
		Field f=SoliPoker.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(applet);
	}

	private void set(String name,Object value) throws Exception
	{
		Field f=SoliPoker.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(applet,value);
	}

	private int num(String name) throws Exception
	{
		return (Integer)get(name);
	}

	private void key(int code)
	{
		// Calls the listener directly rather than posting to the event queue, with no modifiers
		// and an undefined key char.
		applet.keyPressed(new KeyEvent(applet,KeyEvent.KEY_PRESSED,0,0,code,KeyEvent.CHAR_UNDEFINED));
	}

	private void click(int x,int y)
	{
		applet.mouseClicked(new MouseEvent(applet,MouseEvent.MOUSE_CLICKED,0,0,x,y,1,false));
	}

	private void cell(int i,int j) throws Exception
	{
		// Clicks the centre of grid cell (i,j); for example, with offX 10 and cardW 60, column 2
		// is clicked at x=10+120+30=160.
		click(num("offX")+i*num("cardW")+num("cardW")/2,num("offY")+j*num("cardH")+num("cardH")/2);
	}

	private int board(int i,int j) throws Exception
	{
		// The tests show -1 in a cell that holds no card.
		return ((int[][])get("board"))[i][j];
	}

	// the strings of one whole repaint
	private List<String> screen() throws Exception
	{
		final List<String> shown=new ArrayList<String>();
		// invokeAndWait blocks until update has run on the event thread, so the list holds the
		// strings of exactly one repaint.
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				drawn.clear();
				// The 1x1 image only serves as the target passed to update; the strings are
				// recorded from the applet's buffer.
				applet.update(new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).getGraphics());
				shown.addAll(drawn);
			}
		});
		return shown;
	}

	private void fillBoard() throws Exception
	{
		// Fills row by row from (0,0), so each click after the first lands beside a laid card and
		// all 25 cells get a card.
		for(int j=0;j<5;j++)
		for(int i=0;i<5;i++)
		cell(i,j);
	}

	@Test
	public void startShowsFrenchTextsAndEmptyGrid() throws Exception
	{
		open(PAGE);
		List<String> s=screen();
		assertTrue(s.contains("SoliPoker"));
		assertTrue(s.contains("Meilleur score"));
		assertTrue(s.contains("Score"));
		assertTrue(s.contains("G ou espace : nouvelle partie    H : aide"));
		assertEquals(-1,board(2,2));
		assertFalse((Boolean)get("isPlaying"));
	}

	@Test
	public void newGameDealsFirstCard() throws Exception
	{
		open(PAGE);
		key(KeyEvent.VK_G);
		assertTrue((Boolean)get("isPlaying"));
		// topCard is the next card to lay, and the counter shows that none has been laid yet.
		int top=num("topCard");
		assertTrue(top>=0 && top<52);
		assertTrue(screen().contains("0/25"));
	}

	@Test
	public void cardShowsOnlyTheValueOfItsOwnColour()
	{
		BufferedImage blank=new BufferedImage(60,90,BufferedImage.TYPE_INT_RGB);
		// values image: 13 values by 4 colours, the rows of the other colours in red
		BufferedImage values=new BufferedImage(130,60,BufferedImage.TYPE_INT_RGB);
		Graphics g=values.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0,15,130,45);
		BufferedImage shown=new BufferedImage(60,90,BufferedImage.TYPE_INT_RGB);
		// Paints card 0, the ace of colour 0, at the origin.
		new LargeCards52Set(blank,blank,values,blank,blank,blank).paint(new Point(0,0),shown.getGraphics(),0);
		// The values image has 15 pixels per colour row and only the first row is black, so black
		// at this point means only colour 0's row was copied.
		assertEquals(0,shown.getRGB(5,22)&0xffffff);
	}

	@Test
	public void cardsAreLaidOnlyNextToLaidCards() throws Exception
	{
		open(PAGE);
		key(KeyEvent.VK_SPACE);
		int first=num("topCard");
		cell(2,2);
		assertEquals(first,board(2,2));
		int second=num("topCard");
		// A far empty cell and an occupied cell both refuse the card, so nbPlay stays 1 and
		// topCard is unchanged.
		cell(4,4);
		cell(2,2);
		assertEquals(-1,board(4,4));
		assertEquals(first,board(2,2));
		assertEquals(1,num("nbPlay"));
		cell(2,3);
		assertEquals(second,board(2,3));
		assertTrue(screen().contains("2/25"));
	}

	@Test
	public void rowsColumnsAndDoubledDiagonalAreScored() throws Exception
	{
		open(PAGE);
		// ace to five of the first colour, then the ace of the second and third colours
		applet.deck=new Stacked(applet.cards,0,1,2,3,4,13,26);
		key(KeyEvent.VK_G);
		for(int i=0;i<5;i++)
		cell(i,0);
		cell(0,1);
		cell(1,1);
		int[] val=(int[])get("val");
		// Row 0 holds a run of one colour, 2500; row 1 and column 0 each hold two aces, 10; column
		// 1 holds a two and an ace, 0; the diagonal's two aces count double, 20; the total is
		// 2540.
		assertEquals(2500,val[0]);
		assertEquals(10,val[1]);
		assertEquals(10,val[5]);
		assertEquals(0,val[6]);
		assertEquals(20,val[10]);
		assertEquals(2540,num("score"));
		List<String> s=screen();
		assertTrue(s.contains("2500"));
		assertTrue(s.contains("2540"));
	}

	@Test
	public void gameEndsAfter25CardsAndKeepsBestScore() throws Exception
	{
		open(PAGE);
		key(KeyEvent.VK_G);
		fillBoard();
		// After the 25th card the game stops, and bestScore keeps the larger of the two games'
		// scores.
		assertFalse((Boolean)get("isPlaying"));
		int first=num("score");
		assertEquals(first,num("bestScore"));
		key(KeyEvent.VK_SPACE);
		assertTrue((Boolean)get("isPlaying"));
		assertEquals(0,num("nbPlay"));
		fillBoard();
		assertFalse((Boolean)get("isPlaying"));
		assertEquals(Math.max(first,num("score")),num("bestScore"));
	}

	@Test
	public void helpShowsAndHidesLinesThatFitTheBox() throws Exception
	{
		open(PAGE);
		key(KeyEvent.VK_H);
		List<String> s=screen();
		int lines=Integer.parseInt(applet.bundle.getString("HelpLines"));
		for(int i=0;i<lines;i++)
		assertTrue(s.contains(applet.bundle.getString("HelpMsg"+i+".str")));
		key(KeyEvent.VK_H);
		assertFalse(screen().contains(applet.bundle.getString("HelpMsg0.str")));
		// Measures with a 12-point default font.
		FontMetrics fm=applet.getFontMetrics(new Font("Default",Font.PLAIN,12));
		for(String language : new String[]{"fr","en"})
		{
			ResourceBundle b=ResourceBundle.getBundle("SoliPoker",new Locale(language));
			int n=Integer.parseInt(b.getString("HelpLines"));
			// Line baselines start at 16 and step by 16, and the descent of the last line must
			// still fit HelpHeight; for example, 10 lines need 160 plus the descent.
			assertTrue(16+(n-1)*16+fm.getDescent()<=Integer.parseInt(b.getString("HelpHeight")));
			for(int i=0;i<n;i++)
			assertTrue(10+fm.stringWidth(b.getString("HelpMsg"+i+".str"))<=Integer.parseInt(b.getString("HelpWidth")));
		}
	}

	private List<String> faces(String language) throws Exception
	{
		open("target/classes/SoliPoker_"+language+".html",language);
		// jack, queen, king
		applet.deck=new Stacked(applet.cards,10,11,12);
		key(KeyEvent.VK_G);
		cell(0,0);
		cell(1,0);
		return screen();
	}

	@Test
	public void languagePicksTextsAndCardLetters() throws Exception
	{
		List<String> s=faces("fr");
		assertTrue(s.contains("V") && s.contains("D") && s.contains("R"));
		// Each language opens a new applet, so the previous one is hidden first.
		close();
		s=faces("nl");
		assertTrue(s.contains("B") && s.contains("V") && s.contains("H"));
		close();
		s=faces("en");
		assertTrue(s.contains("J") && s.contains("Q") && s.contains("K"));
		assertTrue(s.contains("Best score"));
	}

	@Test
	public void siteLinkAsksTheHostToShowThePage() throws Exception
	{
		open(PAGE);
		Rectangle link=(Rectangle)get("linkInterjeux");
		PrintStream out=System.out;
		ByteArrayOutputStream shown=new ByteArrayOutputStream();
		// The stub viewer prints showDocument calls to System.out, so that output is captured, and
		// the old stream is restored even if the click throws.
		System.setOut(new PrintStream(shown,true));
		try
		{
			click((int)link.getCenterX(),(int)link.getCenterY());
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("showDocument http://www.gamesite.example/php/refout.php3?name=SoliPoker&url="+applet.getDocumentBase()+" _blank",shown.toString().trim());
	}

	@Test
	public void soundKeyFlips() throws Exception
	{
		open(PAGE);
		// Each S flips the sound, before a game and during one.
		key(KeyEvent.VK_S);
		assertTrue((Boolean)get("isSoundOn"));
		key(KeyEvent.VK_G);
		key(KeyEvent.VK_S);
		assertFalse((Boolean)get("isSoundOn"));
	}
}
