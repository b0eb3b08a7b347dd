package stephen.lev.levdroidlib;

import android.net.Uri;

/**
 * Dialog that shows HTML from a base64 string or a URI. The caller sets the content, then calls
 * show().
 */
public interface HtmlDisplayDialog
{

	/**
	 * Set the title for the dialog
	 * @param title A string representing the title to use
	 */
	public void setTitle(String title);

	/**
	 * Set the content displayed in the html window
	 * @param c A base64 encoded string representing the content to be displayed
	 */
	public void setBase64Content(String c);

	/**
	 * Set the content displayed in the html window
	 * @param contentUrl A URI representing the content to set
	 */
	public void setContentUri(Uri contentUrl);

	public void show();

	public void close();
}
