package unnamed;

/**
 * Told the index of the menu item that was triggered.
 */
public abstract interface ActionListener
{
	/**
	 * Gets the same position that select and getItem use.
	 */
	public abstract void actionPerformed(int index);
}
