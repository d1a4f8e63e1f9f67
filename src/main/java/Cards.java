/**
 * Splits a card number into value index and colour for a pack of given size.
 */
public interface Cards
{
	public int getNumCardsByColor();

	public int getNumColors();

	public int getValueIdx(int card);

	public int getColor(int card);
}
