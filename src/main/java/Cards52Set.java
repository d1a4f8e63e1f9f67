/*
 * Describes a pack of 4 colours by 13 values, where card number c has value index c%13 and colour
 * c/13, and holds the images used to draw it; its size is the size of the back image.
 */
import java.awt.Image;

public class Cards52Set implements Cards
{
	Image imgBack;
	Image imgBackground;
	Image imgValues;
	Image imgColors;
	Image imgFaces;

	public Cards52Set(Image imgBack,Image imgBackground,Image imgValues,Image imgColors,Image imgFaces)
	{
		this.imgBack=imgBack;
		this.imgBackground=imgBackground;
		this.imgValues=imgValues;
		this.imgColors=imgColors;
		this.imgFaces=imgFaces;
	}

	public int getNumCardsByColor()
	{
		return 13;
	}

	public int getNumColors()
	{
		return 4;
	}

	public int getValueIdx(int card)
	{
		// For example, card 27 gives value index 1 and, from getColor, colour 2.
		return card%getNumCardsByColor();
	}

	public int getColor(int card)
	{
		return card/getNumCardsByColor();
	}

	public int getWidth()
	{
		return imgBack.getWidth(null);
	}

	public int getHeight()
	{
		return imgBack.getHeight(null);
	}
}
