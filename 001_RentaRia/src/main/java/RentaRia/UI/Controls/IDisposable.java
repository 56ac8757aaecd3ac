package RentaRia.UI.Controls;

/**
 * Implemented by controls and panels that hold resources (listeners, timers, windows) to release.
 */
public interface IDisposable
{
	/**
	 * Cleans any resources being used.
	 */
	public void Dispose();
}
