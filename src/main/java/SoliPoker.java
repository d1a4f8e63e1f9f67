/*
 * Runs a solitaire poker applet on a 5 by 5 grid. Each click places the current top card of a
 * shuffled deck into a cell; after the first card of a round, the cell must be empty and next to
 * an occupied cell. After every move checkValues rescores the five rows, five columns and main
 * diagonal through Poker and valScore, and sums them into score. update paints everything into an
 * off-screen buffer, then copies it to the screen. Once 25 cards are placed the game ends and
 * bestScore keeps the highest score.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Locale;
import java.util.Random;
import java.util.ResourceBundle;

public class SoliPoker extends Applet implements KeyListener,MouseListener
{
	private URL codeBase;
	private MediaTracker mediaTracker;

	/**
	 * Screen area of the link text, set on each repaint and tested by mouseClicked.
	 */
	private Rectangle linkInterjeux;

	ResourceBundle bundle;
	Locale locale;
	
	String text;

	private Image bufImg;
	private Graphics bufG;
	
	private static Random rnd=new Random();
	
	private Font fontTitle;
	private Font fontText;

	private Image imgBackground;
	private Image imgTitle;

	protected Image imgCBack;
	protected Image imgCBackground;
	protected Image imgCValues;
	protected Image imgCColors;
	protected Image imgCColorsFaces;
	protected Image imgCFaces;

	private int bW;
	private int bH;
	/**
	 * Indexed board[x][y] with x the column; -1 marks an empty cell.
	 */
	private int[][] board;
	
	private int offX;
	private int offY;
	private int cardW;
	private int cardH;
	private int xMenu;
	private int yMenu;

	/**
	 * With 0, a game has one round: the first nextLevel call starts it and the next one ends it.
	 */
	private int maxLevel=0;
	private Rectangle recBoard;

	private int nbPlay;
	private int topCard=0;
	/**
	 * Eleven line scores: 0 to 4 rows, 5 to 9 columns, 10 the diagonal.
	 */
	private int[] val;
	/**
	 * Points indexed by Poker level, from 0 for NONE up to 2500 for QFLUSH.
	 */
	private int[] valScore={0,10,25,50,100,200,500,1000,2500};

	private int[] hand;

	LargeCards52Set cards;
	Deck deck;
	Poker poker;

	private int bestScore=0;
	private int score=0;
	private int level=-1;
	
	private boolean isPlaying=false;
	private boolean isSoundOn=false;
	private boolean isHelpShowing=false;

	private void goInterjeux()
	{
		try
		{
			// Opens the game-site page in a new browser window, passing this page's address; any
			// failure is ignored.
			getAppletContext().showDocument(new URL("http://www.gamesite.example/php/refout.php3?name=SoliPoker&url="+getDocumentBase()),"_blank");
		}
		catch(Exception e)
		{
		}
	}
	

	/**
	 * The returned bounds are moved so their top sits the text height above baseline y, which
	 * makes the rectangle usable for click tests.
	 */
	private Rectangle drawLink(Graphics og,String msg,int x,int y)
	{
		FontMetrics fm;
		Rectangle fr;
		fm=og.getFontMetrics();
		fr =fm.getStringBounds(msg,og).getBounds();
		fr.setLocation(x,y-(int)fr.getHeight());
		og.setColor(new Color(0xf0f0f0));
		og.drawString(msg,x,y);
		og.drawLine(x,y+fm.getDescent()-1,x+fm.stringWidth(msg),y+fm.getDescent()-1);
		return fr;
	}


	private void drawStringCenter(Graphics og,String str,int xM,int yM)
	{
		FontMetrics fm;
		fm=og.getFontMetrics();
		int hauteur=fm.getMaxAscent()+fm.getMaxDescent();
		// The baseline is placed so the max ascent plus descent box is centred on yM; with ascent
		// 12 and descent 3 the baseline is yM-7+12 = yM+5.
		og.drawString(str,xM-fm.stringWidth(str)/2,yM-hauteur/2+fm.getMaxAscent());
	}
	
	private void drawStringDropShadow(Graphics og,String str,int xM,int yM,int x,int y,Color cStr,Color cShadow)
	{
		og.setColor(cShadow);
		og.drawString(str,xM+x,yM+y);
		og.setColor(cStr);
		og.drawString(str,xM,yM);
	}
	
	/**
	 * Same centring as drawStringCenter, with the shadow drawn first at offset (x, y) so the main
	 * text covers it.
	 */
	private void drawStringDropShadowCenter(Graphics og,String str,int xM,int yM,int x,int y,Color cStr,Color cShadow)
	{
		FontMetrics fm;
		fm=og.getFontMetrics();
		int hauteur=fm.getMaxAscent()+fm.getMaxDescent();
		og.setColor(cShadow);
		og.drawString(str,xM+x-fm.stringWidth(str)/2,yM+y-hauteur/2+fm.getMaxAscent());
		og.setColor(cStr);
		og.drawString(str,xM-fm.stringWidth(str)/2,yM-hauteur/2+fm.getMaxAscent());
	}


	private Image loadImage(String str)
	{
		Image img;
		img=getImage(codeBase,str);
		// Card images use tracker id 1 and the two page images id 0; init waits for both groups.
		mediaTracker.addImage(img,1);
		return img;		
	}




	private void checkScore()
	{
		score=0;
		for(int i =0;i<val.length;i++)
		score+=val[i];
	}

	/**
	 * Fills the shared hand buffer, so values may be -1 for empty cells, which Poker skips; partly
	 * filled lines therefore score, e.g. two equal values with three empty cells give PAIRE, 10
	 * points.
	 */
	private int checkHand(int cc0,int cc1,int cc2,int cc3,int cc4)
	{
		hand[0]=cc0;
		hand[1]=cc1;
		hand[2]=cc2;
		hand[3]=cc3;
		hand[4]=cc4;
		poker.setHand(hand);
		return valScore[poker.getHandLevel()];
	}

	private void checkValues()
	{
		score=0;
		for(int i=0;i<bW;i++)
		{
			// With the second index fixed at i this walks one row; the next loop fixes the first
			// index to walk one column.
			val[i]=checkHand(board[0][i],board[1][i],board[2][i],board[3][i],board[4][i]);
			score+=val[i];
		}
		for(int i=0;i<bW;i++)
		{
			val[i+bW]=checkHand(board[i][0],board[i][1],board[i][2],board[i][3],board[i][4]);
			score+=val[i+bW];
		}
		// The diagonal from top-left to bottom-right counts double, so a full house there scores
		// 2*500 = 1000.
		val[bW+bW]=checkHand(board[0][0],board[1][1],board[2][2],board[3][3],board[4][4])*2;
		score+=val[bW+bW];
	}


	private boolean occupy(int x,int y)
	{

		// Out-of-grid neighbours count as empty, so edge cells need no special case in
		// isMoveValid.
		if(x<0 || x>=bW || y <0 || y>=bH)
		return false;
		return board[x][y]!=-1;
	}


	private void initGame()
	{
   		board=new int[bW][bH];
		val=new int[11];
		hand=new int[5];
		cards=new LargeCards52Set(imgCBack,imgCBack,imgCValues,imgCColors,imgCColorsFaces,imgCFaces);
		deck=new Deck(cards,1);
		poker=new Poker(cards);

		cards.setLanguage(locale);

		// Filling with -1 lets update draw an empty grid before the first game starts.
		for(int j=0;j<bW;j++)
		{
			for(int i=0;i<bH;i++)
			{
				board[j][i]=-1;
			}
		}

		bestScore=0;
	}


	private void nextLevel()
	{
		// Past maxLevel, level is stepped back to the last round played and the game ends.
		level++;
		if(level<=maxLevel)
		{
				nbPlay=0;
				deck.shuffle();
				// topCard is the card shown beside the grid and placed by the next valid click.
				topCard=deck.drawCard();
				for(int j=0;j<bW;j++)
				for(int i=0;i<bH;i++)
				board[j][i]=-1;
				// Resets val and score to the empty grid's values, all zero.
				checkValues();
		}
		else
		{
			level--;
			endGame();
		}
	}
	

	private void newGame()
	{
		score=0;
		level=-1;
		nextLevel();
		isPlaying=true;
		repaint();
	}
	
	private void endGame()
	{
		isPlaying=false;
		if(score>bestScore)
		{
			bestScore=score;
		}
	}

	private void playMove(int i,int j)
	{
		if(isMoveValid(i,j))
		{
			doMove(i,j);
			checkValues();
			// isMovePossible only counts moves, so the round closes once all 25 cells are filled.
			if(!isMovePossible())
			nextLevel();
		}
		else
		{
			doInvalidMove(i,j);
		}
	}


	private void doMove(int i,int j)
	{
		board[i][j]=topCard;
		topCard=deck.drawCard();
		nbPlay++;
		repaint();
	}



	private void doInvalidMove(int i,int j)
	{
	}

	private boolean isMoveValid(int i,int j)
	{
		// The first card of a round may go in any cell.
		if(nbPlay==0)
		return true;
		if(board[i][j]!=-1)
		return false;
		// Needs an occupied neighbour left, right, above or below; diagonal neighbours do not
		// count.
		return occupy(i-1,j)|| occupy(i+1,j) ||
		occupy(i,j-1)|| occupy(i,j+1);
	}

	private boolean isMovePossible()
	{
		return nbPlay<25;
	}


	public void mouseClicked(MouseEvent me)
	{
		if(linkInterjeux.contains(me.getPoint()))
		{
			goInterjeux();
		}
		else if(isPlaying && recBoard.contains(me.getPoint()))
		{
			// Pixel offset divided by cell size gives the cell; recBoard limits clicks to the
			// grid, so both indices fall in 0 to 4, e.g. x = offX + 2.5*cardW maps to column 2.
			playMove((me.getX()-offX)/cardW,(me.getY()-offY)/cardH);
		}
	}

	public void mouseEntered(MouseEvent me)
	{
	}

	public void mouseExited(MouseEvent me)
	{
	}

	public void mousePressed(MouseEvent me)
	{
	}

	public void mouseReleased(MouseEvent me)
	{
	}



	public void keyTyped(KeyEvent ka)
	{
	}

	/**
	 * During play only help and sound toggle; G or space start a game only while none is running.
	 */
	public void keyPressed(KeyEvent ka)
	{
		if(isPlaying)
		{
			switch(ka.getKeyCode())
			{
				case KeyEvent.VK_H:
					isHelpShowing=!isHelpShowing;
					repaint();
					break;
				case KeyEvent.VK_S:
					isSoundOn=!isSoundOn;
					break;
			}
		}
		else
		{
			switch(ka.getKeyCode())
			{
				case KeyEvent.VK_G:
				case KeyEvent.VK_SPACE:
					newGame();
					break;
				case KeyEvent.VK_H:
					isHelpShowing=!isHelpShowing;
					repaint();
					break;
				case KeyEvent.VK_S:
					isSoundOn=!isSoundOn;
					break;
			}
		}
	}

	public void keyReleased(KeyEvent ka)
	{
	}


	public void showHelp(Graphics og)
	{
		// Box size and line count come from the bundle as decimal strings; a non-numeric value
		// makes parseInt throw.
		int largeur=Integer.parseInt(bundle.getString("HelpWidth"));
		int hauteur=Integer.parseInt(bundle.getString("HelpHeight"));
		int nbLine=Integer.parseInt(bundle.getString("HelpLines"));
		int xCadre=(getBounds().width-largeur)/2;
		int yCadre=(getBounds().height-hauteur-offY)/2+offY;
		og.setColor(new Color(0xe052adde,true));
		og.fillRoundRect(xCadre,yCadre,largeur,hauteur,10,10);
		og.setColor(new Color(0xf0ffffff,true));
		for(int i=0;i<nbLine;i++)
		{
			text=bundle.getString("HelpMsg"+i+".str");
			// Lines are keyed HelpMsg0.str, HelpMsg1.str and so on, drawn 16 pixels apart.
			og.drawString(text,xCadre+10,yCadre+16+i*16);
		}
	}


	public void paint(Graphics og2)
	{
		update(og2);
	}
	
	
	public void update(Graphics og2)
	{
		int x=0;
		int y=0;
		Color bColor=new Color(0x101050);
		Color cColor=new Color(0xff80f0);

		Rectangle r=getBounds();
		
		// Everything is drawn into bufImg first and copied with one drawImage at the end, so the
		// screen never shows a half-drawn frame.
		bufG.clearRect(r.x,r.y,r.width,r.height);
		bufG.drawImage(imgBackground,0,0,this);
		
		int wT=imgTitle.getWidth(this);
		bufG.drawImage(imgTitle,0,0,this);
		bufG.setFont(fontTitle);
		text=bundle.getString("Name.str");
		
		// Centres the game name in the space right of the title image, 50 pixels down.
		drawStringDropShadowCenter(bufG,text,(r.width-wT)/2+wT,50,3,3,new Color(0xffffffff,true),new Color(0x80000000,true));
		bufG.setFont(fontText);

		if(isPlaying)
		cards.paint(new Point(cardW/2,offY+cardH),bufG,topCard);
		bufG.setColor(new Color(0x8080d0));
		for(int i=0;i<bW;i++)
		{
			bufG.drawLine(offX,offY+i*cardH,offX+bW*cardW,offY+i*cardH);
			bufG.drawLine(offX+i*cardW,offY,offX+i*cardW,offY+bH*cardH);
			for(int j=0;j<bH;j++)
			{
				if(board[i][j]!=-1)
				cards.paint(new Point(offX+i*cardW+2,offY+j*cardH+2),bufG,board[i][j]);
			}
		}
		bufG.drawLine(offX,offY+bH*cardH,offX+bW*cardW,offY+bH*cardH);
		bufG.drawLine(offX+bW*cardW,offY,offX+bW*cardW,offY+bH*cardH);
		for(int i=0;i<bH;i++)
		{
			// Row scores sit in ovals right of the grid, each at its row's vertical centre.
			x=offX+bW*cardW+cardW*2/3;
			y=offY+i*(cardH)+(cardH)/2;
			bufG.setColor(bColor);
			bufG.fillOval(x-25,y-15,50,30);
			bufG.setColor(cColor);
			drawStringCenter(bufG,val[i]+"",x,y);
		}
		for(int i=0;i<bW;i++)
		{
			x=offX+i*(cardW)+(cardW)/2;
			y=offY+bW*(cardH)+(cardW)/2;
			bufG.setColor(bColor);
			bufG.fillOval(x-25,y-15,50,30);
			bufG.setColor(cColor);
			drawStringCenter(bufG,val[i+bW]+"",x,y);
		}
		// The diagonal score reuses the column scores' y and the row scores' x, which puts it
		// below and right of the grid.
		x=offX+bW*(cardW)+(cardW)*2/3;
		bufG.setColor(bColor);
		bufG.fillOval(x-25,y-15,50,30);
		bufG.setColor(cColor);
		drawStringCenter(bufG,val[bW+bW]+"",x,y);
		
		x=cardW;
		y=offY+(cardH)/2;
		drawStringCenter(bufG,nbPlay+"/25",x,y);
		x=cardW;
		y=yMenu+(cardH)*4;
		bufG.setColor(bColor);
		bufG.fillOval(x-35,y-15,70,30);
		bufG.setColor(cColor);
		text=bundle.getString("BestScore.str");
		drawStringCenter(bufG,text,x,y-10-15);
		drawStringCenter(bufG,bestScore+"",x,y);
		x=cardW;
		y=yMenu+(cardH)*5;
		bufG.setColor(bColor);
		bufG.fillOval(x-35,y-15,70,30);
		bufG.setColor(cColor);
		text=bundle.getString("Score.str");
		drawStringCenter(bufG,text,x,y-10-15);
		drawStringCenter(bufG,score+"",x,y);
		
		bufG.setColor(new Color(0xa0001040,true));
		bufG.fillRect(0,r.height-20,r.width,20);
		if(!isPlaying)
		{
			bufG.setColor(new Color(0xe0e0e0));
			text=bundle.getString("StartMsg.str");
			bufG.drawString(text,xMenu,r.height-6);
		}
		if(isHelpShowing)
		showHelp(bufG);
		
		// Recomputed each frame because its position depends on the current applet size.
		linkInterjeux=drawLink(bufG,"(c) www.gamesite.example",r.width-130,r.height- 6);

		og2.drawImage(bufImg,0,0,this);
	}
	

	public String getAppletInfo()
	{
          return "Copyright (c) 2002 Alain DURAND \nhttp://www.gamesite.example";
	}

	public void init()
	{
		codeBase=getCodeBase();
		mediaTracker=new MediaTracker(this);

		String params[]=new String[3];
		


		params[0]=getParameter("language");
		params[1]=getParameter("country");
		params[2]=getParameter("variant");
		// Defaults to French with no country; the variant is used only when given.
		if(params[0]==null)
		params[0]="fr";
		if(params[1]==null)
		params[1]="";

                if(params[2]==null)
		locale=new Locale(params[0],params[1]);
		else
                locale=new Locale(params[0],params[1],params[2]);

		// All on-screen text is read from this bundle, so the locale chooses the wording.
		bundle=ResourceBundle.getBundle("SoliPoker",locale);

		requestFocus();

                fontTitle=new Font("Verdana", Font.BOLD, 28);
		if(fontTitle==null)
		fontTitle=new Font("Default",Font.PLAIN,28);
                fontText=new Font("Default",Font.PLAIN,12);
		bufImg=createImage(getWidth(),getHeight());
		bufG=bufImg.getGraphics();

		imgBackground=getImage(codeBase,getParameter("IMG_BACK"));
		mediaTracker.addImage(imgBackground,0);
		imgTitle=getImage(codeBase,getParameter("IMG_TITLE"));
		mediaTracker.addImage(imgTitle,0);

		imgCBack=loadImage("set0_back.gif");
		imgCBackground=loadImage("set0_back.gif");
                imgCValues=loadImage("set0_values.gif");
		imgCColors=loadImage("set0_colors.gif");
		imgCColorsFaces=loadImage("set0_colors_faces.gif");
		imgCFaces=loadImage("set0_faces.gif");

		try
		{
			// Blocks until all tracked images finish, so the sizes read next are known; an
			// interruption is only logged.
			mediaTracker.waitForAll();
		}
		catch(InterruptedException e)
		{
			System.err.println("Error while loading images."+e);
		}
		
		// Each cell is the card back size plus a 5-pixel gap, which the +2 offsets in update
		// centre the card in.
		cardW=imgCBack.getWidth(this)+5;
		cardH=imgCBack.getHeight(this)+5;
		bW=5;
		bH=5;
		offX=cardW*2;
		offY=124;
		xMenu=24;
		yMenu=108;

		recBoard=new Rectangle(offX,offY,cardW*bW,cardH*bH);
		
		// initGame needs the loaded images and the locale, so it runs after both.
		initGame();
		addKeyListener(this);
		addMouseListener(this);
		repaint();
	}

	public void start()
	{
	}

	public void stop() 
	{
	}
	
	
	public void destroy()
	{
	}
}
