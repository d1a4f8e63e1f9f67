/*
 * Draws one card into a Graphics at a given point, working from sprite sheets. paint splits the
 * card index into a value index and a colour index with the inherited getters, clips cells out of
 * the value, colour and picture sheets, and writes a rank label as text. setLanguage picks the
 * label letters, so it should be called before paint.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Locale;

public class LargeCards52Set extends Cards52Set
{
	
	Image imgColorsFaces;
	
	Locale locale;
	
	public LargeCards52Set(Image imgBack,Image imgBackground,Image imgValues,Image imgColors,Image imgColorsFaces,Image imgFaces)
	{
		super(imgBack,imgBackground,imgValues,imgColors,imgFaces);
		this.imgColorsFaces=imgColorsFaces;
	}
	
        public void paint(Point pos,Graphics g, int index)
        {
        	Graphics og;
		int x,y;
		int cf;
		
	        // Clipped and translated sub-context, so all later coordinates are relative to the
	        // card's top-left corner.
	        og=g.create(pos.x,pos.y,getWidth(),getHeight());
		// -2: empty slot, nothing drawn
		if(index==-2)
		{
			og.dispose();
			return;
		}
		// -1: card face down
		if(index==-1)
		{
	        	og.drawImage(imgBack,0,0,null);
			og.dispose();
			return;
		}
		x=getValueIdx(index);
		y=getColor(index);
	        {
			int xV=5;
			int yV=3;
			String strV;
		    	og.drawImage(imgBackground,0,0,null);
			// imgValues is a grid with one column per value and one row per colour; drawing at
			// (-x*vW, -y*vH) inside a one-cell clip shows only cell (x, y).
			int vW=imgValues.getWidth(null)/getNumCardsByColor();
			int vH=imgValues.getHeight(null)/getNumColors();
			Graphics og2=og.create(xV,yV,vW,vH);
			og2.drawImage(imgValues,-x*vW,-y*vH,null);
			og2.dispose();
			Font font=new Font(null,Font.BOLD,15);
			og.setFont(font);
			if(locale==null)
			{
				if(x==10)
				{
					strV="J";
				}
				else if(x==11)
				{
					strV="Q";
				}
				else if(x==12)
				{
					strV="K";
				}
				else
				{
					// Value index 0 prints "1" and index 9 prints "10".
					strV=(x+1)+"";
				}
			}
			else
				if(locale.getLanguage().equals(Locale.FRENCH.getLanguage()))
				{
					
					if(x==10)
					{
						strV="V";
					}
					else if(x==11)
					{
						strV="D";
					}
					else if(x==12)
					{
						strV="R";
					}
					else
					{
						strV=(x+1)+"";
					}
				
				}
				else
					if(locale.getLanguage().equals("nl"))
					{
						if(x==10)
						{
							strV="B";
						}
						else if(x==11)
						{
							strV="V";
						}
						else if(x==12)
						{
							strV="H";
						}
						else
						{
							strV=(x+1)+"";
						}
					
					}
					else
					{
						if(x==10)
						{
							strV="J";
						}
						else if(x==11)
						{
							strV="Q";
						}
						else if(x==12)
						{
							strV="K";
						}
						else
						{
							strV=(x+1)+"";
						}
					
					}
			// A black copy one pixel right and down sits under the coloured text drawn next, as a
			// shadow.
			og.setColor(new Color(0xff000000));
			og.drawString(strV,xV+1,yV+15);
			// Colour indices 0 and 3 are drawn black, 1 and 2 red.
			if(y==0 || y==3)
			{
				og.setColor(new Color(0xff000000));
			}
			else
			{
				og.setColor(new Color(0xffee0000));
			}
			og.drawString(strV,xV,yV+14);
		}
		cf=imgColors.getWidth(null)/getNumColors();
		Graphics og2=og.create(getWidth()-5-cf,3,cf,imgColors.getHeight(null));
		og2.drawImage(imgColors,-y*cf,0,null);
		og2.dispose();
		og2=og.create(1,getHeight()-getWidth()-2,getWidth(),getWidth());
		if(x<10)
		{
			cf=imgColorsFaces.getWidth(null)/getNumColors();
			og2.drawImage(imgColorsFaces,-y*cf,0,null);
		}
		else
		{
			// Three face pictures sit side by side, so value index 10, 11 or 12 picks column 0, 1
			// or 2.
			cf=imgFaces.getWidth(null)/3;
			og2.drawImage(imgFaces,-(x-10)*cf,0,null);
		}
		og2.dispose();
		og.dispose();
	}
	
	public void setLanguage(Locale loc)
	{
		locale=loc;	
	}
	
}
