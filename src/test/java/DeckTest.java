/*
 * Checks that shuffling after 20 draws restarts the deal, so a one-pack deck then deals 52
 * distinct card numbers.
 */
import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DeckTest
{
	private static Set<Integer> deal(Deck deck)
	{
		Set<Integer> dealt=new HashSet<Integer>();
		for(int i=0;i<52;i++)
		{
			int card=deck.drawCard();
			// Numbers outside 0..51 are left out so that they cannot count toward the 52.
			if(card>=0 && card<52)
			dealt.add(card);
		}
		return dealt;
	}

	@Test
	public void shuffledDeckDealsEachCardOnceAgainAfterDrawing()
	{
		Deck deck=new Deck(new Cards52Set(null,null,null,null,null),1);
		deck.shuffle();
		for(int i=0;i<20;i++)
		deck.drawCard();
		deck.shuffle();
		assertEquals(52,deal(deck).size());
	}
}
