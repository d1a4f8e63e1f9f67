/**
 * Ranks a hand of card indices into one of nine levels, NONE to QFLUSH. setHand copies the hand
 * and runs checkHand, which counts cards per value index in nval and per colour in ncol, and the
 * is* predicates then read those counts. Negative indices are treated as empty slots and are not
 * counted.
 */
public class Poker
{
	static final int NONE=0;
	static final int PAIRE=1;
	static final int DPAIRE=2;
	static final int BRELAN=3;
	static final int COULEUR=4;
	static final int SUITE=5;
	static final int FULL=6;
	static final int CARRE=7;
	static final int QFLUSH=8;
	
	
	private Cards cards;
	private int[] hand;
	int level=0;
	double value=0;
	private int[] nval;
	private int[] ncol;
	
	public Poker(Cards jeu)
	{
		cards=jeu;
		nval=new int[cards.getNumCardsByColor()];
		ncol=new int[cards.getNumColors()];
	}
	
	public boolean isN(int i)
	{
		for(int j=0;j<nval.length;j++)
		{
			if(nval[j]==i)
			return true;
		}
		return false;
	}
	
	public boolean isColor()
	{
		for(int i=0;i<ncol.length;i++)
		{
			// Only non-negative cards are counted, so a hand with an empty slot never reaches
			// hand.length in one colour.
			if(ncol[i]==hand.length)
			return true;
		}
		return false;
	}
	
	/**
	 * Recherche d'une suite de n cartes
	 */
	public boolean isSuite()
	{
		int l;


                for(int i=0;i<nval.length+1-hand.length;i++)
		{	
			l=0;
			for(int j = i;j<i+hand.length;j++)
			{
		                if(nval[j]==1)
				l++;
				else
				break;
			}
			if(l==hand.length)
			return true;


                        // Wrapped run: for five cards with value indices {0,9,10,11,12}, i=8 finds
                        // ones at 9..12 plus nval[0] and the last slot, so it returns true.
                        l=0;
			for(int j = i+1;j<i+hand.length;j++)
			{
		                if(nval[j]==1)
				l++;
				else
				break;
			}
			if((l==hand.length-1)&&
			  (nval[0]==1)&&
			  (nval[nval.length-1]==1))
			return true;

		}
		return false;
	}
	
	/**
	 * True when two different value indices each have count i.
	 */
	public boolean isNN(int i)
	{
		for(int k=0;k<nval.length;k++)
		{
			for(int j=k+1;j<nval.length;j++)
			{
				if(nval[k]==i&&nval[j]==i)
				return true;
			}
		}
		return false;
	}


	private void checkHand()
	{
		level=NONE;
		value=0;

		// init
		for(int j=0;j<nval.length;j++)
		nval[j]=0;
		for(int j=0;j<ncol.length;j++)
		ncol[j]=0;

		// calcul du nombre de cartes de chaque valeur/couleur
		for(int k=0;k<hand.length;k++)
		{
			if(hand[k]>=0)
			{
				nval[cards.getValueIdx(hand[k])]+=1;
				ncol[cards.getColor(hand[k])]+=1;
			}
		}

		// Levels are tested strongest first and the first match wins; three of one value and two
		// of another gives FULL before BRELAN or PAIRE is reached.
		boolean col=isColor();
		boolean suite=isSuite();
		if(col&&suite)
		{
			level=QFLUSH;
		}
		else if(isN(4))
		{
			level=CARRE;
		}
		else if(isN(3)&&isN(2))
		{
			level=FULL;
		}
		else if(suite)
		{
			level=SUITE;
		}
		else if(col)
		{
			level=COULEUR;
		}
		else if(isN(3))
		{
			level=BRELAN;
		}
		else if(isNN(2))
		{
			level=DPAIRE;
		}
		else if(isN(2))
		{	
			level=PAIRE;
		}
	}


	public void setHand(int[] hc)
	{
		// Copied, so the caller may reuse its array.
		hand=new int[hc.length];
		System.arraycopy(hc,0,hand,0,hc.length);
		checkHand();
	}


	public int getHandLevel()
	{
		return level;
	}

	public double getHandValue()
	{
		return value;
	}
}
