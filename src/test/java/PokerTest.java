/*
 * Checks Poker's rating of five-card hands: each hand goes in through setHand and comes back as a
 * level from getHandLevel, covering every level, straights at both ends of the ace and slots
 * holding -1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PokerTest
{
	private Poker poker=new Poker(new Cards52Set(null,null,null,null,null));

	// value 0 is the ace, 12 the king; color 0..3
	private static int c(int value,int color)
	{
		// For example, c(4,2) is 2*13+4, card 30.
		return color*13+value;
	}

	private int level(int... hand)
	{
		poker.setHand(hand);
		return poker.getHandLevel();
	}

	@Test
	public void ratesEachHandLevel()
	{
		assertEquals(Poker.NONE,level(c(0,0),c(2,1),c(4,2),c(6,3),c(8,0)));
		assertEquals(Poker.PAIRE,level(c(0,0),c(0,1),c(4,2),c(6,3),c(8,0)));
		assertEquals(Poker.DPAIRE,level(c(0,0),c(0,1),c(4,2),c(4,3),c(8,0)));
		assertEquals(Poker.BRELAN,level(c(0,0),c(0,1),c(0,2),c(6,3),c(8,0)));
		assertEquals(Poker.COULEUR,level(c(0,1),c(2,1),c(4,1),c(6,1),c(8,1)));
		// The cards span all four colours, so only the run of values counts.
		assertEquals(Poker.SUITE,level(c(5,0),c(6,1),c(7,2),c(8,3),c(9,0)));
		assertEquals(Poker.FULL,level(c(0,0),c(0,1),c(0,2),c(6,3),c(6,0)));
		assertEquals(Poker.CARRE,level(c(0,0),c(0,1),c(0,2),c(0,3),c(8,0)));
		assertEquals(Poker.QFLUSH,level(c(5,2),c(6,2),c(7,2),c(8,2),c(9,2)));
	}

	@Test
	public void straightsAtBothEndsButNoWrapAround()
	{
		// The run is found whatever the order of the five cards.
		assertEquals(Poker.SUITE,level(c(3,0),c(1,1),c(0,2),c(2,3),c(4,0)));
		// The ace, value 0, also closes a run above the king.
		assertEquals(Poker.SUITE,level(c(0,0),c(12,1),c(11,2),c(10,3),c(9,0)));
		assertEquals(Poker.QFLUSH,level(c(0,3),c(12,3),c(11,3),c(10,3),c(9,3)));
		// Jack, queen, king, ace and two do not count as a run.
		assertEquals(Poker.NONE,level(c(11,0),c(12,1),c(0,2),c(1,3),c(2,0)));
	}

	@Test
	public void emptySlotsMakeNoStraightNorFlush()
	{
		// Four cards in a row of one colour plus an empty slot give neither flush nor run.
		assertEquals(Poker.NONE,level(c(1,0),c(2,0),c(3,0),c(4,0),-1));
		// The three empty slots do not pair among themselves, so only the two cards of value 1
		// make the pair.
		assertEquals(Poker.PAIRE,level(c(1,0),-1,c(1,2),-1,-1));
		assertEquals(Poker.NONE,level(-1,-1,-1,-1,-1));
	}
}
