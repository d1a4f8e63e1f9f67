/*
 * Holds n copies of a pack as card numbers, shuffles them with a Fisher–Yates pass and deals them
 * from the top.
 */
import java.util.Random;

public class Deck
{
	private static Random rnd=new Random();

	private int[] pile;
	private int top=0;

	public Deck(Cards cards,int n)
	{
		pile=new int[cards.getNumCardsByColor()*cards.getNumColors()*n];
		// Each copy repeats 0 to pack size minus 1, so two 52-card packs hold 0..51 twice.
		for(int i=0;i<pile.length;i++)
		pile[i]=i%(pile.length/n);
	}

	public void shuffle()
	{
		// Resetting top lets a shuffled deck be dealt from its start again.
		top=0;
		for(int i=pile.length-1;i>0;i--)
		{
			int j=rnd.nextInt(i+1);
			int c=pile[i];
			pile[i]=pile[j];
			pile[j]=c;
		}
	}

	public int drawCard()
	{
		return pile[top++];
	}
}
