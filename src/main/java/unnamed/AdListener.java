/*
 * Declares five no-argument callbacks, named for ad receipt, failure, click, skip and default-ad
 * cases.
 */
package unnamed;

public abstract interface AdListener
{
	public abstract void inneractiveOnReceiveAd();
	public abstract void inneractiveOnFailedToReceiveAd();
	public abstract void inneractiveOnClickAd();
	public abstract void inneractiveOnSkipAd();
	public abstract void inneractiveOnReceiveDefaultAd();
}
